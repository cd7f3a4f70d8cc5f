/*
 * Hosts two trade pages in a pager that cannot be swiped, switched by a radio group: a web page
 * from UrlBuilder.tradeUrl at index 0 and a TradeManager fragment at index 1. The radio listener
 * maps the checked button to a page index and moves the pager. The page listener then sets the
 * window's soft-input mode for that page. The start helper copies optional string extras into the
 * launching intent.
 */
package com.calveren.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chart.UrlBuilder
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineToolbarActivity
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.ui.adapter.CommonPagerAdapter
import com.calveren.mvp.ui.fragment.WebX5Fragment
import com.talrevel.trade.TradeManager
import kotlinx.android.synthetic.main.activity_multiple_trade.*

class MultipleTradeActivity : BaseCoroutineToolbarActivity<BaseCoroutinePresenter<*>>() {

    // Starts at -1 so the first radio check always differs and moves the pager.
    private var currentPosition: Int = -1

    override fun isImmersiveStyle(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        multiple_rg.setOnCheckedChangeListener { _, checkedId ->
            val position = if (checkedId == R.id.tab_normal_rb) 0 else 1
            // Skips setting the pager again when the checked button already matches the current
            // page.
            if (currentPosition != position) {
                currentPosition = position
                hvp.currentItem = position
            }
        }

        hvp.setIsAnimation(true)
        // With swiping off, page changes come only from the radio group.
        hvp.setIsScrollable(false)
        hvp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // The web page at index 0 resizes the window for the keyboard; the other page pans
                // instead.
                if (position == 0) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                } else {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
            }
        })
        val titles = hvp.resources.getStringArray(R.array.multiple_trade_titles).toList()
        val fragments = ArrayList<Fragment>()
        fragments.add(WebX5Fragment.newInstance(UrlBuilder.tradeUrl(mContext)))
        fragments.add(TradeManager.newInstanceNormalDfHomeFragment(false, 0) { true })
        val adapter = CommonPagerAdapter(supportFragmentManager, fragments, titles)
        // With two titles the limit is 2, so the page not shown stays loaded instead of being
        // recreated.
        hvp.offscreenPageLimit = titles.size
        hvp.adapter = adapter
        // Checking after the adapter is attached runs the radio listener, which maps tab_normal_rb
        // to 0 (not -1) and selects page 0.
        multiple_rg.check(R.id.tab_normal_rb)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_multiple_trade
    }

    companion object {
        @JvmStatic
        fun start(activity: AppCompatActivity, map: Map<String, String>? = null) {
            val intent = Intent(activity, MultipleTradeActivity::class.java)
            // A null map launches the activity with no extras.
            if (map != null) {
                for ((key, value) in map) {
                    intent.putExtra(key, value)
                }
            }
            activity.startActivity(intent)
        }

    }
}
