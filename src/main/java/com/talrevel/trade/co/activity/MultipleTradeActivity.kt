/*
 * Shows two trade pages in a ViewPager and lets a radio group pick between them. Page 0 is a
 * normal-trade page for broker type "10", and page 1 comes from TradeManager. Both pages are made
 * once in onCreate and handed to the adapter by index.
 */
package com.talrevel.trade.co.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.co.fragment.NormalTradeFragment

/**
 * The module's multi-account trade page: normal trade with the Huaxin account (page 0) and the margin
 * home (page 1), switched by the radio group under the pager.
 */
class MultipleTradeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multiple_trade)
        val pages = listOf<Fragment>(
                NormalTradeFragment().apply { arguments = Bundle().apply { putString("BUNDLE_BROKER_TYPE", "10") } },
                TradeManager.newInstanceNormalDfHomeFragment(false, 0) { true })
        val pager = findViewById<ViewPager>(R.id.hvp)
        // A limit of 2 keeps both pages alive while switching; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed.
        pager.offscreenPageLimit = pages.size
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
        }
        // Any checked button other than tab_normal_rb selects page 1.
        findViewById<RadioGroup>(R.id.multiple_rg).setOnCheckedChangeListener { _, checkedId ->
            pager.currentItem = if (checkedId == R.id.tab_normal_rb) 0 else 1
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            context.startActivity(Intent(context, MultipleTradeActivity::class.java)
                    .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
