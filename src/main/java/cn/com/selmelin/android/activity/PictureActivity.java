/*
 * Shows an empty full-screen FrameLayout and pushes itself onto ActivityStack2 when created. On
 * destroy it removes itself from ActivityStack2.activities, so only screens that still exist stay
 * listed there.
 */
package cn.com.selmelin.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.speech.asr.ActivityStack2;

/**
 * 活体检测页：人脸 SDK（Controller.show）打开的页面，SDK 把人脸框放进整页容器；
 * 进栈 ActivityStack2，人脸照上传成功后由 JsInterface 关掉。
 */
public class PictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        ActivityStack2.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        if (ActivityStack2.activities != null) {
            ActivityStack2.activities.remove(this);
        }
        super.onDestroy();
    }
}
