/*
 * Hosts a condition-order monitoring screen with two ConditionSheetFragment pages (created with 0
 * and 1) in a ViewPager linked to a TabSegment, plus buttons that open the record and create
 * screens through TradeHxFragmentActivity. start() stores the opening tab in the
 * "BUNDLE_TRADE_TYPE" extra, setupArguments copies it into currentIndex, and initView selects that
 * page before calling requestData. requestData fills configInfo from the server and skipWebView
 * reads its URLs, so until the request succeeds the web page is opened with a null URL.
 */
package com.talrevel.trade.hx.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.viewpager.widget.ViewPager
import com.talrevel.base.ui.onClick
import app.network.RxSchedulers
import com.talrevel.stock.util.StatusBarUtil
import app.interceptor.normalSubscribe
import com.talrevel.base.base.BaseActivity
import com.talrevel.trade.hx.adapter.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.trade.R
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.SmartOrderConfigInfo
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum
import com.talrevel.trade.hx.fragment.ConditionSheetFragment
import com.talrevel.trade.util.TradeUtil

/**
 *  智能条件单
 */
class ConditionSheetActivity : BaseActivity() {

    override val layoutId = R.layout.activity_trade_condition_sheet

    private lateinit var mBottomPager: ViewPager

    /**
     * Applied only in initView, so setupArguments must set it before initView runs for the
     * requested tab to open.
     */
    private var currentIndex: Int = 0//进入界面tab

    /**
     * Stays null until queryConfig succeeds; nothing in this class clears it afterward.
     */
    private var configInfo: SmartOrderConfigInfo? = null// 智能分析条件单配置 信息

    companion object {
        fun start(context: Context, @IntRange(from = 0, to = 1) index: Int = 0) =

            context.startActivity(Intent(context, ConditionSheetActivity::class.java).apply {
                // This key must match the one read in setupArguments.
                putExtra("BUNDLE_TRADE_TYPE", index)
            })
    }


    /**
     * @param index 0 常见问题， 1  功能说明
     */
    fun skipWebView(index: Int) {
        // Index 0 opens problemUrl with the FAQ title; any other value, not only 1, opens
        // instructionsUrl with the instructions title.
        TradeUtil.instance.startWebActivity(
            this,
            when (index) {
                0 -> {//常见问题
                    configInfo?.problemUrl
                }
                else -> {// 功能说明
                    configInfo?.instructionsUrl
                }
            },
            if (index == 0) "智能条件单常见问题" else "智能条件单使用说明"
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tradeTopTitleBackBtn).setOnClickListener { finish() }

        findViewById<View>(R.id.recordBtn).onClick {
            val bundle = Bundle()
            // The record screen receives 2 under "bundle_index".
            bundle.putInt("bundle_index", 2)
            TradeHxFragmentActivity.start(this, TradeHxFragmentEnum.CS_RECORD, bundle)
        }

        findViewById<View>(R.id.createNewBtn).onClick {

            TradeHxFragmentActivity.start(this, TradeHxFragmentEnum.CS_CREATE_1)
        }
        findViewById<View>(R.id.tradeTopTitleLayout).setBackgroundResource(R.drawable.trade_shape_t0_trade_title_bg)
        findViewById<View>(R.id.tv_tradeTopTitle).let {
            val textView = it as TextView
            textView.text = "条件单监控"
        }
        findViewById<ImageView>(R.id.tradeTopTitleBackBtn).setImageResource(R.drawable.t0_navbar_icon_back_white)
        findViewById<TextView>(R.id.tv_tradeTopTitle).setTextColor(Color.WHITE)

        mBottomPager = findViewById(R.id.viewPager)
        val fragments = listOf(
            ConditionSheetFragment.newInstance(0),
            ConditionSheetFragment.newInstance(1)
        )

        // Titles are matched to fragments by position, so both lists must keep the same order and
        // length.
        mBottomPager.adapter =
            SimpleFragmentPagerAdapter(
                supportFragmentManager,
                fragments,
                arrayOf("监控中", "已委托")
            )
        val mTabLayout = findViewById<TabSegment>(R.id.tabLayout)
        mTabLayout.setMode(0)
        mTabLayout.setTypefaceProvider(TabTypefaceProvider())
        mTabLayout.setupWithViewPager(mBottomPager)

        // With the default 0 the first page ("监控中") shows, and 1 shows the second page ("已委托").
        mBottomPager.setCurrentItem(currentIndex)
        requestData()
    }

    override fun requestData() {
        TradeHxApiManager.instance.api.queryConfig(
            CommonDataProvider.instance.getAppType(),
            2,
            CommonDataProvider.instance.getSystemVersion()
        )
            .compose(RxSchedulers.ioMain(this))
            .normalSubscribe({
                // Only a success handler is passed here, so a failed request leaves configInfo
                // unchanged.
                configInfo = it.data
            })
    }

    override fun setupArguments(args: Bundle?) {
        // Null args and a missing extra both give 0.
        currentIndex = args?.getInt("BUNDLE_TRADE_TYPE", 0) ?: 0
    }

    override fun onStatusBarColor() {
        StatusBarUtil.transparent(this)
        StatusBarUtil.setLightMode(this)
        val titleBar = findViewById<View>(R.id.tradeTopTitleLayout)
        StatusBarUtil.setPadding(titleBar)
    }
}
