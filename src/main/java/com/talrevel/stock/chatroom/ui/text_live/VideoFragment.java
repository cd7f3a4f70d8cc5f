/*
 * Shows the video titles as plain text rows inside the page's own view and reports the index of a
 * tapped row to a VideoListener. The list may arrive before or after the view exists:
 * setVideoEntities stores it and redraws when it can, and onContentReady draws it once the view is
 * ready.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.chatroom.model.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room tab page: the teacher's videos (VIDEO). Lists the videos the room hands it; a tap tells the listener which.
 */
public class VideoFragment extends RoomTabFragment {

    public interface VideoListener {
        void notifyCallbackIndex(int position);
    }

    /**
     * Optional; a tap with no listener set does nothing.
     */
    private VideoListener videoListener;
    private List<VideoEntity> videoEntities = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onContentReady() {
        show();
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setVideoEntities(List<VideoEntity> videoEntities) {
        // Null becomes an empty list, so show clears the rows instead of failing.
        this.videoEntities = videoEntities == null ? new ArrayList<>() : videoEntities;
        show();
    }

    private void show() {
        // Nothing is drawn before the view exists or if it is not a ViewGroup; onContentReady
        // draws the stored list later.
        if (!(getView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup list = (ViewGroup) getView();
        // Rows are rebuilt from scratch on each call, so repeated calls do not duplicate them.
        list.removeAllViews();
        for (int i = 0; i < videoEntities.size(); i++) {
            // Copied for each row so every click reports its own index: the third row reports 2.
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(videoEntities.get(i).getTitle());
            row.setOnClickListener(v -> {
                if (videoListener != null) {
                    videoListener.notifyCallbackIndex(position);
                }
            });
            list.addView(row);
        }
    }
}
