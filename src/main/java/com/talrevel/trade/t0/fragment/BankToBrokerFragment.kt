/*
 * A lazily loaded fragment that moves money from a bank account into the securities fund account
 * of the current trading robot strategy. Each resume calls requestData, which fetches the fund
 * account info, stores it in mFundAccountBean and shows the bank name. Two text watchers copy the
 * amount and password into string fields and enable the transfer button once both are non-empty.
 * Tapping the button checks those fields and the account info, then posts the transfer with the
 * stored ids and shows the result in a dialog.
 */
package com.talrevel.trade.t0.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import app.interceptor.robotSubscribe
import app.network.RxSchedulers
import app.util3.ToastUtil
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.onTextChange
import com.talrevel.trade.R
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.dialog.CustomDialogFragment
import com.talrevel.trade.t0.entity.RobotFundAccountInfoBean
import com.talrevel.trade.t0.robot.TradeRobotApiManager

class BankToBrokerFragment : BaseLazyLoadFragment() {
    private lateinit var bankName: TextView //银行名称
    private lateinit var transferMoneyNumEditView: EditText //转账金额输入框
    private lateinit var bankPasswordEditView: EditText //银行密码输入框
    private lateinit var transferBtn: TextView //转账按钮
    private lateinit var transferTips: TextView //转账提示

    /**
     * Null until getFundAccount succeeds. The transfer reads its bank and fund account ids from
     * here, so before that it is not sent.
     */
    private var mFundAccountBean : RobotFundAccountInfoBean? = null
    /**
     * Holds the raw typed text, updated on every change, and is sent unparsed as the Amount value.
     */
    private var transferNumStr = ""
    private var bankPasswordStr = ""

    companion object {
        /**
         * The arguments bundle is empty, and lazy loading is switched on in the base class.
         */
        fun newInstance(): BankToBrokerFragment {
            val args = Bundle()
            val fragment = BankToBrokerFragment()
            fragment.arguments = args
            fragment.setLazyLoad(true)
            return fragment
        }
    }

    /**
     * Runs on every resume, the first included, so account info is fetched again each time the
     * page comes back.
     */
    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        requestData()
    }

    override val layoutId: Int
        get() = R.layout.trade_fragment_robot_banktobroker

    override fun initView(view: View?) {
        view?.run {
            bankName = findViewById(R.id.bankName)
            transferMoneyNumEditView = findViewById(R.id.transferMoneyNumEditView)
            bankPasswordEditView = findViewById(R.id.bankPasswordEditView)
            transferBtn = findViewById(R.id.transferBtn)
            transferTips = findViewById(R.id.transferTips)

            // Listeners are attached only after all five views are bound, since they read and
            // write the fields and the button.
            setEvent()
        }

    }

    private fun setEvent() {
        transferMoneyNumEditView.onTextChange { sequence: CharSequence?, _: Int, _: Int, _: Int ->
            transferNumStr = sequence.toString()
            changeButtonBg()
        }

        bankPasswordEditView.onTextChange { sequence: CharSequence?, _: Int, _: Int, _: Int ->
            bankPasswordStr = sequence.toString()
            changeButtonBg()
        }

        transferBtn.setOnClickListener {
            transferRequest()
        }
    }

    //发起银证转账请求
    private fun transferRequest() {
        // The checks run in order: amount, password, account info. The first failure shows its one
        // message and returns, so each tap gives at most one prompt.
        if (transferNumStr.isNullOrEmpty()) {
            shakeEditText(transferMoneyNumEditView)
            ToastUtil.showCancel("请输入转账金额")
            return
        }

        if (bankPasswordStr.isNullOrEmpty()) {
            shakeEditText(bankPasswordEditView)
            ToastUtil.showCancel("请输入银行密码")
            return
        }

        // Account info may still be loading or its fetch may have failed. This starts another
        // fetch and asks the user to tap again rather than waiting for it.
        if (mFundAccountBean == null) {
            requestBankInfo()
            ToastUtil.showCancel("银行信息获取中，请稍后重试")
            return
        }

        // A loading indicator is shown during the request, and the user can cancel it.
        TradeRobotApiManager.api().hxApi()
            .bankTurnSecurity(
                mapOf(
                    "StrategyToken" to TradeRobotManager.currentStrategyToken,
                    "Amount" to transferNumStr,
                    "TransferPassWord" to bankPasswordStr,
                    "BankAccountId" to mFundAccountBean?.bankAccountId,
                    "BankId" to mFundAccountBean?.bankId,
                    "FundAccountId" to mFundAccountBean?.fundAccountId
                )
            )
            .compose(RxSchedulers.ioMain(this))
            .robotSubscribe(
                onSuccess = {
                    if (it.error_no == 0 && it?.data?.result == 0) {
                        // Clearing the fields fires the text watchers, which empty the stored
                        // strings and disable the button again.
                        transferMoneyNumEditView.setText("")
                        bankPasswordEditView.setText("")
                        val builder = CustomDialogFragment.Builder(context!!)
                        val dialog = CustomDialogFragment.newInstance(builder)
                        builder.setTitle("")
                            .setContent("转账成功")
                            .setBtnText("确定")
                        dialog.show(childFragmentManager, "")
                    } else {
                        // This branch covers any nonzero error_no or data.result, and the dialog
                        // shows the server's error_info text.
                        val builder = CustomDialogFragment.Builder(context!!)
                        val dialog = CustomDialogFragment.newInstance(builder)
                        builder.setTitle("转账失败")
                            .setContent(it.error_info)
                            .setBtnText("确定")
                        dialog.show(childFragmentManager, "")
                    }
                },
                fragment = this,
                showLoading = true,
                cancelable = true
            )
    }

    private fun changeButtonBg() {
        // The button is enabled exactly when both strings are non-empty. An amount of "0" or "abc"
        // still enables it.
        if (transferNumStr.isNullOrEmpty() || bankPasswordStr.isNullOrEmpty()) {
            transferBtn.isEnabled = false
        } else {
            transferBtn.isEnabled = true
        }
    }

    private fun shakeEditText(view: View) {
        val shake = AnimationUtils.loadAnimation(context, R.anim.trade_shake)//加载动画资源文件
        // CycleInterpolator(7f) repeats the curve seven times over the animation's duration, which
        // turns a single movement into a quick back-and-forth shake.
        val interpolator = CycleInterpolator(7f)
        shake.interpolator = interpolator
        view?.startAnimation(shake) //给组件播放动画效果
    }

    private fun requestBankInfo() {
        // Unlike the transfer, this call passes no fragment to ioMain and shows no loading
        // indicator. Only onSuccess writes mFundAccountBean, so a response with null data sets it
        // back to null.
        TradeRobotApiManager.api().hxApi()
            .getFundAccount(mapOf("strategyToken" to TradeRobotManager.currentStrategyToken))
            .compose(
                RxSchedulers.ioMain()
            )
            .robotSubscribe(
                onSuccess = {
                    mFundAccountBean = it?.data
                    bankName.text = it?.data?.bankName
                },
                fragment = this
            )
    }

    override fun requestData() {
        requestBankInfo()
    }
}
