package com.talrevel.trade.hx.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class SimpleFragmentPagerAdapter(fm: FragmentManager, var fragments: List<Fragment>, var tabTitles: Array<String>? = null) : FragmentPagerAdapter(fm) {


    override fun getPageTitle(position: Int): CharSequence? {
        // A null tabTitles gives every page a null title; a titles array shorter than fragments
        // throws for the extra positions.
        return tabTitles?.get(position)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
