// Stand-in for AnyChat's AnyChatCameraHelper (the SDK's camera capture; a device). No camera here.
package com.bairuitech.anychat;

import android.content.Context;
import android.view.SurfaceHolder;

public class AnyChatCameraHelper implements SurfaceHolder.Callback {
    public void SetContext(Context context) {
    }

    public int GetCameraNumber() {
        return 0;
    }

    public void SelectVideoCapture(int index) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
