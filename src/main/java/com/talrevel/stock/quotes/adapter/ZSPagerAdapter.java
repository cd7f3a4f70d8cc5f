/*
 * Feeds a ViewPager from an array of ready-made views: instantiateItem puts the view at a position
 * into the pager and returns that view as the page key, which isViewFromObject compares by
 * identity. Because getItemPosition answers POSITION_NONE, notifyDataSetChanged re-adds every
 * page, so an array given to setViews shows.
 */
package com.talrevel.stock.quotes.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of the market-index strip: one prepared view per page.
 */
public class ZSPagerAdapter extends PagerAdapter {
    private ViewGroup[] views;

    public ZSPagerAdapter(ViewGroup[] views) {
        this.views = views;
    }

    public void setViews(ViewGroup[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views[position];
        // addView throws on a view that still has a parent, so the view is first taken out of any
        // parent it still holds.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
