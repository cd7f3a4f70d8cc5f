// Stand-in for RecyclerView-FlexibleDivider 1.4 (com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration):
// draws a line of the given colour and thickness under each row (inset by the margins), leaving
// out the last row unless showLastDivider() was asked for.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int leftMargin;
    private final int rightMargin;
    private final boolean showLastDivider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
        showLastDivider = builder.showLastDivider;
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) return false;
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return showLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent, view) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * With no colour given, this stub paints a fixed light grey. The library, given no colour,
         * paint or drawable, draws the theme's listDivider drawable instead.
         */
        private int color = 0xFFE0E0E0;
        private int size = 2;
        private int leftMargin;
        private int rightMargin;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder margin(int margin) {
            return margin(margin, margin);
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
