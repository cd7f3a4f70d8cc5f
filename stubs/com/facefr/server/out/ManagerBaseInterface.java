// Stand-in for the face / liveness SDK's ManagerBaseInterface (a face-capture manager; the project's
// FaceFrameManager implements it).
package com.facefr.server.out;

import android.graphics.Bitmap;
import android.view.ViewGroup;

public interface ManagerBaseInterface {
    boolean show(ViewGroup parent);

    boolean pause();

    boolean destory();

    void setTitleTxt(String txt);

    void setOutCallBack(ServeOutCallBack callBack);

    void setFaceAlign(boolean align);

    Bitmap getFacePhoto();
}
