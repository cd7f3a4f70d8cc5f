// Stand-in for AndroidRecordMp4 (com.jiangdg.mediacodec4mp4.RecordMp4), a device library (camera,
// MediaCodec and native overlay code): a plain stand-in that lets the code run. It keeps its
// settings and state; no camera opens, so no frames arrive, a picture request reports failure
// and a recording writes no file.
package com.jiangdg.mediacodec4mp4;

import android.content.Context;
import android.view.SurfaceHolder;

import com.jiangdg.mediacodec4mp4.bean.EncoderParams;
import com.jiangdg.mediacodec4mp4.model.AACEncodeConsumer;
import com.jiangdg.mediacodec4mp4.runnable.SaveYuvImageTask;
import com.jiangdg.mediacodec4mp4.utils.CameraManager;

public class RecordMp4 {
    public enum OverlayType {
        NONE, TIME, TEXT, BOTH
    }

    private static RecordMp4 instance;
    public final AACEncodeConsumer mAacConsumer = new AACEncodeConsumer();
    private final CameraManager cameraManager = new CameraManager();
    private Context context;
    private OverlayType overlayType = OverlayType.NONE;
    private EncoderParams params;
    private SurfaceHolder previewHolder;
    private boolean recording;

    public static synchronized RecordMp4 getRecordMp4Instance() {
        if (instance == null) instance = new RecordMp4();
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOverlayType(OverlayType type) {
        this.overlayType = type;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void startCamera(SurfaceHolder holder) {
        this.previewHolder = holder;
    }

    public void stopCamera() {
        this.previewHolder = null;
    }

    public void setEncodeParams(EncoderParams params) {
        this.params = params;
    }

    public void capturePicture(String savePath, SaveYuvImageTask.OnSaveYuvResultListener listener) {
        if (listener != null) listener.onSaveResult(false, savePath);
    }

    public void startRecord() {
        recording = params != null;
    }

    public void stopRecord() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }
}
