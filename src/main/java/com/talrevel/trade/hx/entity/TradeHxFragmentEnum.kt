/*
 * Each constant ties a page number to its fragment class, title flag and title. All nine constants
 * show their title.
 */
package com.talrevel.trade.hx.entity

import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.hx.fragment.AutoMakeNewRecordFragment
import com.talrevel.trade.hx.fragment.ChooseCreateConditionSheetFragment
import com.talrevel.trade.hx.fragment.ConditionSheetFragment
import com.talrevel.trade.hx.fragment.ReverseRepurchasePagerFragment
import com.talrevel.trade.hx.fragment.TradeHuaXinAccountWrapperFragment
import com.talrevel.trade.hx.fragment.TradeHuaXinBusinessFragment
import com.talrevel.trade.hx.fragment.TradeHuaXinChildFragment
import com.talrevel.trade.hx.fragment.TradeHuaXinCreateConditionSheetFragment
import com.talrevel.trade.hx.fragment.TradeHuaXinSaleFragment

/**
 * The pages TradeHxFragmentActivity hosts: type travels in the intent (BUNDLE_FRAGMENT_TYPE), the
 * fragment is added with the BUNDLE_SALE_TYPE bundle as its arguments, and the title bar shows
 * titleStr when showTitle is set.
 */
enum class TradeHxFragmentEnum(
    val type: Int,
    private val fragment: Class<out BaseFragment>,
    private val showTitle: Boolean,
    private val titleStr: String
) {
    /**
     * The type numbers run from 0 to 8 in declaration order, so each equals the constant's
     * ordinal; a new constant needs an unused number.
     */
    SALE_LOGIN(0, TradeHuaXinAccountWrapperFragment::class.java, true, "登录"),
    SALE_TYPE(1, TradeHuaXinSaleFragment::class.java, true, "交易"),
    ALL_POSITION(2, TradeHuaXinChildFragment::class.java, true, "持仓"),
    CS_CREATE_1(3, ChooseCreateConditionSheetFragment::class.java, true, "新建条件单"),
    CS_CREATE_2(4, TradeHuaXinCreateConditionSheetFragment::class.java, true, "新建条件单"),
    CS_RECORD(5, ConditionSheetFragment::class.java, true, "条件单记录"),
    AUTO_MAKE_NEW(6, AutoMakeNewRecordFragment::class.java, true, "自动打新"),
    REVERSE_REPURCHASE(7, ReverseRepurchasePagerFragment::class.java, true, "逆回购"),
    BUSINESS_HANDLING(8, TradeHuaXinBusinessFragment::class.java, true, "业务办理");

    /**
     * The val type already produces a JVM getter getType(), so this function gets the JVM name
     * typeValue to avoid a clash of signatures.
     */
    @JvmName("typeValue")
    fun getType(): Int = type

    fun getFragment(): Class<out BaseFragment> = fragment

    fun isShowTitle(): Boolean = showTitle

    fun getTitleStr(): String = titleStr

    /**
     * Enum constants are single instances, so == is an identity check; null gives false.
     */
    fun isEqual(other: TradeHxFragmentEnum?): Boolean = this == other
}
