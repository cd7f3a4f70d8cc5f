/*
 * Hosts a two-tab pager whose pages depend on the PAGER_TYPE argument: type 1 shows
 * StockPickFragment and DiscoveryHKUSSmartStockFragment, and type 2 shows MyPickedStockFragment
 * and MineChooseStockFragment. The pages are built lazily in onFirstVisible, which also sets
 * pagerType; until then pagerType keeps its default of 1. EventBus events can move the pager:
 * StrategyEvent selects a tab for type 1, and ChangeStockPickEvent can send type 2 back to the
 * first tab. For type 2, a tab selection or a ChangeStockPickEvent that needs login returns the
 * pager to the first tab after one second.
 */
package com.talrevel.stock.pick.fragment

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import android.util.Log

import com.talrevel.stock.R
import com.talrevel.stock.event.ChangeStockPickEvent
import com.talrevel.stock.event.StrategyEvent
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:添加添加自选pager包装类fragment
 */
class StockPickWrapperFragment : BaseLazyLoadFragment() {
    /**
     * Read from arguments only in onFirstVisible, so event handlers that run earlier see the
     * default 1.
     */
    private var pagerType = 1//页面类型 1：智能选股页面，2: 添加自选页面
    private val topTabLayout: TabSegment by bindView(R.id.topTabLayout)
    private val vpLayout: ViewPager by bindView(R.id.vpLayout)

    override fun getLayoutId(): Int = R.layout.layout_stock_pick_wrapper

    companion object {
        /**
         * The only place PAGER_TYPE is put into the arguments, which onFirstVisible reads with !!
         * and so requires.
         */
        fun newInstance(pagerType: Int): StockPickWrapperFragment {
            val bundle = Bundle().apply {
                putInt("PAGER_TYPE", pagerType)
            }
            return StockPickWrapperFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        val fragmentList: ArrayList<BaseLazyLoadFragment> = ArrayList()
        // The fallback of 1 applies when the bundle has no PAGER_TYPE.
        pagerType = arguments!!.getInt("PAGER_TYPE", 1)
        when (pagerType) {
            1 -> {
                fragmentList.add(StockPickFragment.createInstance())
                fragmentList.add(DiscoveryHKUSSmartStockFragment.newInstance())//添加港美股选股
            }
            2 -> {
                fragmentList.add(MyPickedStockFragment.newInstance())//添加我选的股
                fragmentList.add(MineChooseStockFragment.newInstance())
            }
            else -> {
                fragmentList.clear()
            }
        }
        // The titles list is the same for both types, and the adapter takes its page count from
        // it.
        vpLayout.adapter = TabPagerAdapter(childFragmentManager, listOf("沪深", "港美股"), fragmentList)
        topTabLayout.setupWithViewPager(vpLayout, true)
        // Only onTabSelected does anything, and only for type 2.
        topTabLayout.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                //点击添加自选
                if (pagerType == 2 && index != 0 && UserManager.needLogin(baseActivity)) {
                        Log.i("testqq", "onTabSelected")
                        Handler().postDelayed({
                            vpLayout.currentItem = 0
                            // Refreshes the indicator so it matches the page that was set in code.
                            topTabLayout.notifyDataChanged()
                        }, 1000)
                }
            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {

            }
        })
    }

    /**
     * 操盘策略改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSubscribeStrategy(event: StrategyEvent) {
        // Type 2 ignores strategy changes; event.position is used directly as the page index.
        if (pagerType == 1) {
            vpLayout.currentItem = event.position
        }
    }

    /**
     * 点击添加自选股
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun toChangeStockPickItemEvent(event: ChangeStockPickEvent) {
        // Removing the sticky event means it is handled once, rather than again on each later
        // register in onStart.
        EventBus.getDefault().removeStickyEvent(event)
        Log.i("test11", "event")
       // Acts only for type 2 with no login, on a page other than the first, and when needLogin
       // returns true; the reset uses the same one-second delay as onTabSelected.
       if (pagerType == 2 && !UserManager.isLogin() && vpLayout.currentItem != 0 && UserManager.needLogin(baseActivity)) {
               Handler().postDelayed({
                   vpLayout.currentItem = 0
                   topTabLayout.notifyDataChanged()
               }, 1000)
       }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits event handling to the started
        // state; a sticky ChangeStockPickEvent posted while stopped is delivered on the next
        // register.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The page count and titles come from titles, and getItem indexes fragments by the same
     * position.
     */
    private class TabPagerAdapter(fm: FragmentManager, private val titles: List<String>, private val fragments: ArrayList<BaseLazyLoadFragment>) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
