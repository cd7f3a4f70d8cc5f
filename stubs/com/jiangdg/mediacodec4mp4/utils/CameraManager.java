// Stand-in for AndroidRecordMp4 (com.jiangdg.mediacodec4mp4.utils.CameraManager): the preview size
// and which camera (front / back) the recorder opens.
package com.jiangdg.mediacodec4mp4.utils;

public class CameraManager {
    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 480;
    private boolean frontCamera;

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
