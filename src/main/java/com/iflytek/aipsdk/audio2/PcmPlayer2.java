/*
 * Plays the PCM in the outer PcmPlayer's buffer on its own thread, reading and changing that
 * player's buffer, audioTrack, playState, handler and focus fields directly. run takes audio focus
 * and rewinds the buffer, then loops: it rebuilds the AudioTrack when it is missing or has another
 * stream type, pauses it in state 3, and otherwise copies chunks of the buffer's memFile into a
 * read buffer and on into the track. State changes go out as handler messages numbered like the
 * new playState, with 3 for progress and 0 for errors.
 */
package com.iflytek.aipsdk.audio2;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Message;

import com.iflytek.aipsdk.util.FuncAdapter;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

public final class PcmPlayer2 extends Thread {
	
	public final PcmPlayer outer;
	
	public PcmPlayer2 (PcmPlayer player) {
		outer = player;
	}
	
	@Override
	public final void run()
    {
		try {
			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmPlayer][run] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] start player");
	    	
	    	Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmPlayer][run] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] mAudioFocus= "+outer.audioFocus);
			// The listener is passed only when audioFocus is set, and the finally block makes the
			// matching UnLock call.
			if (outer.audioFocus)
				FuncAdapter.Lock(outer.context, outer.focusKey, outer.focusListener);
			else
				FuncAdapter.Lock(outer.context, outer.focusKey, null);
			
			// rewind the buffer to its first source
			PcmBuffer buffer = outer.buffer;
			// Resetting readPos makes every run of this thread start from the first byte, even
			// after an earlier run stopped partway.
			buffer.readPos = 0;
			buffer.currentSource = null;
			if (buffer.sources.size() > 0) {
				buffer.currentSource = buffer.sources.get(0);
			}
			
			// 4: stopped, 3: paused, 2: playing, 1: waiting for data
			if(outer.playState != 4 && outer.playState != 3){
			    // A thread started while already paused or stopped keeps that state, so a paused
			    // start idles in the state-3 branch until playState changes.
			    outer.playState = 2;
			}
	    	while(outer.playState != 4){
	    		// prepAudioPlayer: create the track when it is missing or its stream type changed
	    		if (outer.audioTrack == null || outer.audioTrack.getStreamType() != outer.streamType) {
	    			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmPlayer][prepAudioPlayer] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] prepAudioPlayer || audiotrack stream type is change.");
	    			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmPlayer][createAudio] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] createAudio start");
	    			int sampleRate = outer.buffer.sampleRate;
	    			// Queried for mono 16-bit PCM at the buffer's sample rate; the value is also
	    			// the write block size and, doubled, the track's buffer size.
	    			outer.minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	    			if (outer.audioTrack != null) {
	    				Object lock = outer.trackLock;
	    				// The old track is stopped and released under outer.trackLock, and the
	    				// inner null check covers the track being cleared while waiting for the
	    				// lock.
	    				synchronized (lock) {
	    					if (outer.audioTrack != null) {
	    						if (outer.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
	    							outer.audioTrack.stop();
	    						}
	    						outer.audioTrack.release();
	    						outer.audioTrack = null;
	    					}
	    					Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmPlayer][release] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] mAudioTrack released");
	    				}
	    			}
	    			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmPlayer][createAudio] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] createAudio || mStreamType = "+outer.streamType);
	    			outer.audioTrack = new AudioTrack(outer.streamType, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, outer.minBufferSize * 2, AudioTrack.MODE_STREAM);
	    			// Both error codes are negative; throwing here lands in the catch, which
	    			// reports error 20011, and the finally block releases the track just built.
	    			if (outer.minBufferSize == AudioTrack.ERROR_BAD_VALUE || outer.minBufferSize == AudioTrack.ERROR) {
	    				throw new Exception();
	    			}
	    			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmPlayer][createAudio] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] createAudio end");
	    		}
	    		
	    		// Any state other than 1 or 2 skips the data work; only state 3 pauses the track
	    		// and sleeps 5 ms, and state 4 ends the loop at its condition.
	    		if(outer.playState != 2 && outer.playState != 1){
	    			if(outer.playState == 3){
	    				if(outer.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED){
	    					outer.audioTrack.pause();	
	    				}
	    				Thread.sleep(5);
	    			}
	    			continue;
	    		}
	    		
	    		PcmBuffer pending = outer.buffer;
	    		// data left either in the source or in the read buffer
	    		if (pending.readPos < pending.dataSize || pending.bufferOffset < pending.bufferLength) {
	    			if(outer.playState == 1){
	    				outer.playState = 2;
	    				Message.obtain(outer.handler, 2).sendToTarget();
	    			}
	    			PcmBuffer progressBuffer = outer.buffer;
	    			// Bytes already handed to the track are readPos minus what is still unread in
	    			// the read buffer, scaled to progressRange. Example: dataSize 1000, readPos
	    			// 600, bufferLength 200, bufferOffset 50 and progressRange 100 give (600 -
	    			// 150) * 100 / 1000 = 45.
	    			int currentPos = progressBuffer.dataSize <= 0L ? 0 : (int) ((progressBuffer.readPos - (progressBuffer.bufferLength - progressBuffer.bufferOffset)) * progressBuffer.progressRange / progressBuffer.dataSize);
	    			AudioSource src = outer.buffer.getCurrentSource();
	    			if(src != null){
	    				outer.currentTimestamp = src.timestamp;
	    				Message.obtain(outer.handler, 3, currentPos, src.size).sendToTarget();
	    			}
	    			if(outer.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
	    				outer.audioTrack.play();
	    			
	    			// writeTrack: refill the read buffer when it is used up, then feed the track
	    			PcmBuffer source = outer.buffer;
	    			AudioTrack track = outer.audioTrack;
	    			int blockSize = outer.minBufferSize;
	    			if (source.bufferOffset >= source.bufferLength) {
	    				if (source.readBuffer == null) {
	    					// Ten blocks, allocated once and reused by every later refill.
	    					source.readBuffer = new byte[blockSize * 10];
	    				}
	    				int length = source.readBuffer.length;
	    				int remaining = (int) (source.dataSize - source.readPos);
	    				if (remaining < length) {
	    					length = remaining;
	    				}
	    				source.memFile.readBytes(source.readBuffer, source.readPos, 0, length);
	    				source.readPos += length;
	    				source.bufferOffset = 0;
	    				source.bufferLength = length;
	    				Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmBuffer][readAudio] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] readAudio leave, dataSize="+length+", bufLen="+remaining);
	    			}
	    			int writeSize;
	    			// A single block is written only when at least two remain; otherwise the whole
	    			// rest goes at once, so no tail shorter than a block is left. Example:
	    			// blockSize 1000 with 2500 bytes left writes 1000, then the last 1500
	    			// together.
	    			if (blockSize * 2 > source.bufferLength - source.bufferOffset) {
	    				writeSize = source.bufferLength - source.bufferOffset;
	    			} else {
	    				writeSize = blockSize;
	    			}
	    			track.write(source.readBuffer, source.bufferOffset, writeSize);
	    			source.bufferOffset += writeSize;
	    			if (source.isFinished()) {
	    				Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmBuffer][writeTrackBlankBlock] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] mBuffer.writeTrack writeTrackBlankBlock:"+blockSize);
	    				// On each pass where the buffer reports finished, one block plus 4096 zero
	    				// bytes, silence in 16-bit PCM, follow the data.
	    				blockSize += 4096;
	    				track.write(new byte[blockSize], 0, blockSize);
	    			}
	    			continue;
	    		}
	    		
	    		if(outer.buffer.isFinished()){
	    			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmPlayer][run] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] play stoped");
	    			outer.playState = 4;
	    			Message.obtain(outer.handler, 4).sendToTarget();
	    			break;
	    		}
	    		
	    		// Data ran out before the buffer finished, so the player waits in state 1; message
	    		// 1 goes out only on the change from 2, and later passes just sleep 5 ms and check
	    		// again.
	    		if(outer.playState == 2){
	    			Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][PcmPlayer][run] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] play onpaused!");
	    			outer.playState = 1;
	    			Message.obtain(outer.handler, 1).sendToTarget();		    						
	    		}	    					
	    		Thread.sleep(5);
	    	}
	    	
	    	if(outer.audioTrack != null){
	    		outer.audioTrack.stop();
	    	}
		} catch (Exception e) {
			
			Logs.e(e);
			
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][PcmPlayer][run] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"]  onError:20011");
	    	
			// Message 0 carries SpeechError 20011; the finally block still resets state and
			// releases the track and focus.
			Message.obtain(outer.handler, 0, new SpeechError(20011)).sendToTarget();
			
		}finally{
	    	// Every exit path ends stopped, releases the track and focus, and clears
	    	// outer.playThread.
	    	outer.playState = 4;
			if(outer.audioTrack !=null){
				outer.audioTrack.release();
	    		outer.audioTrack = null;
	    	}
			
			if (outer.audioFocus)
				FuncAdapter.UnLock(outer.context, outer.focusKey, outer.focusListener);
			else
				FuncAdapter.UnLock(outer.context, outer.focusKey, null);			
			
			outer.playThread =null;
		}
    }
	
	/**
	 * Same as the one-argument constructor; the byte is ignored.
	 */
	public PcmPlayer2 (PcmPlayer player, byte unused) {
		this(player);
	}
}
