/*
 * Sets up the three coupon tabs through PageTabs, each a CouponListFragment built from its tab
 * index 0, 1 or 2. The unused tab's title is rewritten whenever couponCount is assigned.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.mvp.core.presenter.Presenter
import com.calveren.R
import com.calveren.base.activity.BaseActivity
import com.calveren.mvp.ui.fragment.CouponListFragment

/** The user's coupons by use status: unused (with their count), used, expired. */
class CouponActivity : BaseActivity<Presenter<Any>>() {
    var tips = ""
    /**
     * Assigning a count such as 3 fills it into the unused tab's format string. Until the first
     * assignment, the tab keeps the plain unused label set by PageTabs.
     */
    var couponCount = 0
        set(value) {
            field = value
            findViewById<AppCompatTextView>(R.id.tab_1_actv).text = getString(R.string.s_tab_coupon_unused_count, value)
        }

    override fun getLayoutId(): Int = R.layout.activity_second_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_title_coupon)
        PageTabs.setUp(this, intArrayOf(R.string.s_tab_coupon_unused, R.string.s_tab_coupon_used, R.string.s_tab_coupon_invalid)) {
            CouponListFragment.newInstance(it)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CouponActivity::class.java))
        }
    }
}
