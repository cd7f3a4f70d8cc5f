/*
 * Hosts a ViewPager with a row of dots over its bottom center. setPages copies the data, installs
 * a new adapter, builds the dots and jumps to the start page. With looping on and two or more
 * items, the adapter reports far more positions than items and maps each one modulo the item
 * count, so pages repeat. Automatic turning is a Runnable that reposts itself and advances one
 * page per interval. setPageIndicator must be called before setPages, because dots are built only
 * there.
 */
package com.talrevel.stock.ui.component.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner: one page per data item built by a Holder, indicator dots, optional endless loop and automatic
 * turning.
 */
public class GPNConvenientBanner<T> extends FrameLayout {

    /** Builds and fills the view of one page. */
    public interface Holder<T> {
        View createView(Context context);

        void updateView(Context context, int position, T data);
    }

    /** Makes a new Holder for each page. */
    public interface HolderCreator {
        Object createHolder();
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<T> data = new ArrayList<>();
    private HolderCreator creator;
    private int[] indicatorRes;
    private boolean canLoop = true;
    private boolean turning;
    private long turnMillis;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Reposting stops when turning is cleared or there are fewer than two pages; in the
            // second case turning stays set but nothing is scheduled.
            if (turning && pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
                int next = pager.getCurrentItem() + 1;
                // Past the last position it smooth-scrolls back to position 0.
                pager.setCurrentItem(next < pager.getAdapter().getCount() ? next : 0, true);
                postDelayed(this, turnMillis);
            }
        }
    };

    public GPNConvenientBanner(Context context) {
        this(context, null);
    }

    public GPNConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (6 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager position is reduced modulo the item count, so position 301 of 3 items
                // selects dot 1.
                selectDot(data.isEmpty() ? 0 : position % data.size());
            }
        });
    }

    /** Drawables of a dot: [0] not selected, [1] selected. */
    public GPNConvenientBanner<T> setPageIndicator(int[] res) {
        this.indicatorRes = res;
        return this;
    }

    public GPNConvenientBanner<T> setPages(HolderCreator creator, List<T> pages) {
        this.creator = creator;
        data.clear();
        if (pages != null) data.addAll(pages);
        pager.setAdapter(new BannerAdapter());
        buildDots();
        pager.setCurrentItem(startItem(), false);
        return this;
    }

    public GPNConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
            pager.setCurrentItem(startItem(), false);
        }
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    public GPNConvenientBanner<T> startTurning(long millis) {
        // Removing any pending run first keeps a second call from starting a second chain.
        stopTurning();
        turning = true;
        turnMillis = millis;
        postDelayed(turn, millis);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    private int startItem() {
        // Starting at size times 100, the middle of the size times 200 count, leaves room to swipe
        // both ways; for example, 3 items start at 300, which is item 0.
        return canLoop && data.size() > 1 ? data.size() * 100 : 0;
    }

    private void buildDots() {
        indicator.removeAllViews();
        // No dots are built without drawables or with fewer than two items, and a dot's image is
        // set only by selectDot.
        if (indicatorRes == null || data.size() < 2) return;
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            indicator.addView(dot, lp);
        }
        selectDot(0);
    }

    private void selectDot(int selected) {
        // Without both drawables, the dots keep no image.
        if (indicatorRes == null || indicatorRes.length < 2) return;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(i == selected ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Looping multiplies the count by 200, so 3 items give 600 positions; an empty list
            // gives 0, so instantiateItem never divides by zero.
            return canLoop && data.size() > 1 ? data.size() * 200 : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int index = position % data.size();
            // Each page gets a fresh Holder from the creator, cast to Holder<T>; the creator must
            // return Holder instances or this cast fails at runtime.
            Holder<T> holder = (Holder<T>) creator.createHolder();
            View view = holder.createView(getContext());
            holder.updateView(getContext(), index, data.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page,
            // which setCanLoop relies on when the count changes.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending run is removed: turning stays set, and nothing reposts the run when the
        // view is attached again.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
