/*
 * Shows the signed-in user's current nickname in an edit box. On save it sends the trimmed text to
 * the presenter, and the screen closes only from the presenter's callback.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.chart.UserSession
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.mvp.presenter.AlertNickNamePresenter
import com.module.mvp.annotation.RequiresPresenter

/** Changing the nickname: the current one to edit; once the server takes the new one, back to the profile. */
@RequiresPresenter(AlertNickNamePresenter::class)
class AlertNickNameActivity : BaseCoroutineActivity<AlertNickNamePresenter>() {
    override fun getLayoutId(): Int = R.layout.activity_alert_nick_name

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_title_alert_nick_name)
        val edit = findViewById<AppCompatEditText>(R.id.nickname_acet)
        // Missing user info yields null here, which leaves the field empty.
        edit.setText(UserSession.getUserInfo()?.nickname)
        findViewById<AppCompatTextView>(R.id.save_actv).setText(R.string.s_save)
        findViewById<View>(R.id.save_actv).setOnClickListener {
            // The text is read and trimmed at click time, so " abc " is sent as "abc", including
            // any edits made after the screen opened. finish waits for the presenter's callback.
            presenter.requestSetNickName(edit.text.toString().trim()) { finish() }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AlertNickNameActivity::class.java))
        }
    }
}
