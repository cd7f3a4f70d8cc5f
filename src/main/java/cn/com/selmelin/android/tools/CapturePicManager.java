/*
 * Places a picture capture view inside a caller's view group and keeps it paired with a callback
 * object that forwards results to an outside callback. The first successful show() creates the
 * PictureView, wraps it in a PictureViewCallBack, hands that callback the current outside
 * callback, resumes it and makes the face frame visible. Later calls reuse the same view and only
 * make it visible and resume the callback again. The outside callback may be set before or after
 * showing. The face frame toggle has effect only once a view exists.
 */
package cn.com.selmelin.android.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.selmelin.android.widget.PictureView;

import com.facefr.server.in.ViewInnerCallBack;
import com.facefr.server.out.ServeOutCallBack;
import com.x.view.FaceFrameView;

public class CapturePicManager {

    private Context context;

    private PictureView pictureView;
    private FaceFrameView faceFrameView;
    private ServeOutCallBack outCallBack;
    private ViewInnerCallBack innerCallBack;

    /**
     * 构造方法
     * @param context
     */
    public CapturePicManager(Context context) {
        this.context = context;
    }

    /**
     * 屏幕显示
     * @param viewGroup
     * @return
     */
    public boolean show(ViewGroup viewGroup) {
        // A null group is rejected before any state is created, so a later call can still build
        // the view.
        if(null == viewGroup) {
            return false;
        }
        try {
            if (pictureView == null) {
                pictureView = new PictureView(context, null);
                viewGroup.addView(pictureView);
                pictureView.setVisibility(View.VISIBLE);
                innerCallBack = new PictureViewCallBack(context, pictureView);
                // outCallBack may still be null here; setOutCallBack forwards a later value to
                // this same inner callback.
                innerCallBack.setOutCallBack(outCallBack);
                innerCallBack.onMyResume();
                // The face frame comes from the created view, so setFaceFrameVisible has no effect
                // until this point has been reached.
                faceFrameView = pictureView.getFaceFrame();
                setFaceFrameVisible(true);

            } else {
                pictureView.setVisibility(View.VISIBLE);
                innerCallBack.onMyResume();
            }
        }catch (Exception e) {
            // Any failure while adding or resuming the view is reported as false after printing
            // the stack trace.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 设置出去调用
     * @param outCallBack
     */
    public void setOutCallBack(ServeOutCallBack outCallBack) {
        this.outCallBack = outCallBack;

        // Before the first show there is no inner callback, so the value is only stored and picked
        // up when show creates one.
        if(null != innerCallBack) {
            innerCallBack.setOutCallBack(this.outCallBack);
        }
    }

    /**
     * 设置人脸框是否可见
     * @param visible
     */
    public void setFaceFrameVisible(boolean visible) {
        if(null == faceFrameView) {
            return;
        }

        if(visible == false) {
            faceFrameView.setVisibility(View.INVISIBLE);
        }else{
            faceFrameView.setVisibility(View.VISIBLE);
        }
    }

}
