package com.talrevel.stock.pick.fragment

import com.talrevel.stock.R
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment

/**
 * The Hong Kong / US page of smart stock picking (港美股, beside 沪深). Its callers name only the page; what it lists is known from no caller, so it shows an empty page.
 */
class DiscoveryHKUSSmartStockFragment : BaseLazyLoadFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_pick_page

    companion object {
        fun newInstance(): DiscoveryHKUSSmartStockFragment = DiscoveryHKUSSmartStockFragment()
    }
}
