/*
 * Reserves a strip after every item in a linear RecyclerView and paints the divider drawable into
 * it. getItemOffsets makes the space, and onDraw fills it for each attached child. Both use the
 * orientation fixed at construction and the current dividerHeight. The setters change state that
 * the next layout and draw pass reads, so a list already shown needs a relayout before new values
 * take effect.
 */
package com.talrevel.base.ui.ItemDecoration;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表的分割线：纵向列表画在每项下方（左右可留边），横向列表画在每项右侧（上下可留边）。
 * 不设 drawable 时用浅灰色。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private Drawable divider;
    /**
     * One pixel unless set. The same value is used as the offset and as the painted thickness.
     */
    private int dividerHeight = 1;
    private int leftMargin, rightMargin, topMargin, bottomMargin;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        divider = new ColorDrawable(0xFFE5E5E5);
    }

    public void setDividerDrawable(Drawable drawable) {
        // A null drawable is ignored, so the light grey default stays.
        if (drawable != null) {
            divider = drawable;
        }
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    public void setDividerLeftMargin(int margin) {
        leftMargin = margin;
    }

    public void setDividerRightMargin(int margin) {
        rightMargin = margin;
    }

    public void setDividerTopMargin(int margin) {
        topMargin = margin;
    }

    public void setDividerBottomMargin(int margin) {
        bottomMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal. Every item gets the
        // offset, including the last one.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // onDraw paints beneath the items, and only children currently attached are visited.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip starts just past the child's own bottom margin, where the reserved
                // offset begins.
                int top = child.getBottom() + lp.bottomMargin;
                // The side margins narrow only the painted line, not the reserved space. With
                // parent width 1080, no padding and margins of 30, the line spans 30 to 1050.
                divider.setBounds(parent.getPaddingLeft() + leftMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - rightMargin, top + dividerHeight);
            } else {
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, parent.getPaddingTop() + topMargin,
                        left + dividerHeight, parent.getHeight() - parent.getPaddingBottom() - bottomMargin);
            }
            divider.draw(c);
        }
    }
}
