/*
 * Asks for and releases music-stream audio focus through the application's AudioManager, which is
 * looked up again on each call. A caller passes the same listener to requestFocus and later to
 * abandonFocus, because the platform ties the release to that listener.
 */
package com.talrevel.stock.activity.main.fragment.find

import android.content.Context
import android.media.AudioManager
import com.talrevel.stock.MyApplication

/**
 * Takes and gives back the audio focus for the feed's video players (VideoListAdapter).
 */
object AudioFocusHelper {

    private val audioManager: AudioManager
        get() = MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @JvmStatic
    fun requestFocus(listener: AudioManager.OnAudioFocusChangeListener) {
        // Asks for lasting focus (AUDIOFOCUS_GAIN). The granted or refused result is not read.
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    @JvmStatic
    fun abandonFocus(listener: AudioManager.OnAudioFocusChangeListener) {
        audioManager.abandonAudioFocus(listener)
    }
}
