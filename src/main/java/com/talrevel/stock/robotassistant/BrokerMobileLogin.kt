/*
 * Runs a two-step phone login for a broker account: the user asks for an SMS code for a checked
 * mobile number, then submits the number and the code. One text watcher serves both fields. It
 * strips spaces, caches each field's text by which field has focus, and recolors the confirm
 * button. Asking for a code starts a 60-second countdown that locks the code button, and the timer
 * is kept so onDestroy can cancel it. A successful login stores the number in shared preferences,
 * opens the trade login screen and finishes this one, and every request's disposable goes into
 * mDisposables.
 */
package com.talrevel.stock.robotassistant

import kotterknife.bindView
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool

class BrokerMobileLogin : SystemBasicSubActivity() {
    private val mobileEditView: EditText by bindView(R.id.mobileEditView)
    private val codeButton: TextView by bindView(R.id.getCodeBtn)
    private val codeEditView: EditText by bindView(R.id.codeEditView)
    private val verifyButton: TextView by bindView(R.id.verifyBtn)

    /**
     * Cached copies of the two field texts, written only by the text watcher and read only by
     * updateVerifyButton.
     */
    private var mobileNumber = ""
    private var verifyCode = ""

    /**
     * 验证码倒计时中标识
     */
    private var countingDown = false

    /**
     * Kept so onDestroy can cancel the running countdown.
     */
    private var codeCountDown: CountDownTimer? = null

    override fun refreshData() {

    }

    override fun setLayout() {
        setContentView(R.layout.robot_broker_mobile_login)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "**证券"
        bindListeners()
    }

    override fun onDestroy() {
        // Cancelling before super stops pending onTick and onFinish calls from touching the views
        // of a destroyed screen.
        codeCountDown?.cancel()
        super.onDestroy()
    }

    private fun bindListeners() {
        verifyButton.setOnClickListener {
            requestLogin()
        }
        codeButton.setOnClickListener {
            requestVerifyCode()
        }

        // Both fields share one watcher, so the watcher uses focus to tell which field changed.
        mobileEditView.addTextChangedListener(textWatcher)
        codeEditView.addTextChangedListener(textWatcher)
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val text = s.toString()
            if (StringUtils.containsSpace(text)) {
                // The first space is removed. Editing s here changes the field in place and runs
                // this watcher again with the shorter text.
                val space = text.indexOfFirst { it.isWhitespace() }
                s.delete(space, space + 1)
                ToastTool.showToast("不可输入空格")
                return
            }
            // A change made while neither field has focus, such as text set in code, updates no
            // cache but still refreshes the button.
            if (mobileEditView.hasFocus()) {
                mobileNumber = text
            } else if (codeEditView.hasFocus()) {
                verifyCode = text
            }
            updateVerifyButton()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * 发送手机验证码
     */
    private fun requestVerifyCode() {
        // Reads the field directly rather than the cached mobileNumber. The empty check and then
        // the format check each shake the field, show a toast and stop.
        val mobile = mobileEditView.text.toString()
        if (TextUtils.isEmpty(mobile)) {
            shakeView(mobileEditView)
            ToastTool.showToast("请输入手机号")
            return
        }

        if (!StringUtils.isPhoneNumber(mobile)) {
            shakeView(mobileEditView)
            ToastTool.showToast("请输入正确的手机号")
            return
        }

        // Focus moves to the code field and the countdown starts before the request is sent, so
        // the button stays locked even if the request later fails. SendCodeCallback and
        // SendCodeErrorCallback handle the reply.
        codeEditView.requestFocus()
        startCountdown()

        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("mobile", mobile))
        val disposable = NetworkRequest.request(
                false, false,
                865, params,
                false,
                RobotBaseData::class.java,
                SendCodeCallback,
                SendCodeErrorCallback)
        mDisposables.add(disposable)
    }

    private fun startCountdown() {
        // Runs 60 000 ms with a tick every 1000 ms, and each tick disables the button. The label
        // shows whole seconds left by integer division, so 59 400 ms left shows 剩余59秒. onFinish
        // restores the enabled, red-edged button.
        val countDown = object : CountDownTimer(1000 * 60L, 1000) {
            override fun onFinish() {
                countingDown = false
                codeButton.text = "获取验证码"
                codeButton.setBackgroundResource(R.drawable.shape_button_red_edge)
                codeButton.setTextColor(getResColor(R.color.NC12))
                codeButton.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                countingDown = true
                codeButton.text = "剩余${millisUntilFinished / 1000}秒"
                codeButton.setBackgroundResource(R.drawable.shape_button_gray_n)
                codeButton.setTextColor(getResColor(R.color.NC9))
                codeButton.isEnabled = false
            }
        }
        countDown.start()
        codeCountDown = countDown
    }

    /**
     * 手机号与验证码登录
     */
    private fun requestLogin() {
        val mobile = mobileEditView.text.toString()
        // This local shadows the cached field of the same name, and it is the value that gets
        // sent.
        val verifyCode = codeEditView.text.toString()
        if (TextUtils.isEmpty(mobile)) {
            shakeView(mobileEditView)
            ToastTool.showToast("请输入手机号")
            return
        }

        // Login checks only that the number has at least 11 characters, not the full format check
        // used when sending the code.
        if (mobile.length < 11) {
            shakeView(mobileEditView)
            ToastTool.showToast("请输入正确的手机号")
            return
        }

        if (TextUtils.isEmpty(verifyCode)) {
            shakeView(codeEditView)
            ToastTool.showToast("请输入手机验证码")
            return
        }

        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("mobile", mobile))
        params.add(KeyValueData("code", verifyCode))

        val disposable = NetworkRequest.request(
                true, false,
                864, params,
                false,
                RobotBaseData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(obj: Any) {
                        showLoginResult(obj as RobotBaseData)
                    }

                    private fun showLoginResult(data: RobotBaseData) {
                        // An error_no of 0 means success, and any other value shows the server's
                        // error_info. The saved number is the one read at click time, and finish
                        // removes this screen so Back does not return to it.
                        if (data.error_no == 0) {
                            SharedPreferencesManager.saveString(this@BrokerMobileLogin, "robot_broker_mobile", mobile)
                            moveNextActivity(BrokerTradeLoginActivity::class.java, null)
                            finish()
                        } else {
                            ToastTool.showToast(data.error_info)
                        }
                    }
                },
                LoginErrorCallback)

        mDisposables.add(disposable)
    }

    private fun shakeView(view: View) {
        val shake = AnimationUtils.loadAnimation(this, R.anim.shake)//加载动画资源文件
        shake.interpolator = CycleInterpolator(7f)//抖动次数
        view.startAnimation(shake)
    }

    /**
     * 根据验证码与手机号状态更新确定按钮状态
     */
    private fun updateVerifyButton() {
        // Only the background changes and the button stays clickable, so requestLogin's own checks
        // still guard the submit. For example, an empty code field gives the gray background.
        if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(verifyCode)) {
            verifyButton.setBackgroundResource(R.drawable.shape_button_gray_n)
        } else {
            verifyButton.setBackgroundResource(R.drawable.shape_button_red)
        }
    }
}
