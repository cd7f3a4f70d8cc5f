/*
 * Backs a pager with a fixed fragment list, serving page i from fragments[i] and its optional
 * title from tabTitles[i].
 */
package com.talrevel.trade.hx.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SimpleFragmentPagerAdapter(fm: FragmentManager, var fragments: List<Fragment>, var tabTitles: Array<String>? = null) : FragmentPagerAdapter(fm) {


    /**
     * Returns null when no titles were given; a non-null array must hold at least getCount()
     * entries.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles?.get(position)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
