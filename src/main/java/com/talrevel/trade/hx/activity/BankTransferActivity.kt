/*
 * Builds the transfer form in code in getContentView, and loads the bound bank and transferable
 * amount both at start and on requestData. The confirm button checks the amount and password,
 * sends transferType 1 for bank to securities or 2 for securities to bank, and reloads the bank
 * info on success. The balance button sends the password field's text to the bank balance query
 * and shows the answer in a toast. One password field serves both actions, and the key it is sent
 * under depends on the chosen direction.
 */
package com.talrevel.trade.hx.activity

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.network.ResponseObserver
import app.network.ioMain
import app.util3.ToastUtil
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.entity.ApiError
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.TradeBankAccountEntity

/**
 * Bank <-> securities transfer of the Huaxin account: the bound bank and the transferable funds,
 * the direction, the amount and the password the direction needs, and the bank balance query.
 */
class BankTransferActivity : BaseActivity() {

    /**
     * 0 because getContentView builds the whole view in code.
     */
    override val layoutId: Int = 0

    private lateinit var bankView: TextView
    private lateinit var directionView: RadioGroup
    private lateinit var amountView: EditText
    private lateinit var passwordView: EditText

    override fun getContentView(): View {
        val pad = (16 * resources.displayMetrics.density).toInt()
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
        }
        form.addView(TextView(this).apply { text = "银证转账"; textSize = 18f })
        bankView = TextView(this).apply { setPadding(0, pad, 0, pad) }
        // The radio buttons get the ids DIRECTION_IN and DIRECTION_OUT, so transfer can compare
        // checkedRadioButtonId with them. Bank to securities starts checked.
        directionView = RadioGroup(this).apply {
            orientation = RadioGroup.HORIZONTAL
            addView(RadioButton(this@BankTransferActivity).apply { id = DIRECTION_IN; text = "银行转证券" })
            addView(RadioButton(this@BankTransferActivity).apply { id = DIRECTION_OUT; text = "证券转银行" })
            check(DIRECTION_IN)
        }
        amountView = EditText(this).apply {
            hint = "转账金额"
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        passwordView = EditText(this).apply {
            hint = "密码"
            // Numeric password input, which masks the typed digits.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        form.addView(bankView)
        form.addView(directionView)
        form.addView(amountView)
        form.addView(passwordView)
        form.addView(Button(this).apply { text = "确认转账"; setOnClickListener { transfer() } })
        form.addView(Button(this).apply { text = "查询银行余额"; setOnClickListener { queryBankBalance() } })
        return form
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadData()
    }

    /**
     * Runs the same load as initView.
     */
    override fun requestData() {
        loadData()
    }

    /**
     * Loads the bound bank and the funds (again after a re-login).
     */
    fun loadData() {
        TradeHxApiManager.getInstance().getApi().getBankInfo()
            .compose(ioMain<ResWrapper<TradeBankAccountEntity>>(this))
            .subscribe(object : ResponseObserver<TradeBankAccountEntity>(this, true, true) {
                override fun onSuccess(resWrapper: ResWrapper<TradeBankAccountEntity>) {
                    // Null data leaves the previous text. A missing bank name or account prints as
                    // empty, and a missing transferable amount prints as --.
                    val info = resWrapper.data ?: return
                    bankView.text = String.format(
                        "%s %s\n可转出：%s", info.bankName ?: "", info.bankAccount ?: "", info.transferableText ?: "--"
                    )
                }

                override fun onApiError(apiError: ApiError) {
                }
            })
    }

    private fun transfer() {
        val amount = amountView.text.toString().toDoubleOrNull()
        val password = passwordView.text.toString()
        if (amount == null || amount <= 0) {
            ToastUtil.showInfo("请输入转账金额")
            return
        }
        if (password.isEmpty()) {
            ToastUtil.showInfo("请输入密码")
            return
        }
        // Any checked button other than the in button counts as out and gives transferType 2.
        val transferIn = directionView.checkedRadioButtonId == DIRECTION_IN
        // Bank to securities sends the password as bankPassword, securities to bank as
        // fundPassword. The amount is sent as a Double.
        val params = mapOf<String, Any>(
            "transferType" to (if (transferIn) 1 else 2),
            "amount" to amount,
            (if (transferIn) "bankPassword" else "fundPassword") to password
        )
        TradeHxApiManager.getInstance().getApi().transfer(params)
            .compose(ioMain<ResWrapper<String>>(this))
            .subscribe(object : ResponseObserver<String>(this, true, true) {
                // On success, the amount and password fields are cleared and the bank info is read
                // again.
                override fun onSuccess(resWrapper: ResWrapper<String>) {
                    ToastUtil.showSuccess("转账申请已提交")
                    amountView.setText("")
                    passwordView.setText("")
                    loadData()
                }

                override fun onApiError(apiError: ApiError) {
                }
            })
    }

    private fun queryBankBalance() {
        // Uses the same password field as the transfer, so whatever is typed there goes to the
        // balance query, whichever direction is checked.
        val password = passwordView.text.toString()
        if (password.isEmpty()) {
            ToastUtil.showInfo("请输入银行密码")
            return
        }
        TradeHxApiManager.getInstance().getApi().getBankBalance(password)
            .compose(ioMain<ResWrapper<String>>(this))
            .subscribe(object : ResponseObserver<String>(this, true, true) {
                override fun onSuccess(resWrapper: ResWrapper<String>) {
                    // A null result shows --.
                    ToastUtil.showInfo("银行余额：" + (resWrapper.data ?: "--"))
                }

                override fun onApiError(apiError: ApiError) {
                }
            })
    }

    companion object {
        /**
         * Ids for the two radio buttons, distinct within the group; check and checkedRadioButtonId
         * compare against them.
         */
        private const val DIRECTION_IN = 1
        private const val DIRECTION_OUT = 2
    }
}
