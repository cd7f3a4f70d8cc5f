/*
 * Lets the user change how many units of one stock a strategy is authorized for, then submits the
 * change after a password check. newInstance packs the strategy id, stock and list position into
 * the arguments, and initViews reads them back to fill the views. bindListeners wires the close
 * button, the ±100 stepper, a live warning and the confirm checks. Confirm opens a child password
 * dialog; once it is verified, a request is sent, and on success the new number goes to the host
 * activity, which must implement UpdateCompelteCallBack. Pending requests are held in disposables
 * and cleared when the view is destroyed.
 */
package com.talrevel.stock.robotassistant.dialogfragment

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.entity.kotlinData.TradePlanData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.ToastTool

import io.reactivex.disposables.CompositeDisposable

class UpdateStockNumDialogFragment : DialogFragment() {

    private var closeButton: ImageView? = null
    private var stockNameView: TextView? = null
    private var stockCodeView: TextView? = null
    private var warnTipsView: TextView? = null
    private var plusButton: ImageView? = null
    private var minusButton: ImageView? = null
    private var maxNumView: TextView? = null
    private var stockNumInput: EditText? = null
    private var confirmButton: TextView? = null

    private var strategyId: String? = ""
    private lateinit var updateCompelteCallBack: UpdateCompelteCallBack

    protected val disposables = CompositeDisposable()
    private lateinit var stock: TradePlanData.Stock
    private var position: Int = 0

    /**
     * Commits with state loss allowed, so showing after the host has saved its state does not
     * throw, but the dialog may not be restored afterwards.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager?.beginTransaction()?.let {
            it.add(this, tag)
            it.commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_robot_updatestocknum, container, false)
        initViews(view!!)
        bindListeners()
        return view
    }

    private fun initViews(view: View) {
        // Throws ClassCastException if the host activity does not implement
        // UpdateCompelteCallBack, so only such activities may show this dialog.
        updateCompelteCallBack = activity as UpdateCompelteCallBack
        dialog?.setCanceledOnTouchOutside(false)
        closeButton = view.findViewById(R.id.iv_dialog_close)
        stockNameView = view.findViewById(R.id.stockName)
        stockCodeView = view.findViewById(R.id.stockCode)
        warnTipsView = view.findViewById(R.id.warnTips)
        plusButton = view.findViewById(R.id.plus)
        minusButton = view.findViewById(R.id.minus)
        maxNumView = view.findViewById(R.id.maxNum)
        stockNumInput = view.findViewById(R.id.stockNum)
        confirmButton = view.findViewById(R.id.tv_dialog_btn)

        strategyId = arguments?.getString("strategyId")
        // The cast and the !! below throw if the arguments were not set up by newInstance.
        stock = arguments?.getSerializable("stock") as TradePlanData.Stock
        position = arguments?.getInt("position")!!
        stockNameView?.text = stock.stockName
        stockCodeView?.text = stock.stockCode
        // The input starts at the current authorized amount, while the shown maximum is
        // openInterest, the bound that confirm enforces.
        stockNumInput?.setText(stock.authorizationCopies.toString())
        maxNumView?.text = "最多" + stock.openInterest.toString()


    }

    private fun bindListeners() {
        closeButton?.setOnClickListener { dismiss() }

        //设置文本变化监听
        stockNumInput?.addTextChangedListener(object : TextWatcher {
            // Shows the warning when the typed value is above the current authorizationCopies:
            // with 300, typing 400 shows it and 200 hides it. Each non-empty value is also written
            // into stock.stockNum. Empty text changes neither.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) > stock.authorizationCopies) {
                        warnTipsView?.visibility = View.VISIBLE
                    } else {
                        warnTipsView?.visibility = View.GONE
                    }
                    stock.stockNum = Integer.parseInt(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        //加号
        plusButton?.setOnClickListener {
            // Steps up by 100 but never past authorizationCopies: with 500, a value of 400 becomes
            // 500, while 500 stays. Empty or non-numeric text does nothing.
            val authorize = (stockNumInput?.text.toString().toIntOrNull() ?: return@setOnClickListener) + 100
            if (authorize <= stock.authorizationCopies) {
                stockNumInput?.setText(authorize.toString())
            }
        }

        //减号
        minusButton?.setOnClickListener {
            // Steps down by 100 but not below 100: 200 becomes 100, while 100 stays.
            val authorize = (stockNumInput?.text.toString().toIntOrNull() ?: return@setOnClickListener) - 100
            if (authorize >= 100) {
                stockNumInput?.setText(authorize.toString())
            }
        }

        //确定
        confirmButton?.setOnClickListener {
            // Checks run in order: empty, below 100, above openInterest, not a multiple of 100.
            // For example, 250 with openInterest 1000 passes the first three and stops at the
            // last.
            val onText = stockNumInput?.text.toString()
            if (TextUtils.isEmpty(onText)) {
                ToastTool.showToast("请输入股票授权份数")
            } else if (Integer.parseInt(onText) < 100) {
                ToastTool.showToast("授权份数不足")
            } else if (Integer.parseInt(onText) > stock.openInterest) {
                ToastTool.showToast("超过最大授权份数")
            } else if (Integer.parseInt(onText) % 100 != 0) {
                ToastTool.showToast("授权份数需为100整数倍")
            } else {
                val passwordDialog = PasswordDialogFragment.newInstance()
                passwordDialog.setCompleteCallback(object : PasswordDialogFragment.PasswordCompleteCallback {
                    override fun onPasswordVerified() {
                        // The parameters are built when the password is verified, so they carry
                        // the input text as it is then, not as it was when confirm was tapped.
                        val updateParams = ArrayList<KeyValueData>()
                        updateParams.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(activity)))
                        updateParams.add(KeyValueData("AuthorizationNumber", stockNumInput?.text.toString()))
                        updateParams.add(KeyValueData("Id", stock.id))
                        updateParams.add(KeyValueData("StrategyId", strategyId))

                        // Added to disposables so that clearing them in onDestroyView cancels a
                        // request still in flight.
                        disposables.add(NetworkRequest.request(true, false, 882, updateParams, false, RobotBaseData::class.java, object : NetworkRequest.ResultCallback<Any> {
                            override fun onResult(result: Any?) {
                                handleResult(result as RobotBaseData)
                            }

                            fun handleResult(result: RobotBaseData) {
                                // Only error_no 0 reports the position and the parsed amount to
                                // the host and closes the dialog. Any other value shows error_info
                                // and leaves the dialog open for another try.
                                if (result.error_no === 0) {
                                    updateCompelteCallBack.onUpdateComplete(position, stockNumInput?.text.toString().toInt())
                                    dismiss()
                                } else {
                                    ToastTool.showToast(result.error_info)
                                }
                            }

                        }, NetworkRequest.ErrorCallback { throwable ->
                            throwable?.stackTrace
                        }))
                    }

                })
                // Shown with childFragmentManager, so the password dialog is tied to this
                // fragment's lifecycle.
                passwordDialog.show(childFragmentManager, "password")
            }
        }
    }

    /**
     * Sets the window width to 80% of the display width and keeps the current height; a 1080 px
     * wide display gives 864 px.
     */
    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)//获得dm

        dialog?.window?.setLayout((dm.widthPixels * 0.8).toInt(), dialog!!.window!!.attributes.height)

    }

    /**
     * Clears before super so that request callbacks are cancelled before the views are torn down.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Implemented by the host activity; it receives the list position and the new authorized
     * number.
     */
    interface UpdateCompelteCallBack {
        fun onUpdateComplete(position: Int, authorizeNum: Int)
    }

    companion object {
        /**
         * The argument keys here must match the ones read in initViews.
         */
        fun newInstance(strategyId: String, stock: TradePlanData.Stock, position: Int): UpdateStockNumDialogFragment {
            val dialogFragment = UpdateStockNumDialogFragment()
            val arguments = Bundle()
            arguments.putString("strategyId", strategyId)
            arguments.putInt("position", position)
            arguments.putSerializable("stock", stock)
            dialogFragment.arguments = arguments
            return dialogFragment
        }
    }
}
