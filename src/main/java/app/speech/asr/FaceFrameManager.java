/*
 * Attaches a face container layout to a caller-supplied parent, wires a FaceViewInnerCallBack to
 * it, and forwards pause, external-callback and capture requests to that inner callback. The first
 * show builds everything, and later calls only make the container visible and resume. destory
 * detaches the container and clears it so the next show builds a fresh one. The external callback
 * is kept in a field so it reaches the inner callback whether it is set before or after show.
 */
package app.speech.asr;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import cn.com.selmelin.android.widget.FaceContainerLayout;

import com.facefr.server.in.ViewInnerCallBack;
import com.facefr.server.out.ManagerBaseInterface;
import com.facefr.server.out.ServeOutCallBack;
import com.x.view.FaceFrameView;

/**
 * 管理人脸框容器的显示、暂停与移除，并把外部回调转交给内部视图回调。
 */
public class FaceFrameManager implements ManagerBaseInterface {
    public Context context;
    // 人脸框容器对象
    public FaceContainerLayout container = null;
    // 内部视图回调
    public ViewInnerCallBack innerCallBack;
    // 外部调用对象层
    public ServeOutCallBack outCallBack;
    // 对齐框
    public FaceFrameView faceFrame;

    public FaceFrameManager(Context context) {
        this.context = context;
    }

    @Override
    public boolean show(ViewGroup containeParent) {
        // A null parent makes show return false without creating anything.
        if (containeParent == null) {
            return false;
        }
        try {
            // Builds only on the first call or after destory cleared the field; the else branch
            // expects innerCallBack to exist alongside the container.
            if (container == null) {
                container = new FaceContainerLayout(context, null);
                containeParent.addView(container);
                container.setVisibility(View.VISIBLE);

                innerCallBack = new FaceViewInnerCallBack(context,container);

                // 把已保存的外部回调交给新建的内部回调
                innerCallBack.setOutCallBack(outCallBack);
                innerCallBack.onMyResume();

                // 对齐框
                faceFrame = container.getFaceFrame();
                // The alignment frame starts out visible.
                setFaceAlign(true);

            }else {
                container.setVisibility(View.VISIBLE);
                innerCallBack.onMyResume();
            }
        } catch (Exception e) {
            // Any exception during setup or resume makes show return false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean pause() {
        // Before show there is nothing to pause, yet true is still returned.
        if (innerCallBack != null) {
            innerCallBack.onMyPause();
        }
        return true;
    }

    @Override
    public boolean destory() {
        if (container != null) {
            container.setVisibility(View.GONE);
            // Relies on show having added the container to a parent.
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            // With the field cleared, the next show creates a new container and inner callback.
            container = null;
        }
        return true;
    }

    @Override
    public void setTitleTxt(String txt) {

    }

    @Override
    public void setOutCallBack(ServeOutCallBack callBack) {
        outCallBack = callBack;
        // Before show this only stores the value, and show hands it over when it creates the inner
        // callback.
        if (innerCallBack != null) {
            innerCallBack.setOutCallBack(callBack);
        }
    }

    @Override
    public void setFaceAlign(boolean visible) {
        // Before show fetches the frame, this call does nothing.
        if (faceFrame == null) {
            return;
        }
        if (!visible) {
            // 只是隐藏而不移除布局
            faceFrame.setVisibility(View.INVISIBLE);
        } else {
            faceFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Bitmap getFacePhoto() {
        // Returns null until show has created the inner callback.
        if (innerCallBack != null) {
            return innerCallBack.getCapture();
        }
        return null;
    }
}
