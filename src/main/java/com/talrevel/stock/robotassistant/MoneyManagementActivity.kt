/*
 * Hosts a Step2Fragment for choosing how much capital to commit to a strategy, and submits that
 * amount after a password check. onAmountChanged, the Step2CallBack method implemented here,
 * stores the validity flag, the warning text and the accepted amount in the activity's fields. The
 * commit button reads those fields when clicked. A valid amount opens PasswordDialogFragment, and
 * only its verified callback calls submitCapital, which sends request 872 and closes the screen on
 * error_no 0. onCreate expects the "strategyId" extra that launch puts into the intent.
 */
package com.talrevel.stock.robotassistant

import kotterknife.bindView
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.robotassistant.dialogfragment.PasswordDialogFragment
import com.talrevel.stock.robotassistant.fragment.Step2Fragment
import com.talrevel.stock.tool.ToastTool

/**
 * 资金管理
 */
class MoneyManagementActivity : SystemBasicSubActivity(), Step2Fragment.Step2CallBack {

    /**  init data  */
    private var strategyId: String = ""


    companion object Launcher {

        /**
         * Starts the screen with the strategy id passed as the "strategyId" extra, which onCreate
         * reads back.
         */
        fun launch(context: Context, strategyId: String) {
            val intent = Intent(context, MoneyManagementActivity::class.java)
            intent.putExtra("strategyId", strategyId)
            context.startActivity(intent)
        }

    }


    /**  ui  */
    private val commitBtn: TextView by bindView(R.id.commitBtn)
    private lateinit var  step2Fragment:Step2Fragment

    /**
     * Set only by onAmountChanged and false until an in-range amount arrives, so before that a
     * click shows warningMessage instead of the password dialog.
     */
    private var canSubmit = false

    /**
     * Holds the last amount that passed the range check; a later out-of-range change keeps the old
     * value here but clears canSubmit, so it is never sent.
     */
    private var availableCapital = 0.0

    /**
     * Shown on a blocked click; onAmountChanged sets it only for out-of-range amounts.
     */
    private var warningMessage = ""


    override fun setLayout() {
        setContentView(R.layout.robot_add_stock)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout)

        titleNameView.text = "资金管理"
        commitBtn.setBackgroundColor(getResColor(R.color.NC12))
        commitBtn.text = "确认"


        //初始化数据
        strategyId = intent.getStringExtra("strategyId")


        //加载资金管理的fragment
        step2Fragment = Step2Fragment.Factory2.newInstance(strategyId)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // The fragment is placed into contentLayout under the tag "2".
        beginTransaction.add(R.id.contentLayout, step2Fragment, "2")
        beginTransaction.commit()

        // A valid amount must be confirmed by password before it is submitted; otherwise the
        // latest warning is shown as a toast.
        commitBtn.setOnClickListener {
            if (canSubmit){
                val passwordDialogFragment = PasswordDialogFragment.PasswordDialogFactory.create()
                passwordDialogFragment.setCompleteCallback(object : PasswordDialogFragment.PasswordCompleteCallback{
                    override fun onPasswordVerified() {
                        submitCapital()
                    }
                })
                passwordDialogFragment.show(supportFragmentManager, "password")
            }else {
                ToastTool.showToast(warningMessage)
            }
        }
    }

    /**
     *  提交投放的资金
     */
    private fun submitCapital() {

        val params = arrayListOf<KeyValueData>()
        params.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(this)))
        // The amount is sent as Double.toString, so 5000.0 goes out as "5000.0".
        params.add(KeyValueData("AvailableCapital", availableCapital.toString()))

        mDisposables.add(
                NetworkRequest.request(true, false, 872, params,
                        false, RobotBaseData::class.java, object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(`object`: Any?) {
                        val baseData = `object` as RobotBaseData
                        // error_no 0 means the server accepted the amount and this screen closes;
                        // any other code shows the server's error_info and keeps the screen open.
                        if (baseData.error_no == 0){
                            finish()

                        }else {
                            ToastTool.showToast(baseData?.error_info)
                        }
                    }
                }, object : NetworkRequest.ErrorCallback {
                    override fun onError(throwable: Throwable) {
                        throwable.stackTrace
                        ToastTool.showToast("网络异常，资金提交失败，请重试")
                    }
                }))

    }


    override fun refreshData() {

    }

    /**
     *  投放资金金额改变后的计算回调
     */
    override fun onAmountChanged(minAmount: Double, maxAmount: Double, userAmount: Double) {
        // The range is inclusive: with min 1000 and max 5000, both 1000 and 5000 pass, while 999.9
        // is rejected.
        if (!(userAmount >= minAmount && userAmount <= maxAmount)){
            commitBtn.setBackgroundResource(R.drawable.shape_button_gray_n)
            canSubmit = false
            // An inverted range counts as insufficient capital whatever the user enters; with min
            // 3000, max 2000 and user 2500, the check 2500 < 3000 selects this message.
            if (userAmount < minAmount || maxAmount < minAmount){
                warningMessage = "当前可授权资金金额不足，请参考建议资金量进行补充"
            }else if (userAmount > maxAmount){
                warningMessage = "当前可授权资金超出策略最高，请进行适当资金量调整"
            }

        }else {
            commitBtn.setBackgroundResource(R.drawable.shape_button_red)
            availableCapital = userAmount
            canSubmit = true
        }

    }

    override fun showAdvice(advice: String?) {
    }

}
