/*
 * Hosts a two-page stock-picking screen in which a segmented tab drives a view pager whose two
 * pages are wrapper fragments created with arguments 1 and 2. Nothing is wired until the lazy-load
 * base calls onFirstVisible, which styles the status bar, pads the insert view and then builds the
 * tabs and title-button listeners. Between onStart and onStop the fragment is subscribed on the
 * default EventBus, so a StrategyEvent on the main thread returns both pager and tab to index 0.
 */
package com.talrevel.stock.pick.fragment

import kotterknife.bindView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import android.view.View
import android.widget.RelativeLayout
import com.talrevel.stock.LocalSearchActivity
import com.talrevel.stock.R
import com.talrevel.stock.event.StrategyEvent
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.LogoutEvent
import com.talrevel.stock.ui.component.NoTransViewPager
import com.talrevel.stock.ui.component.segment.SegmentedTab
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import com.talrevel.stock.util.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PickStockHomeFragment : BaseLazyLoadFragment() {

    private val statusBarInsert by bindView<View>(R.id.statusBarInsert)

    private val titleBackBtn by bindView<RelativeLayout>(R.id.titleBackBtn)

    private val innerTabLayout by bindView<SegmentedTab>(R.id.innerTabLayout)

    private val titleSearchBtn by bindView<RelativeLayout>(R.id.titleSearchBtn)

    private val viewPager by bindView<NoTransViewPager>(R.id.viewpager)


    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_pick_home
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        StatusBarUtil.applyStatusBar(baseActivity)
        StatusBarUtil.adjustStatusBarInsert(statusBarInsert, baseActivity)

        // Adapter and listeners are set up only from here, so the bound views are first touched
        // after the layout exists.
        bindListeners()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        StatusBarUtil.updateStatusBar(baseActivity)
    }

    private fun bindListeners() {
        setupTabs()

        titleSearchBtn.setOnClickListener {
            openLocalSearch()
        }
        titleBackBtn.setOnClickListener {
            baseActivity.finish()
        }
    }

    private fun openLocalSearch() {
        baseActivity.moveNextActivity(LocalSearchActivity::class.java, null)
    }

    private fun setupTabs() {
        val fm = childFragmentManager
        // Titles decide the adapter's page count, so this list and the fragment list must have the
        // same length, or getItem indexes past the fragments.
        val titles = arrayListOf("智能选股", "我的牛股")
        val fragments = arrayListOf(StockPickWrapperFragment.newInstance(1),
                StockPickWrapperFragment.newInstance(2))
        viewPager.adapter = TabPagerAdapter(fm, titles, fragments)
        viewPager.setNoScroll(true)
        // These labels repeat the titles separately, and their order must match the fragment list
        // because a tab's position is used directly as the pager index.
        innerTabLayout.setup(arrayListOf("智能选股", "我的牛股"))
        innerTabLayout.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener {
            override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                val index = tab.position
                // Example: tapping the second tab gives position 1, which shows the fragment made
                // with newInstance(2).
                viewPager.currentItem = index
            }

            override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab?) {

            }

            override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab) {

            }
        })
    }

    /**
     * Serves the pre-built fragments by position instead of creating new ones in getItem.
     */
    private inner class TabPagerAdapter(
            fm: FragmentManager,
            private val titles: List<String>,
            private val fragments: List<BaseLazyLoadFragment>) : FragmentStatePagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }


    companion object


    // Switches back to the first tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSubscribeStrategy(strategyEvent: StrategyEvent) {
        viewPager.currentItem = 0
        // Selecting the tab may call onTabSelected again, which only sets index 0 once more.
        innerTabLayout.getTabAt(0)?.select()
    }


    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so a StrategyEvent posted while the
        // fragment is stopped is not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogOut(logoutEvent: LogoutEvent) {

    }

}
