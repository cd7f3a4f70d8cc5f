package com.talrevel.stock.pick.fragment

import com.talrevel.stock.R
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment

/**
 * The second page of my picked stocks (港美股; opening it asks a logged-out user to log in). Its callers name only the page; what it lists is known from no caller, so it shows an empty page.
 */
class MineChooseStockFragment : BaseLazyLoadFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_pick_page

    companion object {
        fun newInstance(): MineChooseStockFragment = MineChooseStockFragment()
    }
}
