/*
 * Switches a screen between the soft keyboard and a face panel through one shared helper.
 * getInstance reuses that helper only for the same activity and panel. showFaceLayout closes the
 * keyboard of the focused view and then shows the panel, and hideFaceLayoutTask hides the panel
 * when it runs, for example after being posted on that view. release removes that posted task and
 * empties the shared slot.
 */
package com.talrevel.stock.keybord;

import android.app.Activity;
import android.view.View;

/**
 * Switches a post screen between the soft keyboard and its face panel: one helper per screen,
 * showing the panel hides the keyboard, and hideFaceLayoutTask hides the panel again.
 */
public class KeyboardHelper {
    private static KeyboardHelper instance;

    private final Activity activity;
    private final View faceLayout;

    public final Runnable hideFaceLayoutTask = new Runnable() {
        @Override
        public void run() {
            faceLayout.setVisibility(View.GONE);
        }
    };

    private KeyboardHelper(Activity activity, View faceLayout) {
        this.activity = activity;
        this.faceLayout = faceLayout;
    }

    public static synchronized KeyboardHelper getInstance(Activity activity, View faceLayout) {
        // A different activity or panel replaces the shared helper, so a helper never serves a
        // screen other than the one it was built for.
        if (instance == null || instance.activity != activity || instance.faceLayout != faceLayout) {
            instance = new KeyboardHelper(activity, faceLayout);
        }
        return instance;
    }

    public boolean isFaceLayoutVisible() {
        return faceLayout != null && faceLayout.getVisibility() == View.VISIBLE;
    }

    public void showFaceLayout() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            KeyboardUtil.hideKeyboard(focus);
        }
        faceLayout.setVisibility(View.VISIBLE);
    }

    public void release() {
        if (faceLayout != null) {
            faceLayout.removeCallbacks(hideFaceLayoutTask);
        }
        // The slot is cleared only if it still holds this helper, so releasing an old screen's
        // helper leaves a newer one in place.
        if (instance == this) {
            instance = null;
        }
    }
}
