// Stand-in for AndroidRecordMp4 (com.jiangdg.mediacodec4mp4.runnable.SaveYuvImageTask): only its
// result listener, told whether a camera frame was saved as a picture.
package com.jiangdg.mediacodec4mp4.runnable;

public class SaveYuvImageTask {
    public interface OnSaveYuvResultListener {
        void onSaveResult(boolean isSuccess, String savePath);
    }
}
