/*
 * On confirm, checks the two fields in order and shows a toast for the first empty one. Only when
 * both are filled does it pass them to the presenter, whose callback closes the page.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.mvp.presenter.RealNameAuthPresenter
import com.module.mvp.annotation.RequiresPresenter
import com.zentalia.futures.util.ToastUtils

/** Real-name authentication as a page: name and ID card number, each required; once the server takes them, back. */
@RequiresPresenter(RealNameAuthPresenter::class)
class RealNameAuthActivity : BaseCoroutineActivity<RealNameAuthPresenter>() {
    override fun getLayoutId(): Int = R.layout.activity_realname_auth

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_title_realname_auth)
        val name = findViewById<AppCompatEditText>(R.id.relaname_acet)
        val idNum = findViewById<AppCompatEditText>(R.id.idnum_acet)
        findViewById<View>(R.id.sure_sb).setOnClickListener {
            // The name is checked first, so with both fields empty only the name prompt shows.
            // Note that the presenter takes the ID number first and the name second.
            when {
                // Only emptiness is checked, so text made of spaces passes and is sent untrimmed.
                name.text.isNullOrEmpty() -> ToastUtils.show(getString(R.string.s_plz_input_your_real_name))
                idNum.text.isNullOrEmpty() -> ToastUtils.show(getString(R.string.s_plz_input_id_num))
                else -> presenter.realNameAuth(idNum.text.toString(), name.text.toString()) { finish() }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RealNameAuthActivity::class.java))
        }
    }
}
