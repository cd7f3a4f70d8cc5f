/*
 * Keeps a text view on one line and switches its ellipsize between an end ellipsis and an endless
 * marquee. setScrollMode stores the mode, and setTxtIsNeedScroll turns on the marquee only when
 * scrolling is requested and the mode is 1; every other case goes back to the end ellipsis.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行提示文字：放不下时以省略号结尾；横向模式（scrollMode 1）下需要滚动时改为横向循环滚动（跑马灯）。
 */
public class AutoScrollCrosswiseTextView extends AppCompatTextView {

    private int scrollMode;

    public AutoScrollCrosswiseTextView(Context context) {
        this(context, null);
    }

    public AutoScrollCrosswiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setTxtIsNeedScroll(boolean needScroll) {
        if (needScroll && scrollMode == 1) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
            // A TextView marquee only runs while the view is selected, so selection is set here
            // and cleared in the other branch.
            setSelected(true);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
            setSelected(false);
        }
    }
}
