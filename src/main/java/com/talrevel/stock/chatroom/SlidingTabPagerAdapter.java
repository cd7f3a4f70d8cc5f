/*
 * Feeds a ViewPager from a fixed-size array of TabFragments and forwards page events to them as
 * tab callbacks. The array is created empty and getItem returns its entries directly, so
 * subclasses must fill fragments before the pager asks for items. onPageSelected tells the new
 * fragment it was selected, then changeSelection tells the previously selected one it was
 * unselected. isSelected compares against the pager's current item rather than selectedPosition.
 */
package com.talrevel.stock.chatroom;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrevel.stock.chatroom.common.fragment.TabFragment;
import com.talrevel.stock.tool.PageSelectListener;

public abstract class SlidingTabPagerAdapter extends FragmentStatePagerAdapter implements TabFragment.TabSelectionChecker, PageSelectListener {
    protected final Context context;

    protected final TabFragment[] fragments;

    /**
     * -1 means no tab has been selected yet; getFragmentAt returns null for it, so the first
     * selection sends no unselect callback.
     */
    private int selectedPosition = -1;

    private final ViewPager viewPager;

    public SlidingTabPagerAdapter(FragmentManager fm, int nrTabs, Context context, ViewPager viewPager) {
        super(fm);
        this.fragments = new TabFragment[nrTabs];
        this.context = context;
        this.viewPager = viewPager;
        selectedPosition = -1;
    }

    /**
     * Gets the content fragment for the tab at the given index.
     */
    public TabFragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public boolean isSelected(TabFragment fragment) {
        int selectedPageIndex = viewPager.getCurrentItem();

        // Search for the index of the fragment.
        for (int i = 0; i < fragments.length; i++) {
            // The check is an identity match on the array entry at the pager's current index. A
            // fragment that is not in the array, or is stored at another index, yields false.
            if (fragment == fragments[i] && i == selectedPageIndex) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Out-of-range or unfilled positions return before anything changes, including
     * selectedPosition.
     */
    public void onPageSelected(int position) {
        TabFragment fragment = getFragmentAt(position);
        if (fragment == null) {
            return;
        }

        fragment.onTabSelected();

        changeSelection(position);
    }

    /**
     * Update interface when selected tab changes
     */
    private void changeSelection(int newPosition) {
        // The old fragment must be read before selectedPosition is overwritten; swapping these
        // lines would unselect the tab that was just selected.
        TabFragment oldSelectedFragment = getFragmentAt(selectedPosition);
        selectedPosition = newPosition;

        if (oldSelectedFragment == null) {
            return;
        }

        oldSelectedFragment.onTabUnselected();
    }

    public void hideFragment(int position) {
        TabFragment fragment = getFragmentAt(position);
        if (fragment == null) {
            return;
        }

        fragment.onTabHidden();
    }

    /**
     * Every event method uses this bounds-checked lookup, so stray positions become no-ops.
     * getFragment, by contrast, indexes directly and throws on a bad position.
     */
    private TabFragment getFragmentAt(int position) {
        if (position >= 0 && position < fragments.length) {
            return fragments[position];
        }
        return null;
    }

    @Override
    public void refreshFragment(int position) {
        TabFragment fragment = getFragmentAt(position);
        if (fragment == null) {
            return;
        }

        fragment.onTabRefresh();
    }

}
