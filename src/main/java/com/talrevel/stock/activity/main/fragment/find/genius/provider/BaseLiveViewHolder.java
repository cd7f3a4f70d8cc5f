/*
 * Keeps the overlay views of a video row in step with its player. The constructor finds the
 * player, cover image, play and replay buttons and progress bar, then registers one main-thread
 * listener on the player. Each player callback shows or hides those overlays, so the row's look
 * follows player events rather than adapter calls. Some callbacks also store a playback position
 * on the FindVideoItem in videoItems whose index equals this holder's adapter position.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindVideoItem;
import com.talrevel.stock.util.LogUtil;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.util.List;

public class BaseLiveViewHolder extends BaseViewHolder {
    public VideoPlayerView player;
    protected ImageView videoImage;
    private View videoLayout;
    protected ImageView playButton;
    protected View replayButton;
    protected ProgressBar progressBar;

    /**
     * The item at the same index as this holder's adapter position receives the stored position.
     * While this list is null, positions are not recorded.
     */
    private List<FindVideoItem> videoItems;


    public BaseLiveViewHolder(View view) {
        super(view);
        // An exception anywhere in the lookups or the binding is only logged, and the holder is
        // still created. If player is absent, bindPlayerListener fails on it, so no listener is
        // registered.
        try {

            player = (VideoPlayerView) view.findViewById(R.id.player);
            videoImage = (ImageView) view.findViewById(R.id.videoImg);
            videoLayout = view.findViewById(R.id.video_layout);
            playButton = (ImageView) view.findViewById(R.id.videoPlay);
            replayButton = view.findViewById(R.id.replayBtn);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            // This must run after the lookups, because the callbacks use the fields set above.
            bindPlayerListener();
        } catch (Exception e) {
            LogUtil.log("don't mind! DynamicPopularProvider will throw view not find ");
        }
    }

    private void bindPlayerListener() {
        MediaPlayerWrapper.MainThreadMediaPlayerListener player1 = new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
            @Override
            public void onBufferingUpdateMainThread(int currentPosition) {

            }

            @Override
            public void onVideoSizeChangedMainThread(int currentPosition, int cachePercent) {

            }

            @Override
            public void onErrorMainThread(int currentPosition, int cachePercent) {

                // On error the row goes back to its idle look, with the cover and play button
                // shown, and the stored position is reset to 0.
                videoImage.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                replayButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                setItemPosition(0);
            }

            @Override
            public void onVideoPositionChangedMainThread(int currentPosition) {
                // Each update overwrites the stored value, so the item keeps the latest position
                // reported.
                setItemPosition(currentPosition);
            }

            @Override
            public void onInfoMainThread(int currentPosition, int duration) {
                // Only a first argument of exactly 3 hides all four overlays. Any other value
                // leaves the views unchanged.
                if (currentPosition == 3) {
                    videoImage.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    replayButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoPreparedMainThread() {
                // After prepare the progress bar shows and both buttons hide. The cover image is
                // left as it was.
                progressBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                replayButton.setVisibility(View.GONE);
            }

            @Override
            public void onVideoCompletionMainThread() {
                // On completion only the replay button stays visible, and the stored position goes
                // back to 0.
                videoImage.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                replayButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                setItemPosition(0);

            }

            @Override
            public void onVideoStoppedMainThread() {
                // Unlike error and completion, stopping restores the idle look but leaves the
                // stored position untouched.
                videoImage.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                replayButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        };
        player.addMediaPlayerListener(player1);
    }
    //记录播放位置
    private void setItemPosition(int post) {
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder is unbound. The
        // bounds check skips that case and any index past the end of the list.
        int itemPosition = this.getAdapterPosition();
        if (videoItems != null && itemPosition >= 0 && itemPosition < videoItems.size()) {
            videoItems.get(itemPosition).setPostiton(post);
        }
    }
}
