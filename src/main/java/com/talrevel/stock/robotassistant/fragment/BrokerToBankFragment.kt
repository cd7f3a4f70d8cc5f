/*
 * Shows a brokerage-to-bank transfer form: it loads the transferable amount, collects an amount
 * and a bank password, and submits the transfer. newInstance packs the user id and bank name into
 * arguments, which initView reads back into fields and the bank label. On first visibility the
 * listeners are bound and the amount is queried, and every resume queries it again. A shared
 * TextWatcher keeps amount and password in sync with the inputs and recolours the button, and
 * onTransferClick checks those cached values before posting the request and showing the result in
 * a dialog.
 */
package com.talrevel.stock.robotassistant.fragment

import kotterknife.bindView
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBankData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment

/**
 * 证券转银行
 */
@Suppress("DEPRECATION", "NAME_SHADOWING")
class BrokerToBankFragment : BaseLazyLoadFragment() {

    companion object Factory {
        /**
         * bankName may be null; initView then reads null back and the label shows empty text.
         */
        fun newInstance(userId: String, bankName: String?): BrokerToBankFragment {
            val bundle = Bundle()
            val fragment = BrokerToBankFragment()
            bundle.putString("userId", userId)
            bundle.putString("bankName", bankName)
            fragment.arguments = bundle
            // Lazy inflation ties setup to onFirstVisible, so listeners are bound only once the
            // fragment is first shown.
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    private val bankName: TextView by bindView(R.id.bankName)
    private val transferMoneyNumEditView: EditText by bindView(R.id.transferMoneyNumEditView)
    private val bankPasswordEditView: EditText by bindView(R.id.bankPasswordEditView)
    private val transferBtn: TextView by bindView(R.id.transferBtn)
    private val transferTips: TextView by bindView(R.id.transferTips)
    private val availableNum: TextView by bindView(R.id.availableNum)

    /**
     * userId is read from arguments but not used in any request here.
     */
    private var userId: String? = ""
    private var bankNameArg: String? = ""
    /**
     * amount and password are caches that only the watcher and a successful transfer write, and
     * every check reads them instead of the EditTexts.
     */
    private var amount: String = ""
    private var password: String = ""


    // region requestData
    override fun requestData() {
        // The query sends only the strategy token; success fills availableNum with
        // convertibleAmount, and a failure code shows error_info as a toast.
        val list = mutableListOf<KeyValueData>()
        list.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(activity)))
        this.mDisposables.add(NetworkRequest.request(true, false, 888, list, false, RobotBankData::class.java,
                object : NetworkRequest.ResultCallback<RobotBankData> {
                    override fun onResult(data: RobotBankData) {
                        if (data.error_no == 0) {
                            // If data.data is null the label is set to null and shows empty.
                            availableNum.text = data.data?.convertibleAmount
                        } else {
                            ToastTool.showToast(data.error_info)
                        }
                    }
                }, BankQueryErrorListener))
    }
    // end region

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Listeners must be bound before any typing can update the cached values.
        bindListeners()
        requestData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_robot_brokertobank
    }

    override fun initView(view: View) {
        bankNameArg = arguments?.getString("bankName")
        userId = arguments?.getString("userId")
        bankName.text = bankNameArg
    }

    //region 绑定控件
    private fun bindListeners() {
        transferMoneyNumEditView.addTextChangedListener(textWatcher)
        bankPasswordEditView.addTextChangedListener(textWatcher)
        transferBtn.setOnClickListener {
            onTransferClick()
        }
    }
    // end region


    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // Re-querying on each resume keeps the available amount current after returning to the
        // screen.
        requestData()
    }

    // region 点击转账
    private fun onTransferClick() {
        // Each empty field shakes its own input and stops the request, and the amount is checked
        // first.
        if (TextUtils.isEmpty(amount)) {
            shakeView(transferMoneyNumEditView)
            ToastTool.showToast("请输入转账金额")
            return
        }
        if (TextUtils.isEmpty(password)) {
            shakeView(bankPasswordEditView)
            ToastTool.showToast("请输入银行密码")
            return
        }
        // The amount is sent as typed, with no numeric parsing, alongside the token, the password
        // and the security id from UserManager.
        val list = mutableListOf<KeyValueData>()
        list.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(activity)))
        list.add(KeyValueData("Amount", amount))
        list.add(KeyValueData("TradePassWord", password))
        list.add(KeyValueData("securityId", UserManager.getSecurityId(activity)))
        this.mDisposables.add(NetworkRequest.request(true, false, 887, list, false, RobotBaseData::class.java,
                object : NetworkRequest.ResultCallback<RobotBaseData> {
                    override fun onResult(data: RobotBaseData) {
                        //1.请求结束
                        if (data.error_no == 0 && data.data != null && data.data!!.result == 0) {
                            // Clearing both fields goes through textWatcher, which updates only
                            // the cached value of the field that has focus, so both are cleared here.
                            transferMoneyNumEditView.setText("")
                            bankPasswordEditView.setText("")
                            // Both caches are reset directly so the button state cannot depend on
                            // which field had focus.
                            amount = ""
                            password = ""
                            // With both caches empty this sets the grey background.
                            refreshTransferButton()
                            baseActivity.run {

                                val builder = CustomDialogFragment.Builder(this)
                                val dialog = CustomDialogFragment.Factory.newInstance(ADLinkData(), builder)
                                builder.title("")
                                        .content("转账成功")
                                        .buttonText("确定")
                                // Both dialogs use the child fragment manager, so they belong to
                                // this fragment instead of the activity.
                                dialog.show(childFragmentManager, "")
                            }
                        } else {

                            // Any nonzero error_no, a missing data object or a nonzero result
                            // lands here and shows the server's error_info.
                            baseActivity.run {
                                val builder = CustomDialogFragment.Builder(this)
                                val dialog = CustomDialogFragment.Factory.newInstance(ADLinkData(), builder)
                                builder.title("转账失败")
                                        .content(data.error_info)
                                        .buttonText("确定")
                                dialog.show(childFragmentManager, "")
                            }
                        }
                    }
                }, TransferErrorListener))
    }
    // end region

    private object TransferErrorListener : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
            // A failed transfer request shows a toast that tells the user to check the result
            // later, and the fields keep their values.
            ToastTool.showToast("转账请求失败，请稍后查询转账结果")
        }
    }

    private object BankQueryErrorListener : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            // A failed balance query shows nothing and leaves the previous amount on screen.
            throwable.stackTrace
        }
    }

    private fun shakeView(v: View) {
        val shake = AnimationUtils.loadAnimation(baseActivity, R.anim.shake)
        // A cycle of 7 repeats the shake animation seven times over its duration.
        val c = CycleInterpolator(7f)
        shake.interpolator = c
        v.startAnimation(shake)
    }

    /**
     * One watcher serves both inputs, so it tells them apart by focus instead of by the Editable
     * it receives.
     */
    private var textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val string = s.toString()
            // The first space is removed, wherever it is. Deleting from the Editable fires
            // afterTextChanged again.
            if (StringUtils.containsSpace(string)) {
                // Only one space is removed per call; for "1 2 3" the nested calls remove them one
                // at a time until "123" remains.
                val space = string.indexOfFirst { it.isWhitespace() }
                s.delete(space, space + 1)
                ToastTool.showToast("不可输入空格")
                // Returning skips caching the spaced text, because the nested call triggered by
                // the delete caches the cleaned text and refreshes the button.
                return
            }
            when {
                // If neither field has focus nothing is cached, yet the button is still refreshed
                // from the old values.
                transferMoneyNumEditView.hasFocus() -> amount = string
                bankPasswordEditView.hasFocus() -> password = string
            }
            refreshTransferButton()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    private fun refreshTransferButton() {
        // Red only when both caches are non-empty, otherwise grey; the colour is the only state
        // change, since the button stays clickable either way.
        if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(password)) {
            transferBtn.setBackgroundResource(R.drawable.shape_button_red)
        } else {
            transferBtn.setBackgroundResource(R.drawable.shape_button_gray_n)
        }
    }
}
