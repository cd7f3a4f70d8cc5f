/*
 * A screen for moving money from a bank to the broker, where the user enters an amount and a bank
 * password. A single text watcher serves both input fields. It tells them apart by which one has
 * focus and writes the text into transferAmount or transferPassword. The transfer button turns red
 * only while both values are non-empty. transfer checks the amount first and then the password,
 * sends both with the user's tokens, and shows a result dialog. On success it also clears both
 * fields and both stored values.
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
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment

class BankToBrokerFragment : BaseLazyLoadFragment() {

    /**
     * Read from the "bankName" argument and shown in the header; it is not sent with the transfer.
     */
    private var bankNameValue: String? = ""
    private var userId: String? = ""

    /**
     * Set by the watcher while the amount field has focus; transfer refuses to run while it is
     * empty.
     */
    private var transferAmount: String = ""
    /**
     * Set by the watcher while the password field has focus; it is sent as TransferPassWord.
     */
    private var transferPassword: String = ""

    companion object FACTORY {
        /**
         * The keys here must match the ones initView reads back from the arguments.
         */
        fun createFragment(userId: String, bankName: String?): BankToBrokerFragment {
            val args = Bundle()
            args.putString("userId", userId)
            args.putString("bankName", bankName)
            val fragment = BankToBrokerFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    private val bankName: TextView by bindView(R.id.bankName)

    private val transferMoneyNumEditView: EditText by bindView(R.id.transferMoneyNumEditView)
    private val bankPasswordEditView: EditText by bindView(R.id.bankPasswordEditView)
    private val transferBtn: TextView by bindView(R.id.transferBtn)
    private val transferTips: TextView by bindView(R.id.transferTips)

    override fun initView(view: View?) {
        bankNameValue = arguments?.getString("bankName")
        userId = arguments?.getString("userId")
        bankName.text = bankNameValue
    }


    /**
     * The same instance is attached to both fields, and the Editable is never matched to a view,
     * so focus decides which value an edit updates.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            val content = editable.toString()
            if (StringUtils.containsSpace(content)) {
                // Removes the first space. Editing the Editable re-enters this callback with
                // the new text.
                val space = content.indexOfFirst { it.isWhitespace() }
                editable.delete(space, space + 1)
                ToastTool.showToast("不可输入空格")
                return
            }
            // For example, typing "100" into the focused amount field sets transferAmount to "100"
            // and leaves transferPassword unchanged.
            if (transferMoneyNumEditView.hasFocus()) {
                transferAmount = content
            } else if (bankPasswordEditView.hasFocus()) {
                transferPassword = content
            }
            // Runs after each space-free edit, so the button color follows both values.
            updateTransferButton()
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        bindListeners()
    }

    private fun bindListeners() {

        // Both fields share one watcher, so the focus check inside it is the only thing that keeps
        // their values apart.
        transferMoneyNumEditView.addTextChangedListener(textWatcher)
        bankPasswordEditView.addTextChangedListener(textWatcher)

        transferBtn.setOnClickListener {
            transfer()
        }
    }

    override fun requestData() {

    }

    override fun onFragmentResume(isFirstResume: Boolean) {
        super.onFragmentResume(isFirstResume)
        requestData()
    }

    private fun transfer() {

        // The checks run in order, so when both fields are empty only the amount field shakes and
        // only its toast shows.
        if (TextUtils.isEmpty(transferAmount)) {
            shakeView(transferMoneyNumEditView)
            ToastTool.showToast("请输入转账金额")
            return
        }
        if (TextUtils.isEmpty(transferPassword)) {
            shakeView(bankPasswordEditView)
            ToastTool.showToast("请输入银行密码")
            return
        }

        // Request parameters: the strategy token and security id from UserManager, plus the amount
        // and the password as typed.
        val stockGoodsList = ArrayList<KeyValueData>()
        stockGoodsList.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(activity)))
        stockGoodsList.add(KeyValueData("Amount", transferAmount))
        stockGoodsList.add(KeyValueData("TransferPassWord", transferPassword))
        stockGoodsList.add(KeyValueData("securityId", UserManager.getSecurityId(activity)))
        // The disposable goes into mDisposables, and the two callbacks below handle the reply and
        // network errors.
        mDisposables.add(NetworkRequest.request(true, false, 886, stockGoodsList, false, RobotBaseData::class.java, NetworkRequest.ResultCallback<RobotBaseData> { data ->
            run {
                if (data.error_no == 0) {
                    // Success needs error_no 0 and also a non-null data whose result is 0.
                    if (null != data.data && data.data?.result == 0) {
                        // These setText calls run the watcher, which only clears the value of the
                        // field holding focus, so both values are cleared here as well.
                        transferMoneyNumEditView.setText("")
                        bankPasswordEditView.setText("")
                        transferAmount = ""
                        transferPassword = ""
                        // Both values are empty now, so this turns the button gray.
                        updateTransferButton()

                        val customBuilder = CustomDialogFragment.Builder(baseActivity)
                        val customDialogFragment = CustomDialogFragment.Factory.create(ADLinkData(), customBuilder)
                        // The success dialog has an empty title and only the message text.
                        customBuilder.title("")
                                .content("转账成功")
                                .buttonText("确定")
                        customDialogFragment.show(childFragmentManager, "")
                    } else {
                        // Reached when error_no is 0 but data is null or result is not 0; the
                        // dialog still shows error_info.
                        val customBuilder = CustomDialogFragment.Builder(baseActivity)
                        val customDialogFragment = CustomDialogFragment.Factory.create(ADLinkData(), customBuilder)
                        customBuilder.title("转账失败")
                                .content(data.error_info)
                                .buttonText("确定")
                        customDialogFragment.show(childFragmentManager, "")
                    }
                } else {
                    // A non-zero error_no shows the same failure dialog with the server's
                    // error_info.
                    val customBuilder = CustomDialogFragment.Builder(baseActivity)
                    val customDialogFragment = CustomDialogFragment.Factory.create(ADLinkData(), customBuilder)
                    customBuilder.title("转账失败")
                            .content(data.error_info)
                            .buttonText("确定")
                    customDialogFragment.show(childFragmentManager, "")
                }
            }
        }, NetworkRequest.ErrorCallback { throwable ->
            throwable.printStackTrace()
            // A network or parse failure prints the stack trace and shows a short failure toast
            // instead of a dialog.
            ToastTool.showToast("转账失败")
        }))

    }


    /**
     * 晃动View
     */
    private fun shakeView(view: View) {
        val anim = AnimationUtils.loadAnimation(baseActivity, R.anim.shake)
        // CycleInterpolator follows sin(2π·cycles·t), so with 7f the view swings back and forth
        // seven times.
        val cylc = CycleInterpolator(7f) //设置晃动几次
        anim.interpolator = cylc
        view.startAnimation(anim)
    }

    /**
     * For example, an amount of "50" with an empty password keeps the button gray, and it turns
     * red only once both are filled.
     */
    private fun updateTransferButton() {
        if (!TextUtils.isEmpty(transferAmount) && !TextUtils.isEmpty(transferPassword)) {
            transferBtn.setBackgroundResource(R.drawable.shape_button_red)
        } else {
            //灰色
            transferBtn.setBackgroundResource(R.drawable.shape_button_gray_n)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_robot_banktobroker
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }


}
