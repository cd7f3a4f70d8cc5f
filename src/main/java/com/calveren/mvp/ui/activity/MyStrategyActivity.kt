/*
 * Builds the three tabs through PageTabs. Tab indexes 0 and 1 map to the subscribed strategies and
 * the subscription records, and any other index maps to the position adjustment records. The
 * screen's presenter is supplied through the RequiresPresenter annotation.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.presenter.activity.MyStrategyPresenter
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.mvp.ui.fragment.AdjustPositionRecordFragment
import com.calveren.mvp.ui.fragment.SubscribedStrategyFragment
import com.calveren.mvp.ui.fragment.SubscriptionRecordFragment
import com.module.mvp.annotation.RequiresPresenter

/** My strategies: the subscribed strategies, the subscription records and the position adjustments, as three tabs. */
@RequiresPresenter(MyStrategyPresenter::class)
class MyStrategyActivity : BaseCoroutineActivity<MyStrategyPresenter>() {
    override fun getLayoutId(): Int = R.layout.activity_second_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_title_my_strategy)
        // Tab 0 opens first because PageTabs clicks the first tab. Each click builds a new
        // fragment for its index, so switching back does not reuse the earlier one.
        PageTabs.setUp(this, intArrayOf(R.string.s_tab_subscribed, R.string.s_tab_sub_record, R.string.s_tab_adjust_record)) {
            when (it) {
                0 -> SubscribedStrategyFragment.newInstance()
                1 -> SubscriptionRecordFragment.newInstance()
                else -> AdjustPositionRecordFragment.newInstance()
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            start(context, null)
        }

        @JvmStatic
        fun start(context: Context, params: Map<String, String>?) {
            val intent = Intent(context, MyStrategyActivity::class.java)
            // Outside an activity, NEW_TASK is needed for startActivity to work.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
