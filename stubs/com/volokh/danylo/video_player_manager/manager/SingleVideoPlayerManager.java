// Stand-in for VideoPlayerManager 0.2 (com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager):
// keeps one player view playing at a time: a new video stops the one before it.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * Stops the old player, switches to the new one and starts it synchronously on the calling thread.
 * The library's manager queues these steps on its own background thread.
 */
public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {
    private final PlayerItemChangeListener listener;
    private VideoPlayerView current;
    private MetaData currentMeta;

    public SingleVideoPlayerManager(PlayerItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl) {
        if (current != null && current != videoPlayerView) current.stop();
        current = videoPlayerView;
        if (currentMeta != currentItemMetaData) {
            currentMeta = currentItemMetaData;
            if (listener != null) listener.onPlayerItemChanged(currentItemMetaData);
        }
        videoPlayerView.play(videoUrl);
    }

    @Override
    public void stopAnyPlayback() {
        if (current != null) current.stop();
    }

    @Override
    public void resetMediaPlayer() {
        if (current != null) current.reset();
        current = null;
        currentMeta = null;
    }
}
