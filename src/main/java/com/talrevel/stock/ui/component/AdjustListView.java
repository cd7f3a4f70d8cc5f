package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView inside a scroll view: it measures as tall as all its rows, and while touched it keeps the
 * parent scroll view from taking the gesture.
 */
public class AdjustListView extends ListView {
    private ViewGroup parentScrollView;

    public AdjustListView(Context context) {
        super(context);
    }

    public AdjustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollView(ViewGroup parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            int action = ev.getAction();
            parentScrollView.requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
