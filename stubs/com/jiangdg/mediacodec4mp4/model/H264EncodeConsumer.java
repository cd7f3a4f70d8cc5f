// Stand-in for AndroidRecordMp4 (com.jiangdg.mediacodec4mp4.model.H264EncodeConsumer): the video
// quality and frame-rate choices of the recorder's encoder settings.
package com.jiangdg.mediacodec4mp4.model;

public class H264EncodeConsumer {
    public enum Quality {
        LOW, MIDDLE, HIGH
    }

    public enum FrameRate {
        _20fps, _25fps, _30fps
    }
}
