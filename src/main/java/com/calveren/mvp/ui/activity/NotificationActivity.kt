/*
 * Sets up two tabs through PageTabs, each a NotificationListFragment for its index 0 or 1. It then
 * switches to the second tab when the "index" extra is "1".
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
import com.calveren.mvp.ui.fragment.NotificationListFragment

/** The user's notifications: strategy notifications and system notices, as two tabs ("index"). */
class NotificationActivity : BaseActivity<Presenter<Any>>() {
    override fun getLayoutId(): Int = R.layout.activity_second_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_title_notification)
        PageTabs.setUp(this, intArrayOf(R.string.s_tab_strategy_notice, R.string.s_tab_system_notice)) {
            NotificationListFragment.newInstance(it)
        }
        // PageTabs has already selected the first tab, so this click replaces its fragment with
        // the system notices. Any other value keeps the first tab.
        if (intent.getStringExtra("index") == "1") findViewById<View>(R.id.tab_2_actv).performClick()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            start(context, null)
        }

        @JvmStatic
        fun start(context: Context, params: Map<String, String>?) {
            val intent = Intent(context, NotificationActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Each param becomes a string extra, which is how "index" reaches initView.
            params?.forEach { (key, value) -> intent.putExtra(key, value) }
            context.startActivity(intent)
        }
    }
}
