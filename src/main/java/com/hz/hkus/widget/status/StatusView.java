/*
 * Wraps a content view in a new FrameLayout, then stacks a centred ProgressBar and a full-size
 * clickable TextView above the content. The show methods switch only those two overlays and the
 * message text; the content's own visibility is never changed. The empty flag picks which listener
 * method a tap calls.
 */
package com.hz.hkus.widget.status;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hz.hkus.R;

/**
 * Loading / error / empty / content states over a content view: the builder puts the target into a frame in its
 * place, with a progress bar and a message on top; a tap on the error or empty message goes to the listener.
 */
public class StatusView {
    private final View content;
    private final ProgressBar loading;
    private final TextView message;
    private final StatusListener listener;
    private boolean empty;

    private StatusView(StatusLayoutBuilder builder) {
        content = builder.target;
        listener = builder.listener;
        Context context = content.getContext();
        FrameLayout frame = new FrameLayout(context);
        // Zero means no colour was set; a non-zero value must be a colour resource id, not a
        // colour value.
        if (builder.backgroundColor != 0) {
            frame.setBackgroundColor(ContextCompat.getColor(context, builder.backgroundColor));
        }
        // With no parent the target is only wrapped, and the frame is not reachable from this
        // class, so the target should already sit in its layout before build().
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            // The frame takes the content's index and layout params, so sibling order and sizing
            // in the parent stay the same.
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // Removal must come before frame.addView(content) below, since a view that still has a
            // parent cannot be added to another.
            parent.removeView(content);
            parent.addView(frame, index, params);
        }
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(context);
        frame.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        // The flag is read at tap time, so whichever of showError or showEmpty ran last decides
        // the callback; with no listener, taps are ignored.
        message.setOnClickListener(v -> {
            if (listener == null) return;
            if (empty) {
                listener.onEmptyRetry(v);
            } else {
                listener.onRetry(v);
            }
        });
        frame.addView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts with both overlays hidden.
        showContent();
    }

    public void showLoading() {
        show(View.VISIBLE, View.GONE, null);
    }

    public void showError() {
        empty = false;
        show(View.GONE, View.VISIBLE, content.getContext().getString(R.string.network_error));
    }

    public void showEmpty() {
        empty = true;
        show(View.GONE, View.VISIBLE, content.getContext().getString(R.string.trade_no_data));
    }

    public void showContent() {
        show(View.GONE, View.GONE, null);
    }

    private void show(int loadingVisibility, int messageVisibility, String text) {
        loading.setVisibility(loadingVisibility);
        message.setVisibility(messageVisibility);
        message.setText(text);
    }

    public static class StatusLayoutBuilder {
        private final View target;
        private int backgroundColor;
        private StatusListener listener;

        public StatusLayoutBuilder(View target) {
            this.target = target;
        }

        /** A colour resource for the frame behind the states. */
        public StatusLayoutBuilder setBackgroundColor(int colorRes) {
            backgroundColor = colorRes;
            return this;
        }

        public StatusLayoutBuilder setListener(StatusListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusView build() {
            return new StatusView(this);
        }
    }
}
