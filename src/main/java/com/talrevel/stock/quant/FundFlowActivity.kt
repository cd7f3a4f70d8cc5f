/*
 * Hosts two tab pages in one content frame: a totals page and a second page that is either a
 * native fragment or a web page, chosen by the flag that updateUrl stores. Tab selections switch
 * pages immediately through showFragment, which adds each fragment on first use and then only
 * hides or shows it. onCreate takes back fragments kept by the fragment manager before it builds
 * the views. When pay products are off, initData hides both the tab bar and the bottom text,
 * leaving only the totals page. The bottom text jumps to tab 1, and an AgreementClosedEvent
 * selects tab 0 while the screen is resumed.
 */
package com.talrevel.stock.quant

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.chatroom.ui.custom_live.CustomWebFragment
import com.talrevel.stock.event.AgreementClosedEvent
import com.talrevel.stock.quant.fragment.FundFlowGetMoneyFragment
import com.talrevel.stock.quant.fragment.FundFlowTotalDataFragment
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 资金流向
 */
class FundFlowActivity : SystemBasicSubActivity(), SubscribeListener {

    private var tabLayout: TabLayoutIndicatorWidthCustom? = null
    private var contentLayout: FrameLayout? = null
    private var bottomText: TextView? = null
    private var totalFragment: FundFlowTotalDataFragment? = null
    private var getMoneyFragment: FundFlowGetMoneyFragment? = null
    private var webFragment: CustomWebFragment? = null
    /**
     * False by default, so the second tab shows the web page until updateUrl passes true.
     */
    private var showGetMoney = false
    private var url = ""

    override fun setLayout() {
        setContentView(R.layout.quant_fund_flow)
    }

    override fun refreshData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragments restored after recreation are reused. firstOrNull leaves a field null when no
        // fragment of that type exists, and showFragment then adds a new one.
        totalFragment = supportFragmentManager.fragments.filterIsInstance<FundFlowTotalDataFragment>().firstOrNull()
        getMoneyFragment = supportFragmentManager.fragments.filterIsInstance<FundFlowGetMoneyFragment>().firstOrNull()
        webFragment = supportFragmentManager.fragments.filterIsInstance<CustomWebFragment>().firstOrNull()
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "资金流向"
        titleSearchBtn.visibility = View.VISIBLE
        initViews()
        setListeners()
        initData()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun initViews() {
        tabLayout = findViewById(R.id.tabLayout)
        contentLayout = findViewById(R.id.contentLayout)
        bottomText = findViewById(R.id.bottomText)
    }

    private fun setListeners() {
        bottomText?.setOnClickListener {
            val tab = tabLayout!!.getTabAt(1)
            tab!!.select()
        }
        // Position 0 shows the totals page, and any other position maps to page 1.
        tabLayout?.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener{
            override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                if (tab.position == 0) {
                    showFragment(0)
                } else {
                    showFragment(1)
                }
            }

            override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab) {

            }

            override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab) {

            }
        })
    }

    /**
     * Tab 0 is selected and shown before the pay-product check, so the totals page is built even
     * when the tab bar is hidden afterwards.
     */
    private fun initData() {
        val tab = tabLayout!!.getTabAt(0)
        tab!!.select()
        showFragment(0)
        if (!MyApplication.instance.isShowPayProduct) {
            tabLayout?.visibility = View.GONE
            bottomText?.visibility = View.GONE
        }
    }

    /**
     * Restores the bottom text only when pay products are enabled, so the GONE set in initData is
     * kept otherwise.
     */
    private fun showBottomText() {
        if ( MyApplication.instance.isShowPayProduct ){
            bottomText?.visibility = View.VISIBLE
        }
    }


    /**
     * 展示当前的fragment, 懒加载
     */
    private fun showFragment(position: Int) {
        // Each switch uses one transaction committed at the end. A fragment is created only while
        // its field is null, so each page is added at most once.
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        if (position == 0) {
            if (totalFragment == null) {
                totalFragment = FundFlowTotalDataFragment.newInstance()
                fragmentTransaction.add(R.id.contentLayout, totalFragment!!, "1")
            } else {
                fragmentTransaction.show(totalFragment!!)

            }
            if (webFragment != null) {
                fragmentTransaction.hide(webFragment!!)
            }
            if (getMoneyFragment != null) {
                fragmentTransaction.hide(getMoneyFragment!!)
            }
            showBottomText()

        } else if (position == 1) {
            // The bottom text leads to this tab, so it is hidden here and brought back by
            // showBottomText when position 0 is shown.
            bottomText?.visibility = View.GONE
            // Example: updateUrl(true, "") sets showGetMoney and calls showFragment(1), so the
            // native page is added or shown and any web page is hidden. With the flag false, the
            // web page loads the stored url.
            if ( showGetMoney ){
                if (webFragment != null) {
                    fragmentTransaction.hide(webFragment!!)
                }
                if (getMoneyFragment == null) {
                    getMoneyFragment = FundFlowGetMoneyFragment.create()
                    fragmentTransaction.add(R.id.contentLayout, getMoneyFragment!!, "1")
                } else {
                    fragmentTransaction.show(getMoneyFragment!!)
                }
            } else {
                if (getMoneyFragment != null) {
                    fragmentTransaction.hide(getMoneyFragment!!)
                }
                if (webFragment == null) {
                    webFragment = CustomWebFragment.newInstance(url)
                    fragmentTransaction.add(R.id.contentLayout, webFragment!!, "1")
                } else {
                    fragmentTransaction.show(webFragment!!)
                }
            }
            // The totals page is hidden in both branches.
            if (totalFragment != null) {
                fragmentTransaction.hide(totalFragment!!)
            }

        }

        fragmentTransaction.commit()
    }

    /**
     * Stores the flag and url for the next build of the second page. With flag true and an empty
     * url, the second tab is selected and the content switches to the second page at once.
     */
    override fun updateUrl(flag: Boolean, url: String) {
        showGetMoney = flag
        this.url = url
        // An existing web page reloads at once. Otherwise the url waits for the first build in
        // showFragment(1).
        if (webFragment != null) {
            webFragment!!.loadUrlWithParams(url)
        }
        if (flag && StringUtils.isEmpty(url)) {
            tabLayout?.getTabAt(1)?.select()
            showFragment(1)
        }

    }

    /**
     * Delivered only between onResume and onPause, since registration follows those callbacks.
     * Priority 100 puts this handler ahead of lower-priority main-thread subscribers of the same
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun onCloseDialogEvent(event: AgreementClosedEvent) {
        val tab = tabLayout!!.getTabAt(0)
        tab!!.select()
    }


}
