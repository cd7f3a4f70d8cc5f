/*
 * Draws one dot per page of a ViewPager and fills the dot of the current page. setViewPager
 * registers a page-change listener that moves the highlight. It then calls refresh, which re-reads
 * the page count and current item from the pager so that both measuring and drawing use them.
 * reset moves the pager to its first page without animation before refreshing.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, one per page, the current page's dot filled. refresh / reset
 * re-read the page count after the adapter's data changed (reset also returns to the first page).
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int count;
    private int current;
    private final float radius;
    private final float gap;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        refresh();
    }

    public void refresh() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        count = adapter == null ? 0 : adapter.getCount();
        current = viewPager == null ? 0 : viewPager.getCurrentItem();
        // requestLayout is needed because the measured width depends on count; invalidate alone
        // would redraw at the old size.
        requestLayout();
        invalidate();
    }

    public void updateIndicator() {
        refresh();
    }

    public void reset() {
        if (viewPager != null) viewPager.setCurrentItem(0, false);
        refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count dot diameters plus count-1 gaps plus padding: at density 2 (radius 6, gap
        // 16) three pages need 36 + 32 = 68 px before padding. Math.max keeps a count of 0 from
        // adding a negative gap.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for zero or one page, though onMeasure still reserves room for a single
        // dot when there is one page.
        if (count <= 1) return;
        float total = count * 2 * radius + (count - 1) * gap;
        // The row of dots is centred horizontally in whatever width the view was given.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#E03C3C") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
