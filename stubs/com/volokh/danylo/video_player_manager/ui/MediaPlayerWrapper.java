// Stand-in for VideoPlayerManager 0.2 (com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper):
// only the player events a list row listens to, delivered on the main thread.
package com.volokh.danylo.video_player_manager.ui;

public class MediaPlayerWrapper {
    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onInfoMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoPositionChangedMainThread(int position);

        void onVideoStoppedMainThread();
    }
}
