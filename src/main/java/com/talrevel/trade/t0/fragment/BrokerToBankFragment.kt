/*
 * Lets the user move money from a broker fund account to a bank account for the current strategy
 * token. Account info is fetched through requestData whenever the view is built or the fragment
 * resumes; it is stored in fundAccountBean, and the bank name and withdrawable amount are shown.
 * Text listeners copy both input fields into string fields and enable the transfer button only
 * when both are filled. A click re-validates those strings, requires the account info to be
 * loaded, then posts securityTurnBank and shows a result dialog.
 */
package com.talrevel.trade.t0.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import app.network.RxSchedulers
import app.util3.ToastUtil
import app.sdk.trade.network.interceptor.robotSubscribe
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.addOnTextChanged
import com.talrevel.trade.R
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.dialog.CustomDialogFragment
import com.talrevel.trade.t0.entity.RobotFundAccountInfoBean
import com.talrevel.trade.t0.robot.TradeRobotApiManager

class BrokerToBankFragment : BaseLazyLoadFragment() {

    /**
     * Null until the first getFundAccount response arrives, and replaced by each later response,
     * which may set it back to null when that response carries no data.
     */
    private var fundAccountBean: RobotFundAccountInfoBean? = null
    private lateinit var bankNameView: TextView
    private lateinit var transferMoneyNumEditView: EditText
    private lateinit var bankPasswordEditView: EditText
    private lateinit var transferBtn: TextView
    private lateinit var transferTipsView: TextView
    private lateinit var availableNumView: TextView

    companion object {
        /**
         * Gives the fragment an empty arguments Bundle and calls setCanLoad(true) before it is
         * attached.
         */
        fun createInstance() =
            BrokerToBankFragment().apply { arguments = Bundle(); setCanLoad(true) }
    }

    override fun getLayoutId()=R.layout.trade_fragment_robot_brokertobank

    override fun initView(parentView: View?) {
        // Without a root view the lateinit views are never assigned, so the listeners and the
        // first request are skipped as well.
        parentView ?: return
        bankNameView = parentView.findViewById(R.id.bankName)
        transferMoneyNumEditView = parentView.findViewById(R.id.transferMoneyNumEditView)
        bankPasswordEditView = parentView.findViewById(R.id.bankPasswordEditView)
        transferBtn = parentView.findViewById(R.id.transferBtn)
        transferTipsView = parentView.findViewById(R.id.transferTips)
        availableNumView = parentView.findViewById(R.id.availableNum)
        bindEditListeners()
        requestData()
    }

    /**
     * Copies of the two edit fields, kept current by the listeners; transferRequest and
     * changeButtonBg read these instead of the views.
     */
    private var transferNumStr = ""
    private var bankPasswordStr = ""

    private fun bindEditListeners() {
        transferMoneyNumEditView.addOnTextChanged{s,_,_,_->
            transferNumStr = s.toString()
            changeButtonBg()
        }
        bankPasswordEditView.addOnTextChanged{s,_,_,_->
            bankPasswordStr = s.toString()
            changeButtonBg()
        }
        transferBtn.setOnClickListener {
            //请求接口
            transferRequest()
        }
    }

    private fun transferRequest() {
        // The amount is checked first, so when both fields are empty only the amount field shakes
        // and only its message is shown.
        if (TextUtils.isEmpty(transferNumStr)) {
            shakeEditText(transferMoneyNumEditView)
            ToastUtil.showCancel("请输入转账金额")
            return
        } else if (TextUtils.isEmpty(bankPasswordStr)) {
            shakeEditText(bankPasswordEditView)
            ToastUtil.showCancel("请输入银行密码")
            return
        }
        // If account info has not arrived yet, it is requested again and no transfer is sent.
        if (fundAccountBean == null) {
            requestBankInfo()
            ToastUtil.showCancel("银行信息获取中，请稍后重试")
            return
        }
        // Amount and password are sent as the typed strings with no numeric parsing; the three ids
        // come from the loaded account bean.
        val param = mapOf(
            "StrategyToken" to TradeRobotManager.getCurrentStrategyToken(),
            "Amount" to transferNumStr,
            "TradePassWord" to bankPasswordStr,
            "BankAccountId" to fundAccountBean?.bankAccountId,
            "BankId" to fundAccountBean?.bankId,
            "FundAccountId" to fundAccountBean?.fundAccountId
        )
        TradeRobotApiManager.api().hxApi().securityTurnBank(param)
            .compose(  RxSchedulers.ioMain(this) )
            .robotSubscribe ({ data ->
                if(data.error_no==0&&data.data?.result==0){
                    // Clearing the fields fires the text listeners, which empties the stored
                    // strings and disables the button again.
                    transferMoneyNumEditView.setText("")
                    bankPasswordEditView.setText("")
                    val builder = CustomDialogFragment.Builder(context!!)
                    val dialog = CustomDialogFragment.newInstance(builder)
                    builder.setTitle("")
                        .setContent("转账成功")
                        .setBtnText("确定")
                    dialog.show(childFragmentManager,"")
                }else{
                    val builder = CustomDialogFragment.Builder(context!!)
                    val dialog = CustomDialogFragment.newInstance(builder)
                    builder.setTitle("转账失败")
                        .setContent(data.error_info)
                        .setBtnText("确定")
                    dialog.show(childFragmentManager,"")
                }
            }, fragment = this, isShowLoading = true, showHttpErrorMsg = true)

    }

    private fun changeButtonBg() {
        // Enabled only when both strings are non-empty, e.g. amount "100" with an empty password
        // leaves the button disabled.
        if (!TextUtils.isEmpty(transferNumStr) && !TextUtils.isEmpty(bankPasswordStr)) {
            transferBtn.isEnabled = true
        } else
            transferBtn.isEnabled = false
    }

    private fun shakeEditText(view: View) {
        val shake = AnimationUtils.loadAnimation(context, R.anim.trade_shake)// 加载动画资源文件
        // CycleInterpolator(7f) runs the animation curve through seven cycles within its duration,
        // producing the back-and-forth shake.
        shake.interpolator = CycleInterpolator(7f)
        view.startAnimation(shake)
    }

    private fun requestBankInfo() {
        // Unlike the transfer call, this uses ioMain() without the fragment and shows no loading
        // indicator.
        TradeRobotApiManager.api().hxApi().getFundAccount(mapOf("strategyToken" to TradeRobotManager.getCurrentStrategyToken()))
            .compose(RxSchedulers.ioMain())
            .robotSubscribe ({
                fundAccountBean = it.data
                bankNameView.text=it.data?.bankName
                availableNumView.text=it.data?.withdrawableText
            }, fragment = this)

    }


    override fun onFragmentResume(isFirstVisible: Boolean) {
        super.onFragmentResume(isFirstVisible)
        // Reloads account info on every resume so the shown balance reflects transfers made
        // elsewhere.
        requestData()
    }

    override fun requestData() {
        requestBankInfo()
    }

}
