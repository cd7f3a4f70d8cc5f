/*
 * A FrameLayout holding one ViewPager. setPages copies the items and installs an adapter that
 * builds each page from a fresh holder, while start and pause post or remove a runnable that
 * advances the pager and re-posts itself. The copied page list is read by both the adapter and the
 * runnable.
 */
package com.module.common.widget.banner.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.module.common.widget.banner.holder.BannerHolderCreator;
import com.module.common.widget.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Banner: pages made by the holder creator, turned every 3 s while started. */
public class MZBannerView<T> extends FrameLayout {
    private static final long DELAY = 3000;
    private final ViewPager pager;
    private final List<T> pages = new ArrayList<>();
    private BannerHolderCreator<? extends BannerViewHolder<T>> creator;
    private boolean indicatorVisible = true;
    /**
     * Re-posts itself on each run, so after start it keeps going until pause removes it; with 0 or
     * 1 page it only reschedules. The modulo wraps: with 3 pages, page 2 goes to 0.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            }
            postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
    }

    public void setPages(List<T> list, BannerHolderCreator<? extends BannerViewHolder<T>> holderCreator) {
        // The list is copied, so later changes to the caller's list do not show until setPages is
        // called again; the list must be non-null.
        pages.clear();
        pages.addAll(list);
        creator = holderCreator;
        // Each call installs a new adapter over the new copy.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, hence the identity
                // test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new holder for every page built; a page the pager has dropped and then needs
                // again is rebuilt with a new holder.
                BannerViewHolder<T> holder = creator.createHolder();
                View view = holder.createView(getContext());
                holder.onBind(getContext(), position, pages.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void start() {
        // Removing first keeps repeated starts from running two chains, which would turn pages
        // twice as often.
        removeCallbacks(turn);
        // The first turn comes 3 s after start.
        postDelayed(turn, DELAY);
    }

    public void pause() {
        // Drops any pending turn, which also ends the chain.
        removeCallbacks(turn);
    }
}
