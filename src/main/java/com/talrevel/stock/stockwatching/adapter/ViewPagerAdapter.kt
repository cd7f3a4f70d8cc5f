/*
 * Shows a fixed list of prebuilt views as pages, adding and removing the same instances as the
 * pager asks.
 */
package com.talrevel.stock.stockwatching.adapter

import androidx.viewpager.widget.PagerAdapter
import android.view.View
import android.view.ViewGroup

class ViewPagerAdapter(private val titles: Array<String>, private val views: List<View>) : PagerAdapter() {

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        container.addView(views[i])
        // The view itself is the page key, so isViewFromObject can compare by identity.
        return views[i]
    }

    override fun destroyItem(container: ViewGroup, i: Int, `object`: Any) {
        container.removeView(views[i])
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Position indexes both lists, so titles needs at least as many entries as views.
        return titles?.let { titles[position] } ?: ""
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
