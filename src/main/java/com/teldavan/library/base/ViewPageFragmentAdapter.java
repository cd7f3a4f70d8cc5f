/*
 * Pager adapter that builds each page's fragment by class name from a list of title, class and
 * arguments entries. Pages are added or cleared through addPage and clearPages, and the caller
 * must call notifyDataSetChanged afterwards. The fragment the pager marks as primary is remembered
 * and returned by getCurrentFragment.
 */
package com.teldavan.library.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final List<PageInfo> pages;
    private Fragment currentFragment;

    public ViewPageFragmentAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.pages = new ArrayList<>();
        this.context = context;
    }

    public void addPage(String title, Class<?> pageClass, Bundle args) {
        final PageInfo pageInfo = new PageInfo(title, pageClass, args);
        pages.add(pageInfo);
    }

    public void clearPages() {
        pages.clear();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The fragment is recorded before the superclass updates its own primary-item state.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        final PageInfo pageInfo = pages.get(position);
        // A new fragment is created on each call, with the page's Bundle as its arguments.
        return Fragment.instantiate(context, pageInfo.pageClass.getName(), pageInfo.arguments);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved for the pager to restore.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing fragment is reported as gone, so notifyDataSetChanged rebuilds all pages
        // from the current list. For example, after clearPages and then two addPage calls, exactly
        // those two pages are shown.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * This is an inner class, so each instance keeps a reference to its adapter.
     */
    public class PageInfo {
        public final String title;
        public final Class<?> pageClass;
        public final Bundle arguments;

        public PageInfo(String title, Class<?> pageClass, Bundle args) {
            this.pageClass = pageClass;
            this.title = title;
            this.arguments = args;
        }
    }
}
