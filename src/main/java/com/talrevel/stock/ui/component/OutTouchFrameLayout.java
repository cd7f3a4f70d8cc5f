/*
 * Checks each gesture at dispatch time and calls OuterTouchListener when it starts outside the
 * registered touch child. Only ACTION_DOWN is checked, and only while both a child and a listener
 * are set. The event is always passed on to FrameLayout afterwards, so the touch still reaches the
 * view under the finger. The rect and location array are reused for each down event.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Reports a touch that goes down outside its touch child (e.g. to close an expanded tag panel);
 * the touch itself is passed on as usual.
 */
public class OutTouchFrameLayout extends FrameLayout {
    private View touchChild;
    private OuterTouchListener outerTouchListener;
    private final Rect rect = new Rect();
    private final int[] location = new int[2];

    public OutTouchFrameLayout(Context context) {
        super(context);
    }

    public OutTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchChild(View child) {
        touchChild = child;
    }

    public void setOuterTouchListener(OuterTouchListener listener) {
        outerTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchChild != null && outerTouchListener != null) {
            touchChild.getLocationOnScreen(location);
            // Both sides use screen coordinates, so the child need not be a direct child. E.g. a
            // child at (100, 300) sized 200x80 gives 100..300 by 300..380; a down at raw (50, 320)
            // is outside and fires the listener.
            rect.set(location[0], location[1], location[0] + touchChild.getWidth(), location[1] + touchChild.getHeight());
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                outerTouchListener.onOuterTouch();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OuterTouchListener {
        void onOuterTouch();
    }
}
