/*
 * Wraps a PopupWindow configured from a TipPopupBuilder. build both sets up the window and
 * schedules it to show, so there is no separate show call. The activity and content view must be
 * set before build, because the constructor reads both; offset defaults to 0 and outside touches
 * stay off unless set.
 */
package com.talrevel.stock.ui.component;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small floating view (e.g. the service-phone button) shown at the bottom right of an activity,
 * offset upwards by the given number of pixels; build() shows it once the window is attached.
 */
public class TipPopup {

    private final PopupWindow popupWindow;

    private TipPopup(TipPopupBuilder builder) {
        popupWindow = new PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow acts on outside touches only when it has a background, so a transparent one
        // lets setOutsideTouchable work without a visible frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        final View anchor = builder.activity.getWindow().getDecorView();
        final int offset = builder.offset;
        // Posting to the decor view defers the show until its queue runs. If the window still has
        // no token then, the show is skipped and the popup is never displayed.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (anchor.getWindowToken() != null) {
                    // With bottom gravity, the y offset counts up from the bottom edge, so offset
                    // 100 puts the view 100 px above it.
                    popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.END, 0, offset);
                }
            }
        });
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public static class TipPopupBuilder {
        private Activity activity;
        private int offset;
        private boolean outsideTouchable;
        private View contentView;

        public TipPopupBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public TipPopupBuilder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public TipPopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public TipPopupBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public TipPopup build() {
            return new TipPopup(this);
        }
    }
}
