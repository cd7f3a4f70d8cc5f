// Stand-in for the card-scan SDK's ISBaseScanActivity (the SDK's camera scan screen; a device). There is no camera
// here: camera stays null until something sets it, and frames reach detectBorder / recognizeCard only when a run or
// a test hands them; the torch switches through the camera's parameters.
package com.pelrofen.ccrengine.bigkey;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;

public abstract class ISBaseScanActivity extends Activity {
    public Camera camera;
    public boolean isLightOn = false;
    public Handler focusHandler = new AutoFocusHandler(this);

    public abstract int[] detectBorder(byte[] data, int width, int height, int left, int top, int right, int bottom);

    public abstract int recognizeCard(byte[] data, int width, int height);

    public void closePreviewUI() {
    }

    public static void turnLightOn(Camera camera) {
        setFlash(camera, Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static void turnLightOff(Camera camera) {
        setFlash(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    private static void setFlash(Camera camera, String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        if (p.getSupportedFlashModes() != null && p.getSupportedFlashModes().contains(mode)) {
            p.setFlashMode(mode);
            camera.setParameters(p);
        }
    }
}
