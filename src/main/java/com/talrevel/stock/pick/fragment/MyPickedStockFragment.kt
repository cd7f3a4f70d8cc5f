package com.talrevel.stock.pick.fragment

import com.talrevel.stock.R
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment

/**
 * The first page of my picked stocks (我的牛股: 沪深). Its callers name only the page; what it lists is known from no caller, so it shows an empty page.
 */
class MyPickedStockFragment : BaseLazyLoadFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_pick_page

    companion object {
        fun newInstance(): MyPickedStockFragment = MyPickedStockFragment()
    }
}
