package com.talrevel.trade.df.activity

import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.df.fragment.TradeDfInsureExchangeFragment
import com.talrevel.trade.df.fragment.TradeDfSaleFragment
import com.talrevel.trade.df.fragment.TradeDfStraightSaleFragment

/**
 * The pages TradeDfFragmentActivity hosts, looked up by type (the "BUNDLE_FRAGMENT_TYPE" extra).
 */
enum class TradeDfFragmentType(
    val type: Int,
    val fragment: Class<out BaseFragment>,
    val isShowTitle: Boolean,
    val titleStr: String
) {
    SALE_TYPE(0, TradeDfSaleFragment::class.java, false, "融资融券"),
    STRAIGHT_SALE_TYPE(1, TradeDfStraightSaleFragment::class.java, false, "直接还款"),
    /** Collateral transfer; "BUNDLE_POSITION" 0 moves holdings in, 1 moves them out. */
    INSURE_EXCHANGE(2, TradeDfInsureExchangeFragment::class.java, true, "担保品划转")
}
