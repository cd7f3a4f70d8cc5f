package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.mvp.core.presenter.Presenter
import com.calveren.R
import com.calveren.base.activity.BaseActivity

/** The VIP center; its content (VIPCenterPresenter) is a later job. */
class VIPCenterActivity : BaseActivity<Presenter<Any>>() {
    override fun getLayoutId(): Int = R.layout.activity_second_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<android.view.View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_title_vip_center)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VIPCenterActivity::class.java))
        }
    }
}
