/*
 * Acts as one row for the visibility-tracking list library: it measures how much of the row's
 * player view is on screen and starts or stops playback of its own video URL through a
 * VideoPlayerManager. getVisibilityPercents fills the shared rect mCurrentViewRect with
 * getLocalVisibleRect, and the three private checks read that rect, so they only hold right after
 * that call. Playback starts only for a non-empty videoUrl.
 */
package com.talrevel.stock.data.entity;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.talrevel.stock.R;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;
import com.volokh.danylo.visibility_utils.items.ListItem;

public class FindVideoItem implements ListItem {
    private static final String TAG = "FindVideoItem";
    private static final boolean SHOW_LOGS = false;
    private final VideoPlayerManager<MetaData> mVideoPlayerManager;
    private final Rect mCurrentViewRect = new Rect();
    private String videoUrl;
    private Object data;
    private int postiton = 0;

    public FindVideoItem(VideoPlayerManager<MetaData> videoPlayerManager, Object data, String videoUrl) {
        mVideoPlayerManager = videoPlayerManager;
        this.data = data;
        this.videoUrl = videoUrl;
    }

    public void playNewVideo(MetaData currentItemKey, VideoPlayerView player, VideoPlayerManager<MetaData> VideoPlayerManager) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Plays this row's own videoUrl on the given player; currentItemKey only passes through to
        // the manager.
        VideoPlayerManager.playNewVideo(currentItemKey, player, videoUrl);
    }

    public void stopPlayback(VideoPlayerManager VideoPlayerManager) {
        VideoPlayerManager.stopAnyPlayback();
    }

    /**
     * Stops any playback when the row has no URL; with a URL it returns without acting, and
     * starting playback goes through playNewVideo.
     */
    public void setActive(View newActiveView, int newActiveViewPosition) {
        if (TextUtils.isEmpty(videoUrl)) {
            stopPlayback(mVideoPlayerManager);
            return;
        }
    }

    public void deactivate(View currentView, int position) {
        stopPlayback(mVideoPlayerManager);
    }

    @Override
    public int getVisibilityPercents(View view) {
        if (view == null)
            return 0;
        View videoView = view.findViewById(R.id.player);
        int percents = 0;

        if (videoView == null || videoView.getVisibility() != View.VISIBLE)
            return percents;
        // getLocalVisibleRect returns false when no part of the view is visible, which leaves the
        // result at 0.
        if (videoView.getLocalVisibleRect(mCurrentViewRect)) {
            final int height = videoView.getHeight();
            if (viewIsInVisible()) {
                percents = 0;
            } else if (height == 0) {
                percents = 0;
            } else if (viewIsPartiallyHiddenTop()) {
                // Example: height 200 with the visible rect starting at top 50 gives (200 - 50) *
                // 100 / 200 = 75.
                percents = ((height - mCurrentViewRect.top) * 100) / height;
            } else if (viewIsPartiallyHiddenBottom(height)) {
                // Example: a visible bottom of 120 on height 200 gives 120 * 100 / 200 = 60. When
                // both edges are clipped, the top branch above wins.
                percents = (mCurrentViewRect.bottom * 100) / height;
            } else {
                percents = 100;
            }
        }
        return percents;
    }

    /**
     * 底部还有一部分没有显示出来
     */
    private boolean viewIsPartiallyHiddenBottom(int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }


    /**
     * 顶部有一部分被遮挡
     */
    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }


    /**
     * 可见区域为空
     */
    private boolean viewIsInVisible() {
        return mCurrentViewRect.top + mCurrentViewRect.bottom + mCurrentViewRect.left + mCurrentViewRect.right == 0;
    }


    public int getPostiton() {
        return postiton;
    }

    public void setPostiton(int position) {
        this.postiton = position;
    }
}
