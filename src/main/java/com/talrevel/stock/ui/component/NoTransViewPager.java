/*
 * Same swipe switch as a plain ViewPager subclass, but noScroll starts true and the one-argument
 * setCurrentItem animates only while swiping is allowed. With the default, touches are ignored and
 * setCurrentItem(2) jumps to page 2 without a slide.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关掉手势滑动的 ViewPager（主页的五个标签页不滑动，只能点底栏切换；切换时不做滑动动画）
 */
public class NoTransViewPager extends ViewPager {
    private boolean noScroll = true;

    public NoTransViewPager(Context context) {
        super(context);
    }

    public NoTransViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is changed; setCurrentItem(item, smooth) keeps the caller's flag.
        super.setCurrentItem(item, !noScroll);
    }
}
