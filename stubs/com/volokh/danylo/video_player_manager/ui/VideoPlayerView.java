// Stand-in for VideoPlayerManager 0.2 (com.volokh.danylo.video_player_manager.ui.VideoPlayerView):
// a TextureView that plays a URL through the platform MediaPlayer and reports its events to the
// added listeners on the main thread.
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> listeners = new ArrayList<>();
    private MediaPlayer player;
    private Surface surface;
    private String pendingUrl;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        listeners.add(listener);
    }

    public void play(String url) {
        reset();
        if (surface == null) {
            pendingUrl = url;
            return;
        }
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners) l.onVideoPreparedMainThread();
            mp.start();
        });
        player.setOnCompletionListener(mp -> {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners) l.onVideoCompletionMainThread();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners) l.onErrorMainThread(what, extra);
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners) l.onInfoMainThread(what, extra);
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners) {
                l.onBufferingUpdateMainThread(percent);
                // Playback position is reported only together with each buffering update. The
                // library reports it on a periodic timer instead.
                l.onVideoPositionChangedMainThread(mp.getCurrentPosition());
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners) l.onVideoSizeChangedMainThread(width, height);
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners) l.onErrorMainThread(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void stop() {
        pendingUrl = null;
        if (player == null) return;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners) l.onVideoStoppedMainThread();
    }

    public void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (pendingUrl != null) {
            String url = pendingUrl;
            pendingUrl = null;
            play(url);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        reset();
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
