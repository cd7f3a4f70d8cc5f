/*
 * Receives the scrolled view with its new (x, y) and previous (oldx, oldy) offsets.
 */
package com.talrevel.stock.ui.component;

/**
 * ObservableScrollView 的滚动回调
 */
public interface ScrollChangeListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
