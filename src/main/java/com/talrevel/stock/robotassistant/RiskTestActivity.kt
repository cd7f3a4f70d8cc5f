/*
 * Shows the risk assessment screen and lets the user go on to the next step once the agreement box
 * is ticked. The checkbox listener only restyles the start button. The click handler checks the
 * box itself and sends request 867 with the strategy token. On error_no 0 it opens
 * FirstStepsActivity with the user id and id taken from initRequest. Failures show the server's
 * error_info or a network message and leave the user on this screen.
 */
package com.talrevel.stock.robotassistant

import kotterknife.bindView
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.CheckBox
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.ToastTool

class RiskTestActivity : SystemBasicSubActivity() {

    private val levelLayout: ConstraintLayout by bindView(R.id.levelLayout)
    private val productLevelLayout: ConstraintLayout by bindView(R.id.productLevelLayout)
    private val stragyommissionLayout: ConstraintLayout by bindView(R.id.stragyommissionLayout)

    private val startAuthBtn: TextView by bindView(R.id.startAuthBtn)
    private val startTestText: TextView by bindView(R.id.startTestText)
    private val testType: TextView by bindView(R.id.testType)
    private val testStatus: TextView by bindView(R.id.testStatus)
    private val productLevel: TextView by bindView(R.id.productLevel)
    private val stragyommissionText: TextView by bindView(R.id.stragyommissionText)
    private val agreementCheckBox: CheckBox by bindView(R.id.agreementCheckBox)

    override fun setLayout() {
        setContentView(R.layout.robot_risktest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        //标题
        titleNameView.text = "风险测评"
        // The empty listener makes the level row consume clicks without doing anything.
        levelLayout.setOnClickListener { }

        //按钮点击
        startAuthBtn.setOnClickListener {
            // The button's colour does not block clicks, so the checkbox state is checked here
            // before any request is sent.
            if (!agreementCheckBox.isChecked){
                ToastTool.showToast("请先阅读并同意协议")
                return@setOnClickListener
            }
            // The ids are read before the request, so the callback forwards the same values the
            // click started with.
            val userId = initRequest.userId
            val id = initRequest.id

            val params = arrayListOf<KeyValueData>()
            // The strategy token is the only parameter sent.
            params.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(this)))

            mDisposables.add(
                    NetworkRequest.request(true, false, 867, params,
                            false, RobotBaseData::class.java, object : NetworkRequest.ResultCallback<Any> {
                        override fun onResult(`object`: Any?) {
                            val body = `object` as RobotBaseData
                            // Only error_no 0 advances; any other code keeps the user here and
                            // shows the server's message.
                            if (body?.error_no == 0){
                                val requestContext = ActivityRequestContext()
                                requestContext.userId = userId
                                requestContext.id = id
                                // A fresh ActivityRequestContext carrying just these two ids is
                                // handed to the next screen.
                                moveNextActivity(FirstStepsActivity::class.java, requestContext)
                            }else {
                                ToastTool.showToast(body?.error_info)
                            }

                        }
                    }, object : NetworkRequest.ErrorCallback {
                        override fun onError(throwable: Throwable) {
                            throwable.stackTrace
                            ToastTool.showToast("网络请求失败，请稍后重试")
                        }
                    }))

        }

        //阅读协议
        agreementCheckBox.setOnCheckedChangeListener { button, checked ->
            updateStartButtonStyle(checked)
        }

    }

    /**
     *  根据阅读协议的选择更新抬起步骤按钮的样式
     */
    private fun updateStartButtonStyle(checked: Boolean) {
        // Red when the agreement is ticked and grey otherwise, which matches the check the click
        // handler makes.
        if (checked){
            startAuthBtn.setBackgroundResource(R.drawable.shape_button_red)
        }else{
            startAuthBtn.setBackgroundResource(R.drawable.shape_button_gray_n)
        }
    }


    override fun refreshData() {
    }

}
