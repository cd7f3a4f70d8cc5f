/*
 * Shows a screen whose content area switches between a summary fragment and a second pane picked
 * by the tab bar. The second pane is either a TwoMarginFragment or a CustomWebFragment that loads
 * `url`, and `twoMarginMode` decides which. Tab selection calls showTab. The first time a fragment
 * is needed, showTab adds it to contentLayout; after that it only shows or hides it, so each
 * fragment keeps its state. updateUrl, the SubscribeListener callback, sets the mode and url, and
 * it can switch to the second tab itself. When isShowPayProduct is false, the tabs and bottom text
 * are hidden and only the summary is reachable.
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
import com.talrevel.stock.quant.fragment.MarginTotalDataFragment
import com.talrevel.stock.quant.fragment.TwoMarginFragment
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarginFinancingActivity : SystemBasicSubActivity(), SubscribeListener {

    private var tabLayout: TabLayoutIndicatorWidthCustom? = null
    private var contentLayout: FrameLayout? = null

    private var bottomText: TextView? = null

    private var totalFragment: MarginTotalDataFragment? = null
    private var twoMarginFragment: TwoMarginFragment? = null
    private var webFragment: CustomWebFragment? = null

    /**
     * Read only by showTab for the second tab and written only by updateUrl; stays false until
     * updateUrl runs.
     */
    private var twoMarginMode = false

    /**
     * Used only when the web fragment is first created. Later changes reach an existing web
     * fragment through loadUrlWithParams in updateUrl.
     */
    private var url = ""


    override fun setLayout() {
        setContentView(R.layout.quant_marginfinancing)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "融资融券"
        titleSearchBtn.visibility = View.VISIBLE
        initViews()
        setListeners()
        // After recreation the fragment manager restores the old fragments into contentLayout, but
        // the fields here start null again. commitNow removes those fragments synchronously so the
        // showTab call that follows adds one fresh copy of each fragment.
        if (savedInstanceState != null) {
            val restored = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments.filter { it.id == R.id.contentLayout }.forEach { restored.remove(it) }
            restored.commitNow()
        }
        initDefaultTab()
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

    override fun refreshData() {
    }

    private fun initViews() {
        tabLayout = findViewById(R.id.tabLayout)
        contentLayout = findViewById(R.id.contentLayout)

        bottomText = findViewById(R.id.bottomText)
    }

    private fun setListeners() {
        bottomText?.setOnClickListener {
            // Shortcut to the second tab: selecting it fires the tab listener, which calls
            // showTab(1). The !! requires at least two tabs.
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
        // showTab(0) is also called directly. If select has already fired the listener, the second
        // call finds totalFragment set and only reissues show and hide, so it adds no duplicate.
        tabLayout?.getTabAt(0)!!.select()
        showTab(0)
        if (!MyApplication.instance.isShowPayProduct) {
            tabLayout?.visibility = View.GONE
            bottomText?.visibility = View.GONE
        }
    }

    /**
     * Only ever makes the text visible; hiding it is left to the second tab and to initDefaultTab.
     */
    private fun updateBottomTextVisibility() {
        if (MyApplication.instance.isShowPayProduct) {
            bottomText?.visibility = View.VISIBLE
        }
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        when (index) {
            0 -> {
                // First visit adds the fragment; later visits only show it.
                if (totalFragment == null) {
                    totalFragment = MarginTotalDataFragment.newInstance()
                    transaction.add(R.id.contentLayout, totalFragment!!, "1")
                } else {
                    transaction.show(totalFragment!!)
                }
                if (webFragment != null) {
                    transaction.hide(webFragment!!)
                }
                if (twoMarginFragment != null) {
                    transaction.hide(twoMarginFragment!!)
                }
                updateBottomTextVisibility()
            }
            1 -> {
                // The shortcut to the second tab is pointless while that tab is open. showTab(0)
                // brings it back through updateBottomTextVisibility.
                bottomText?.visibility = View.GONE
                // Example: if mode is true, the web fragment is hidden and TwoMarginFragment is
                // added or shown. If mode is false, the reverse happens, and a new web fragment is
                // built with the current url.
                if (twoMarginMode) {
                    if (webFragment != null) {
                        transaction.hide(webFragment!!)
                    }
                    if (twoMarginFragment == null) {
                        twoMarginFragment = TwoMarginFragment.create()
                        transaction.add(R.id.contentLayout, twoMarginFragment!!, "1")
                    } else {
                        transaction.show(twoMarginFragment!!)
                    }
                } else {
                    if (twoMarginFragment != null) {
                        transaction.hide(twoMarginFragment!!)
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

    /**
     * An existing web fragment reloads the url even when the mode is true. Example:
     * updateUrl(true, "") stores the mode, then selects the second tab and shows
     * TwoMarginFragment. updateUrl(false, "x") only stores the values and reloads the web fragment
     * if it exists, without changing tabs.
     */
    override fun updateUrl(twoMarginMode: Boolean, url: String) {
        this.twoMarginMode = twoMarginMode
        this.url = url
        if (webFragment != null) {
            webFragment!!.loadUrlWithParams(url)
        }
        if (twoMarginMode && StringUtils.isEmpty(url)) {
            tabLayout?.getTabAt(1)?.select()
            showTab(1)
        }
    }

    /**
     * Priority 100 delivers AgreementClosedEvent here before lower-priority subscribers. Selecting
     * tab 0 goes through the listener back to the summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun onCloseDialogEvent(topicEvent: AgreementClosedEvent) {
        tabLayout?.getTabAt(0)!!.select()
    }
}
