/*
 * Holds the sticky group header drawn above a list. StickyItemDecoration drives it through the
 * package-private methods. It remembers the last header position so that DataCallback fires only
 * when the header actually changes.
 */
package com.talrevel.stock.ui.component.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 列表上方的吸顶头：StickyItemDecoration 告诉它当前分组头的位置（变了才回调 DataCallback 更新内容）、
 * 显示与否和被下一个分组头顶上去的偏移
 */
public class StickyHeadContainer extends FrameLayout {
    public interface DataCallback {
        void onHeaderChanged(int position);
    }

    private DataCallback dataCallback;
    /**
     * -1 means no header. reset restores this value, so the next onDataChange always calls back,
     * even for the position shown before.
     */
    private int headerPosition = -1;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    void onDataChange(int position) {
        if (position != headerPosition) {
            headerPosition = position;
            if (dataCallback != null) {
                dataCallback.onHeaderChanged(position);
            }
        }
        setVisibility(VISIBLE);
    }

    void scrollChild(int offset) {
        setTranslationY(offset);
    }

    void reset() {
        headerPosition = -1;
        setVisibility(INVISIBLE);
    }
}
