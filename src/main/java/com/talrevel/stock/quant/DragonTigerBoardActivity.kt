/*
 * Hosts three tab pages in one content frame: a current list, a history list, and a third page
 * that is either a native fragment or a web page, depending on the flag that updateUrl stores. Tab
 * selections go through a Timer that waits 300 ms and then posts showFragment back to the UI
 * thread. showFragment adds each page the first time it is needed and afterwards only hides or
 * shows it. onCreate first takes back any fragments the fragment manager kept across recreation,
 * so they are reused rather than added again. Clicking the bottom text jumps to the third tab, and
 * an AgreementClosedEvent received while the screen is resumed returns to the first tab.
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
import com.talrevel.stock.quant.fragment.DragonTigerBoardGetMoneyFragment
import com.talrevel.stock.quant.fragment.DragonTigerBoardHistoryFragment
import com.talrevel.stock.quant.fragment.DragonTigerBoardNowFragment
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 龙虎榜
 */
class DragonTigerBoardActivity : SystemBasicSubActivity(), SubscribeListener {

    private var tabLayout: TabLayoutIndicatorWidthCustom? = null
    private var contentLayout: FrameLayout? = null
    private var bottomText: TextView? = null

    /**
     * Each page stays null until showFragment first adds it or onCreate finds it among restored
     * fragments. Once it is non-null, the page is only hidden or shown.
     */
    private var nowFragment: DragonTigerBoardNowFragment? = null
    private var historyFragment: DragonTigerBoardHistoryFragment? = null
    private var getMoneyFragment: DragonTigerBoardGetMoneyFragment? = null
    private var webFragment: CustomWebFragment? = null

    /**
     * Created in initData only after tab 0 has been selected, so any listener call from that first
     * selection finds it null and schedules nothing. Cancelled in onDestroy.
     */
    private var timer: Timer? = null
    /**
     * Chooses which fragment backs the third tab. It stays false until updateUrl sets it, so the
     * web page is the default.
     */
    private var showGetMoney = false
    /**
     * Passed to the web fragment when it is first created. Later values reach an existing web
     * fragment through loadUrlWithParams instead.
     */
    private var url = ""

    override fun setLayout() {
        setContentView(R.layout.quant_dragon_tiger)
    }

    override fun refreshData() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores fragments added earlier. Picking them up
        // here stops showFragment from adding a second copy of each.
        for (f in supportFragmentManager.fragments) {
            when (f) {
                is DragonTigerBoardNowFragment -> nowFragment = f
                is DragonTigerBoardHistoryFragment -> historyFragment = f
                is DragonTigerBoardGetMoneyFragment -> getMoneyFragment = f
                is CustomWebFragment -> webFragment = f
            }
        }
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "新龙虎榜"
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
        // Without pay products, the tab at position 2 is removed and the bottom text is hidden.
        if (!MyApplication.instance.isShowPayProduct) {
            tabLayout?.removeTabAt(2)
            bottomText?.visibility = View.GONE
        }

    }

    /**
     * Shows the bottom text again only when pay products are enabled, so the GONE set in initViews
     * stays in force otherwise.
     */
    private fun showBottomText() {
        if (MyApplication.instance.isShowPayProduct) {
            bottomText?.visibility = View.VISIBLE
        }
    }

    private fun setListeners() {
        bottomText?.setOnClickListener {
            val tab = tabLayout!!.getTabAt(2)
            tab!!.select()
        }
        // The page switch waits 300 ms on the Timer thread and then returns to the main thread
        // through runOnUiThread, where fragment transactions have to run. Any position other than
        // 0 or 1 maps to page 2.
        tabLayout?.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener {
            override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            if (tab.position == 0) {
                                showFragment(0)
                            } else if (tab.position == 1) {
                                showFragment(1)
                            } else {
                                showFragment(2)
                            }
                        }
                    }
                }, 300)
            }

            override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab) {

            }

            override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab) {

            }
        })
    }

    /**
     * Tab 0's page is shown directly here because the timer does not exist yet. The Timer is
     * created last and only serves later selections.
     */
    private fun initData() {
        val tab = tabLayout!!.getTabAt(0)
        tab!!.select()
        showFragment(0)
        timer = Timer()
    }

    /**
     * 展示当前的fragment, 懒加载
     */
    private fun showFragment(position: Int) {
        // All hides, shows and adds for one switch go into a single transaction that is committed
        // at the end, so the container changes in one step.
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        if (position == 0) {
            if (webFragment != null) {
                fragmentTransaction.hide(webFragment!!)
            }
            if (getMoneyFragment != null) {
                fragmentTransaction.hide(getMoneyFragment!!)
            }
            if (historyFragment != null) {
                fragmentTransaction.hide(historyFragment!!)
            }
            if (nowFragment == null) {
                nowFragment = DragonTigerBoardNowFragment.newInstance()
                fragmentTransaction.add(R.id.contentLayout, nowFragment!!, "1")
            } else {
                fragmentTransaction.show(nowFragment!!)
            }
            showBottomText()

        } else if (position == 1) {
            if (historyFragment == null) {
                historyFragment = DragonTigerBoardHistoryFragment.newInstance()
                fragmentTransaction.add(R.id.contentLayout, historyFragment!!, "1")
            } else {
                fragmentTransaction.show(historyFragment!!)
            }

            if (webFragment != null) {
                fragmentTransaction.hide(webFragment!!)
            }
            if (getMoneyFragment != null) {
                fragmentTransaction.hide(getMoneyFragment!!)
            }
            if (nowFragment != null) {
                fragmentTransaction.hide(nowFragment!!)
            }
            showBottomText()
        } else if (position == 2) {
            // The bottom text leads to this tab, so it is hidden while the tab is showing.
            bottomText?.visibility = View.GONE

            // Example: after updateUrl(true, "") the native page is added or shown and the web
            // page, if it exists, is hidden. With the flag false, the web page is built from the
            // stored url.
            if ( showGetMoney ){
                if (getMoneyFragment == null) {
                    getMoneyFragment = DragonTigerBoardGetMoneyFragment.newInstance()
                    fragmentTransaction.add(R.id.contentLayout, getMoneyFragment!!, "1")
                } else {
                    fragmentTransaction.show(getMoneyFragment!!)
                }
                if (webFragment != null) {
                    fragmentTransaction.hide(webFragment!!)
                }
                if (historyFragment != null) {
                    fragmentTransaction.hide(historyFragment!!)
                }
                if (nowFragment != null) {
                    fragmentTransaction.hide(nowFragment!!)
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
                if (historyFragment != null) {
                    fragmentTransaction.hide(historyFragment!!)
                }
            }
            // This step covers both branches, since the web branch does not hide nowFragment
            // itself.
            if (nowFragment != null) {
                fragmentTransaction.hide(nowFragment!!)
            }
        }

        fragmentTransaction.commit()
    }

    /**
     * Stores the flag and url for the next time the third page is built. With flag true and an
     * empty url, the third tab is selected and the content switches to the third page at once.
     */
    override fun updateUrl(flag: Boolean, url: String) {
        showGetMoney = flag
        this.url = url
        // An existing web fragment reloads with the new url at once. If none exists yet, the url
        // is used when position 2 first builds the web page.
        if (webFragment != null) {
            webFragment!!.loadUrlWithParams(url)
        }
        if (flag && StringUtils.isEmpty(url)) {
            tabLayout?.getTabAt(2)?.select()
            showFragment(2)
        }
    }

    /**
     * Delivered only between onResume and onPause, because registration follows those callbacks.
     * Priority 100 runs this handler before lower-priority main-thread subscribers of the same
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun onCloseDialogEvent(event: AgreementClosedEvent) {
        val tab = tabLayout!!.getTabAt(0)
        tab!!.select()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Discards scheduled tab switches that have not run yet.
        timer?.cancel()
    }


}
