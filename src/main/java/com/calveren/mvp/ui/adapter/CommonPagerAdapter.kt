/*
 * Gives a ViewPager a fixed list of fragments, with titles read at the same positions. The titles
 * list must be at least as long as the fragments list, or getPageTitle throws. Only the page on
 * screen is resumed.
 */
package com.calveren.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of given fragments under given titles. */
class CommonPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
