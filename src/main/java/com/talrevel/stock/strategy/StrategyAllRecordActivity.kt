/*
 * Opens a screen that reads a strategy id and course id from the launching intent, then after a
 * short delay creates one adjustments fragment, puts it in a pager and links a hidden tab bar to
 * that pager. The fragment list, the title array and the pager adapter share positions: the
 * fragment is added before the adapter is set, and each page title is read from tabTitles at the
 * same position as its fragment. start is the entry point that supplies the extras that onCreate
 * reads.
 */
package com.talrevel.stock.strategy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.core.content.ContextCompat
import android.view.View
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_strategy_all_record.*

class StrategyAllRecordActivity : SystemBasicSubActivity() {

    companion object {

        /**
         * The extra keys written here must match the keys that onCreate reads back.
         */
        fun start(context: Context, index: Int, strategyId: String, courseId: String) {
            val intent = Intent(context, StrategyAllRecordActivity::class.java).apply {
                putExtra("index", index)
                putExtra("strategyId", strategyId)
                putExtra("courseId", courseId)
            }
            context.startActivity(intent)
        }
    }

    // getPageTitle indexes this array by pager position, so it needs at least one entry for each
    // fragment in the list.
    val tabTitles = arrayOf("历史调仓")

    private val fragments = ArrayList<Fragment>()

    private var strategyId: String = ""

    private var courseId: String = ""

    override fun setLayout() {
        setContentView(R.layout.activity_strategy_all_record)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(content)
        StatusBarHelper.applyStatusBarStyle(this)
        strategyId = intent.getStringExtra("strategyId")
        courseId = intent.getStringExtra("courseId")
        ivBack.setOnClickListener {
            finish()
        }
        // These steps run in order after 300 ms. The fragment is added first so that getCount
        // returns 1 when the adapter is set. The tab bar is linked last because it needs a pager
        // that already has its adapter.
        Handler().postDelayed({
            addAdjustmentFragment()
            setupPager()
            setupTabSegment()
        }, 300)
    }

    private fun setupTabSegment() {
        // The tab bar stays hidden but is still bound to the pager.
        tabSegment.visibility = View.GONE
        tabSegment.setMode(1)
        tabSegment.setTypefaceProvider(DefaultTypefaceProvider())
        tabSegment.setTabColors(ContextCompat.getColor(tabSegment.context, R.color.C9),
                ContextCompat.getColor(tabSegment.context, R.color.divider)
        )
        tabSegment.setupWithViewPager(bottomPager, true, false)
        tabSegment.addOnTabSelectedListener(TabSelectedListener())

    }

    private fun setupPager() {
        // The adapter reads the fragments list each time it is called and returns the stored
        // instances rather than building new ones.
        bottomPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles[position]
            }
        }
    }

    private class TabSelectedListener : TabSegment.SimpleOnTabSelectedListener() {
        override fun onTabSelected(index: Int) {

        }
    }

    // Both methods return false, so tab titles are never bold, whether the tab is selected or not.
    private class DefaultTypefaceProvider : TabSegment.TypefaceProvider {
        override fun isNormalTabBold(): Boolean {
            return false
        }

        override fun isSelectedTabBold(): Boolean {
            return false
        }
    }

    //获取策略历史调仓数据
    private fun addAdjustmentFragment(){
        fragments.add(
                StrategyAdjustmentsFragment.newInstance(1, strategyId, courseId))
    }

    override fun refreshData() {

    }
}
