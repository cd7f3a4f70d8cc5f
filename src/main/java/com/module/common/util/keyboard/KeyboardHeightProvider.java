/*
 * start registers the provider on the decor view as a global-layout listener; each layout pass
 * compares the root view's height with the visible frame's bottom and hands the difference to the
 * current observer, and close unregisters it.
 */
package com.module.common.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard's height: the part of the window's height the visible frame lost,
 * measured on each layout of the activity's content.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private KeyboardHeightObserver observer;
    private View root;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void close() {
        // Cleared first so a layout pass still under way reports to no one.
        observer = null;
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        // Example: a 2400 px root with a visible bottom of 1500 gives 900.
        int height = root.getRootView().getHeight() - rect.bottom;
        // Reported on every layout pass, even when the height has not changed.
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
        }
    }
}
