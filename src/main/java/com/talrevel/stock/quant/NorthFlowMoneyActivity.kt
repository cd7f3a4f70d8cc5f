/*
 * Shows a two-tab screen whose content area switches between a summary fragment and a second pane.
 * The second pane is a NorthGetMoneyFragment when `getMoneyMode` is true and a CustomWebFragment
 * loading `url` otherwise. Tab selection calls showTab, which adds each fragment to contentLayout
 * once and afterwards only shows or hides it. When the activity is recreated, onCreate rebinds the
 * restored fragments to the fields so showTab reuses them rather than adding copies. updateUrl
 * sets the mode and url and can switch tabs. When isShowPayProduct is false, the tabs and bottom
 * text are hidden.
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
import com.talrevel.stock.quant.fragment.NorthGetMoneyFragment
import com.talrevel.stock.quant.fragment.NorthTotalDataFragment
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 北向资金
 */
class NorthFlowMoneyActivity : SystemBasicSubActivity(), SubscribeListener {

    private var tabLayout: TabLayoutIndicatorWidthCustom? = null
    private var contentLayout: FrameLayout? = null
    private var bottomText: TextView? = null

    private var totalFragment: NorthTotalDataFragment? = null
    private var getMoneyFragment: NorthGetMoneyFragment? = null
    private var webFragment: CustomWebFragment? = null

    /**
     * Chooses which fragment the second tab shows; written only by updateUrl.
     */
    private var getMoneyMode = false
    /**
     * Used only when the web fragment is first created; later changes go through
     * loadUrlWithParams.
     */
    private var url = ""

    override fun setLayout() {
        setContentView(R.layout.quant_northflow_money)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager already holds the old fragments. Matching them by
        // type lets showTab(0) show the restored summary and hide the others instead of adding
        // duplicates. If two fragments share a type, the last one in the list wins.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is NorthTotalDataFragment -> totalFragment = it
                is NorthGetMoneyFragment -> getMoneyFragment = it
                is CustomWebFragment -> webFragment = it
            }
        }
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "北向资金"
        titleSearchBtn.visibility = View.VISIBLE
        initViews()
        setListeners()
        initDefaultTab()
    }

    private fun initViews() {
        tabLayout = findViewById(R.id.tabLayout)
        contentLayout = findViewById(R.id.contentLayout)

        bottomText = findViewById(R.id.bottomText)
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so onCloseDialogEvent runs only while this screen is in
        // the foreground.
        EventBus.getDefault().register(this)

    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun setListeners() {
        bottomText?.setOnClickListener {
            // Opens the second tab through the listener; the !! requires at least two tabs.
            tabLayout?.getTabAt(1)!!.select()
        }

        tabLayout?.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener {
            override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                when (tab.position) {
                    // Any position other than 0 opens the second pane.
                    0 -> showTab(0)
                    else -> showTab(1)
                }
            }

            override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
            }

            override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
            }
        })

    }

    private fun initDefaultTab() {
        // showTab(0) is also called directly. If select has already fired the listener, this call
        // finds totalFragment set and only shows and hides, so nothing is added twice.
        tabLayout?.getTabAt(0)!!.select()
        showTab(0)
        if (!MyApplication.instance.isShowPayProduct) {
            tabLayout?.visibility = View.GONE
            bottomText?.visibility = View.GONE
        }
    }

    private fun updateBottomTextVisibility() {
        // Only ever makes the text visible; it is hidden by the second tab and by initDefaultTab.
        if (MyApplication.instance.isShowPayProduct) {
            bottomText?.visibility = View.VISIBLE
        }
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        when (index) {
            0 -> {
                // First visit adds the fragment; later visits, including one after a restore, only
                // show it.
                if (totalFragment == null) {
                    totalFragment = NorthTotalDataFragment.create()
                    transaction.add(R.id.contentLayout, totalFragment!!, "1")
                } else {
                    transaction.show(totalFragment!!)
                }
                if (webFragment != null) {
                    transaction.hide(webFragment!!)
                }
                if (getMoneyFragment != null) {
                    transaction.hide(getMoneyFragment!!)
                }
                updateBottomTextVisibility()
            }
            1 -> {
                // The shortcut is hidden while the second tab is open, and showTab(0) restores it.
                bottomText?.visibility = View.GONE
                // Example: if mode is true, the web fragment is hidden and NorthGetMoneyFragment
                // is added or shown. If mode is false, NorthGetMoneyFragment is hidden and the web
                // fragment is added with the current url or shown.
                if (getMoneyMode) {
                    if (webFragment != null) {
                        transaction.hide(webFragment!!)
                    }
                    if (getMoneyFragment == null) {
                        getMoneyFragment = NorthGetMoneyFragment.newInstance()
                        transaction.add(R.id.contentLayout, getMoneyFragment!!, "1")
                    } else {
                        transaction.show(getMoneyFragment!!)
                    }
                } else {
                    if (getMoneyFragment != null) {
                        transaction.hide(getMoneyFragment!!)
                    }
                    if (webFragment == null) {
                        webFragment = CustomWebFragment.newInstance(url)
                        transaction.add(R.id.contentLayout, webFragment!!, "1")
                    } else {
                        transaction.show(webFragment!!)
                    }
                }
                if (totalFragment != null) {
                    transaction.hide(totalFragment!!)
                }
            }
        }
        transaction.commit()
    }

    override fun refreshData() {
    }

    /**
     * An existing web fragment reloads the url regardless of mode. Example: updateUrl(true, "")
     * selects the second tab and shows NorthGetMoneyFragment. Any non-empty url, or a false mode,
     * leaves the current tab unchanged.
     */
    override fun updateUrl(getMoneyMode: Boolean, url: String) {
        this.getMoneyMode = getMoneyMode
        this.url = url
        if (webFragment != null) {
            webFragment!!.loadUrlWithParams(url)
        }
        if (getMoneyMode && StringUtils.isEmpty(url)) {
            tabLayout?.getTabAt(1)?.select()
            showTab(1)
        }
    }

    /**
     * Priority 100 delivers AgreementClosedEvent here before lower-priority subscribers. Selecting
     * tab 0 returns to the summary through the listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun onCloseDialogEvent(topicEvent: AgreementClosedEvent) {
        tabLayout?.getTabAt(0)!!.select()
    }
}
