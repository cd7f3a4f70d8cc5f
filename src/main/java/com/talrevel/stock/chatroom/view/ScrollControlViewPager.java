/*
 * Extends ViewPager with a switch that turns off swiping between pages and leaves the rest of the
 * pager's behaviour unchanged.
 */
package com.talrevel.stock.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The room's tab pager; swiping between tabs can be switched off.
 */
public class ScrollControlViewPager extends ViewPager {
    /**
     * True by default, so the pager swipes like a plain ViewPager until setScrollable(false) is
     * called.
     */
    private boolean scrollable = true;

    public ScrollControlViewPager(Context context) {
        super(context);
    }

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, the pager neither takes touches away from its children nor handles them
        // itself; the ViewPager logic is skipped entirely.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
