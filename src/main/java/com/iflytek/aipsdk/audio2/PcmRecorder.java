/*
 * Captures microphone audio on its own thread and hands one-frame chunks to a RecordListener.
 * startWithCallback stores the listener and starts the thread; run opens the recorder through the
 * AudioRecordManager singleton, reads while holding recordLock, and releases it on exit.
 * stopRecord, called from another thread, sets stopped, moves the listener to oldCallback and
 * releases the recorder under the same lock, so a release never overlaps a read.
 */
package com.iflytek.aipsdk.audio2;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

public class PcmRecorder extends Thread 
{	
	/**
	 * 音频录取数据缓存
	 */
	public byte[] buffer = null;
	
	/**
	 * 录取对象
	 */
	public AudioRecord audioRecord = null;
	
	/**
	 * 数据回调对象
	 */
	public RecordListener callback = null;
	/**
	 * Holds the listener moved aside by stopRecord until onFinish is delivered, then is cleared.
	 */
	public RecordListener oldCallback = null;
	
	/**
	 * Guards audioRecord, the callback swap and each read.
	 */
	private final Object recordLock = new Object();
	
	/**
	 * 是否停止录取
	 */
	public volatile boolean stopped = false;
	
	/**
	 * 帧间隔时长
	 */
	public int frameMillis = 40;
	
	public int sampleRate = 16000;
	public int bitsPerSample = 16;
	public int channels = 1;
	public int bufferFactor = 4;
	public int audioSource;
	
	public PcmRecorder (int sampleRate, int sampleSize, int audioSource, int frameMillis){
		
		// Channels is forced to 1, so the mono configuration is chosen unless the field is changed
		// later.
		this.channels = 1;
		this.bitsPerSample = sampleSize;
		this.sampleRate = sampleRate;
		this.audioSource = audioSource;
		this.frameMillis = frameMillis;
	}
	
	public final int getFrameBytes()
	{
		// Bytes per millisecond, with integer division at each step: 1 * 16000 / 1000 * 16 / 8 =
		// 32 for mono 16-bit at 16 kHz.
		return this.channels * this.sampleRate / 1000 * this.bitsPerSample / 8;
	}
	
	/**
	 * 初始化录取
	 * @throws SpeechError
	 */
	public void initRecord() throws SpeechError
	{
		if (audioRecord != null) {
			releaseRecord();
		}
		
		// With the defaults one frame is 16000 * 1 * 16 / 8 * 40 / 1000 = 1280 bytes, so
		// bufferSize is 4 * 1280 = 5120 unless the platform minimum is larger.
		int frameBytes = this.sampleRate * this.channels * this.bitsPerSample / 8 * this.frameMillis / 1000;
		int bufferSize = this.bufferFactor * frameBytes;
		
		int channelConfig;
		if (this.channels == 1) {
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		} else {
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		}
		
		int minBufSize = AudioRecord.getMinBufferSize(
				this.sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
		if (bufferSize < minBufSize) {
			bufferSize = minBufSize;
		}
		
		long now = System.currentTimeMillis();
		// Reopening within 1 to 999 ms of the last close recorded by AudioRecordManager fails with
		// error 20999 before any recorder is created.
		long offset = now - AudioRecordManager.getInstance().lastCloseTime;
		if(offset>0 && offset<1000){
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][initRecord] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] ### 麦克风关机打开间隔时间太短" + offset);
			throw new SpeechError(20999); 
		}
		
		this.audioRecord = AudioRecordManager.getInstance().createRecord(this.audioSource, this.sampleRate, channelConfig, bufferSize);   
		this.buffer = new byte[frameBytes];
		
		Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][initRecord] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] "
				+"\nSampleRate:"	+ this.sampleRate
				+"\nChannel:"		+ channelConfig
				+"\nFormat:"		+ AudioFormat.ENCODING_PCM_16BIT
				+"\nperFrame:" 		+ frameBytes
				+"\nperPeriod:" 	+ bufferSize 
				+"\nMinBufferSize:" + minBufSize 
				+"\nActualBufferSize:"+ buffer.length
				+"\n"
				);
		
		Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][initRecord] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] ###getState:" + audioRecord.getState());		
		// A recorder that failed to initialize is left in audioRecord, so the releaseRecord call
		// at the end of run still releases it.
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) 
		{
			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][initRecord] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] create AudioRecord error");
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][initRecord] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]  onError:20006");
			throw new SpeechError(20006);
		}
	}
	
	
	/**
	 * 释放录取对象
	 */
	private void releaseRecord()
	{
		synchronized (recordLock) {
		try{
			// oldCallback is non-null only after stopRecord, so a run that ends without stopRecord
			// releases the recorder without calling onFinish.
			if(audioRecord != null){
				AudioRecordManager.getInstance().release();
				audioRecord = null;
				
				if (this.oldCallback != null) {
					this.oldCallback.onFinish();
					this.oldCallback = null;
				}
				
				Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][release] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] release record over");
			}
		}
		catch(Exception e)
		{
			Logs.e(e);
		}
		}
	}
	
	/**
	 * 停止录取
	 */
	public void stopRecord()
	{
		// Set before taking the lock, so the run loop exits at its next check rather than starting
		// another read.
		this.stopped = true;
		
		synchronized (recordLock) {
		// Keeping an earlier oldCallback stops repeated calls from replacing a listener that has
		// not yet received onFinish.
		if (this.oldCallback == null) {
			this.oldCallback = this.callback;
		}
		
		this.callback = null;
		
		try{
			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][stopRecord] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] stopRecord...release");
			
			if(audioRecord != null){
				AudioRecordManager.getInstance().release();
				audioRecord = null;
				
				if (this.oldCallback != null) {
					this.oldCallback.onFinish();
					this.oldCallback = null;
				}
			}
		}catch(Exception e){
			Logs.e(e);
		}
		}
		
		Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][stopRecord] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] stop record");
	}
	
	@Override
	public void finalize() throws Throwable {
		Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][finalize] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] release record over -线程被杀死--finalize ");
		super.finalize();
	}
	
	
	/**
	 * 开始录取
	 */
	@Override
	public void run() 
	{
		// ret turns false on a zero-length read or a missing recorder or callback, each ending the
		// loop with error 20006; a stop ends it without error.
		boolean ret = true;
		
		try {
			initRecord();
			if (audioRecord != null)
			{
				this.audioRecord.startRecording();
				Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][run] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] ###getRecordingState:"
						+ audioRecord.getRecordingState());
				if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) 
				{
					Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][run] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]  onError:20006");
					throw new SpeechError(20006);
				}
			}
			
			while (!this.stopped && ret)
			{
				synchronized (recordLock) {
				if (this.audioRecord != null && this.callback != null)
				{
					// Reading under recordLock makes stopRecord wait until this read returns
					// before releasing the recorder.
					int readSize = this.audioRecord.read(this.buffer, 0, this.buffer.length);
					
					ret = readSize != 0;
					if (readSize > 0 && this.callback != null) {
						this.callback.onData(this.buffer, 0, readSize);
					} else if (readSize < 0) {
						// Sleeps one frame length after a failed read.
						Thread.sleep(this.frameMillis);
					}
				}
				else
				{
					ret = false;
				}
				}
			}
			if(!ret){
				throw new SpeechError(20006);
			}
			
		} catch (Exception e) {
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][run] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]  onError:20006");
			
			// Only a listener still registered gets onError, so after stopRecord the error is only
			// logged.
			RecordListener listener = this.callback;
			if (listener != null) {
				listener.onError(new SpeechError(20006));
			}
		}
		
		releaseRecord();
	}
	
	/**
	 * 开始录取
	 * @param callback
	 */
	public void startWithCallback(RecordListener callback)
	{
		// Stored before start so the new thread sees the listener on its first pass.
		this.callback = callback;
			
		setPriority(Thread.MAX_PRIORITY);
			
		start();
	}
}
