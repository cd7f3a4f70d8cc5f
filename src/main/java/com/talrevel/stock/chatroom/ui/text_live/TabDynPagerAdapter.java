package com.talrevel.stock.chatroom.ui.text_live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's tab pages, made up front from the RoomTab list (each page gets a copy of its tab's bundle, since
 * the constants share theirs), so the strip can hand them the room callback before the pager shows them. Tab
 * names come from RoomTab.tabNameList where it has one, else from the tab's string.
 */
public class TabDynPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<RoomTab> tabs;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public TabDynPagerAdapter(FragmentManager fm, Context context, ViewPager pager, List<RoomTab> tabs, List<String> ids) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
        List<String> tabNames = RoomTab.getTabNameList();
        for (int i = 0; i < tabs.size(); i++) {
            RoomTab tab = tabs.get(i);
            Fragment fragment;
            try {
                fragment = tab.clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(tab.clazz.getName(), e);
            }
            Bundle args = tab.getBundle() == null ? new Bundle() : new Bundle(tab.getBundle());
            args.putInt(RoomTabFragment.TAB_INDEX, tab.tabIndex);
            fragment.setArguments(args);
            fragments.add(fragment);
            String name = tabNames != null && i < tabNames.size() ? tabNames.get(i) : null;
            names.add(TextUtils.isEmpty(name) ? context.getString(tab.resId) : name);
        }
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
        return names.get(position);
    }

    public Fragment getFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    public RoomTab getTab(int position) {
        return tabs.get(position);
    }

    /** All pages stay alive (the live tabs keep receiving messages off screen). */
    public int getOffscreenLimit() {
        return Math.max(1, fragments.size() - 1);
    }

    /** The pages are all kept alive, so a scroll or a selection needs no page made or dropped. */
    public void setScrollingPosition(int position) {
    }

    public void onPageSelected(int position) {
    }

    public TextView getTabView(int position) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(names.get(position));
        if (tabs.get(position).iconResId != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, tabs.get(position).iconResId, 0);
        }
        return view;
    }
}
