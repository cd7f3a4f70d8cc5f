/*
 * Shows a confirmation screen whose title and description come from a network response requested
 * as soon as the screen is created. The enter button opens StrategyDetailsActivity with "4" and
 * closes this screen.
 */
package com.talrevel.stock.robotassistant

import android.os.Bundle
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.network.NetworkRequest.ResultCallback
import com.talrevel.stock.tool.ToastTool

/**
 * 介绍: 创建成功启动提示页面
 */
class CreateSuccessActivity : SystemBasicSubActivity() {

    override fun setLayout() {
        setContentView(R.layout.robot_create_successful)
    }

    private val text: TextView by bindView(R.id.text)
    private val description: TextView by bindView(R.id.description)
    private val enterBtn: TextView by bindView(R.id.enterBtn)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout as View)
        getEnterButton().setOnClickListener {
            StrategyDetailsActivity.start(this@CreateSuccessActivity, "4")
            finish()
        }
        refreshData()

    }


    /**
     * Called once from onCreate. The response goes to handleRefreshResult and a failure goes to
     * StackTraceErrorHandler.
     */
    override fun refreshData() {
        mDisposables.add(
                NetworkRequest.request(false, false, 891, null, false,
                        RobotBaseData::class.java, ResultCallback<RobotBaseData> {
                    handleRefreshResult(it as RobotBaseData)
                }, StackTraceErrorHandler))
    }

    /**
     * On error_no 0, strategyName fills the title and text fills the description; if data is null,
     * both get null. Otherwise error_info is shown as a toast.
     */
    private fun handleRefreshResult(req: RobotBaseData) {
        if (req.error_no == 0) {
            titleNameView.text = req.data?.strategyName
            getDescriptionView().text = req.data?.text
        } else {
            ToastTool.showToast(req.error_info)
        }
    }

    private fun getDescriptionView() = description

    private fun getEnterButton() = enterBtn


    /**
     * Unlike the login screen's handler, this one shows the throwable's message, falling back to
     * toString when the message is null.
     */
    private object StackTraceErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
            ToastTool.showToast(throwable.message ?: throwable.toString())
        }
    }
}
