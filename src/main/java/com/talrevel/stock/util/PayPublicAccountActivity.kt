/*
 * Shows the company bank details for a public-account payment and lets the user copy the company
 * name or account number to the clipboard. onCreate lays out the status bar, binds the copy
 * buttons and pull-to-refresh, then loads data. A pull, or the initial call, sends an action
 * request whose success fills the views. Both success and error end the refresh animation.
 */
package com.talrevel.stock.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.BankInfoBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.ToastTool
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PayPublicAccountActivity : SystemBasicSubActivity() {
    override fun setLayout() {
        setContentView(R.layout.activity_pay_public_account)


    }

    /**
     * Lazy, so the system service is looked up on the first copy click rather than at
     * construction.
     */
    private val clipboardManager by lazy { getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        StatusBarHelper.setTransparent(this)
        setStatusBarPaddingAndHeight(mainTitleLayout)
        bindClickListeners()
        refreshData()
    }

    companion object {
        /**
         * The caller's context starts the activity with a plain intent carrying no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, PayPublicAccountActivity::class.java)
            context.startActivity(intent)
        }
    }
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvCompanyClip).setOnClickListener {
            // Copies whatever text the view currently shows, so before data loads it copies the
            // layout's default text.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, findViewById<TextView>(R.id.tvCompanyName).text.toString()))
            ToastTool.showToast("复制成功")
        }
        findViewById<TextView>(R.id.tvBankAccountClip).setOnClickListener {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, findViewById<TextView>(R.id.tvBankAccount).text.toString()))
            ToastTool.showToast("复制成功")
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout?) {
                refreshData()
            }

        })

    }


    override fun refreshData() {
        val parameters = ArrayList<KeyValueData>()
        parameters.add(KeyValueData("action", "getcompanybank"))
        parameters.add(KeyValueData("usertoken", UserManager.getUserToken()))
        // Added to mDisposables so the request shares the lifecycle the base activity applies to
        // that collection; the result is cast to BankInfoBean before display.
        mDisposables.add(NetworkRequest.request(964,parameters,BankInfoBean::class.java, NetworkRequest.ResultCallback {
            showBankInfo(it as BankInfoBean)
        }, NetworkRequest.ErrorCallback {
            it.printStackTrace()
            // The refresh indicator is stopped on error too, otherwise a failed pull would keep
            // spinning.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        }))

    }

    private fun showBankInfo(it: BankInfoBean) {
        titleNameView.text = it?.title
        findViewById<TextView>(R.id.tvTips).text = it?.tip
        findViewById<TextView>(R.id.tvCompanyName).text = it?.comanyname
        findViewById<TextView>(R.id.tvBankAccount).text = it?.bankaccount
        // This finishRefresh also ends the spinner left running by a pull-to-refresh.
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
    }
}
