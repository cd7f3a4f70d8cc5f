// Stand-in for AndroidRecordMp4 (com.jiangdg.mediacodec4mp4.bean.EncoderParams): where a recording
// goes and how video and audio are encoded.
package com.jiangdg.mediacodec4mp4.bean;

import com.jiangdg.mediacodec4mp4.model.H264EncodeConsumer;

public class EncoderParams {
    public String videoPath;
    public int frameWidth;
    public int frameHeight;
    public H264EncodeConsumer.Quality bitRateQuality;
    public H264EncodeConsumer.FrameRate frameRateDegree;
    public int audioSampleRate;
    public int audioBitrate;
    public int audioChannelConfig;
    public int audioChannelCount;
    public int audioFormat;
    public int audioSouce;

    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public void setFrameWidth(int frameWidth) { this.frameWidth = frameWidth; }
    public void setFrameHeight(int frameHeight) { this.frameHeight = frameHeight; }
    public void setBitRateQuality(H264EncodeConsumer.Quality quality) { this.bitRateQuality = quality; }
    public void setFrameRateDegree(H264EncodeConsumer.FrameRate frameRate) { this.frameRateDegree = frameRate; }
    public void setAudioSampleRate(int audioSampleRate) { this.audioSampleRate = audioSampleRate; }
    public void setAudioBitrate(int audioBitrate) { this.audioBitrate = audioBitrate; }
    public void setAudioChannelConfig(int audioChannelConfig) { this.audioChannelConfig = audioChannelConfig; }
    public void setAudioChannelCount(int audioChannelCount) { this.audioChannelCount = audioChannelCount; }
    public void setAudioFormat(int audioFormat) { this.audioFormat = audioFormat; }
    public void setAudioSouce(int audioSouce) { this.audioSouce = audioSouce; }
}
