/*
 * Supplies a fixed list of fragments and optional titles to a view pager, reporting every page as
 * changed so that a data-set change rebuilds all pages.
 */
package com.talrevel.stock.detail;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class StockDetailPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public StockDetailPagerAdapter(FragmentManager fragmentManager,
                                   List<Fragment> fragments,
                                   String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is given, the array must be at least as long as the fragment list, or
        // indexing past its end throws.
        return titles == null ? "" : titles[position];
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat each page as removed on notifyDataSetChanged, so
        // pages are recreated instead of kept at stale positions.
        return POSITION_NONE;
    }
}
