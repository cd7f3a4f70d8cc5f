/*
 * A frame layout whose measured height is its content height scaled by an expansion fraction from
 * 0 to 1. expand, collapse and toggle all go through animateTo, which replaces any running 300 ms
 * animation. Each frame updates the fraction, visibility and layout, and informs the listener.
 */
package com.talrevel.stock.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可展开 / 收起的容器：高度在 0 与内容高度之间动画变化，默认收起
 */
public class ExpandableLayout extends FrameLayout {

    public interface ExpansionUpdateListener {
        /** 0 收起 ... 1 展开 */
        void onExpansionUpdate(float expansionFraction);
    }

    private float expansion = 0f;
    private ValueAnimator animator;
    private ExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpansionUpdateListener(ExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        // A fraction of exactly 0.5 counts as collapsed.
        return expansion > 0.5f;
    }

    public void expand() {
        animateTo(1f);
    }

    public void collapse() {
        animateTo(0f);
    }

    public void toggle() {
        animateTo(isExpanded() ? 0f : 1f);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current fraction rather than from 0 or 1 lets a reversal part-way
        // through continue from where the height is.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(300);
        animator.addUpdateListener(a -> setExpansion((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        // Only exactly 0 hides the view, so it stays visible through every frame of a collapse
        // until the last.
        setVisibility(value == 0f ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(value);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Children are measured at full height first; 200 px of content at fraction 0.25 is
        // reported as 50 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout starts collapsed, so it is hidden as soon as it is inflated, before any
        // animation.
        setVisibility(expansion == 0f ? View.GONE : View.VISIBLE);
    }
}
