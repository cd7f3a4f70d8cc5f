// Stand-in for the face / liveness SDK's ViewInnerCallBack (the camera view's side of a face capture; the project
// implements it).
package com.facefr.server.in;

import android.graphics.Bitmap;

import com.facefr.server.out.ServeOutCallBack;

public interface ViewInnerCallBack {
    void setOutCallBack(ServeOutCallBack callBack);

    void onMyResume();

    void onMyPause();

    Bitmap getCapture();
}
