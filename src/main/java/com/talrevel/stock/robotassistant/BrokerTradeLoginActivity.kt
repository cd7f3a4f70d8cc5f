/*
 * Lets the user enter a trade account and password, checks them and sends them in a network
 * request, then opens a follow-up screen chosen by the response. Both input fields share one
 * TextWatcher that strips whitespace, copies the text into the account and password fields and
 * restyles the login button. Login, persistAccount and the two button-styling methods all read
 * that shared state. On create, a non-empty value for the brokerAccount key fills the account
 * field and turns the save toggle on. Tapping the save toggle flips it, passes the account on
 * according to the new state, then restyles the toggle.
 */
package com.talrevel.stock.robotassistant

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import kotterknife.bindView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.network.NetworkRequest.ResultCallback
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.trade.robot.TradeRobotManager
import java.util.ArrayList

/**
 * 介绍: 登录证券账户
 */
class BrokerTradeLoginActivity : SystemBasicSubActivity() {

    override fun setLayout() {
        setContentView(R.layout.robot_broker_trade_login)
    }

    /**
     * The save toggle only takes effect together with a non-empty account: the styling and persist
     * checks both require both.
     */
    private var saveAccountChecked = false

    private val accountTypeLayout: ConstraintLayout by bindView(R.id.accountTypeLayout)
    private val accountType: TextView by bindView(R.id.accountType)
    private val tradeAccountEditView: EditText by bindView(R.id.tradeAccountEditView)
    private val saveAccountBtn: TextView by bindView(R.id.saveAccountBtn)
    private val tradePasswordEditView: EditText by bindView(R.id.tradePasswordEditView)
    private val loginBtn: TextView by bindView(R.id.loginBtn)
    private val kaihuBtn: TextView by bindView(R.id.kaihuBtn)
    private val leftBg: View by bindView(R.id.leftBg)
    private val rightBg: View by bindView(R.id.rightBg)
    private val overTime: TextView by bindView(R.id.overTime)
    private val serverAddress: TextView by bindView(R.id.serverAddress)

    /**
     * These copies, kept current by inputWatcher, are what login validates and sends; the
     * EditTexts are never read directly.
     */
    private var account = ""
    private var password = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout as View)
        titleNameView.text = "**证券"
        bindListeners()
        loadSavedAccount()
    }

    /**
     * When nothing is cached, the toggle stays off; in both cases the save button is restyled to
     * match.
     */
    private fun loadSavedAccount() {
        val strCache = SharedPreferencesManager.b(this, "brokerAccount")
        if (!TextUtils.isEmpty(strCache)) {
            getAccountEditText().setText(strCache)
            // Also assigned directly so the account is set even before inputWatcher has run.
            account = strCache
            saveAccountChecked = true
        }

        updateSaveAccountButton()
    }

    /**
     * Runs before loadSavedAccount, so the setText there already passes through inputWatcher and
     * updates the login button.
     */
    fun bindListeners() {


        getAccountEditText().addTextChangedListener(inputWatcher)
        getPasswordEditText().addTextChangedListener(inputWatcher)

        // Order matters: flip the state first, then call persistAccount with the new state, then
        // restyle.
        getSaveAccountButton().setOnClickListener {
            saveAccountChecked = !saveAccountChecked
            persistAccount()
            updateSaveAccountButton()
        }

        getLoginButton().setOnClickListener {
            login()
        }
    }

    private val inputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // Shared by both fields; which variable to update is decided by which Editable changed,
        // not by focus.
        override fun afterTextChanged(s: Editable) {
            val str = s.toString()
            // Only the first whitespace character is deleted on each call; changing the Editable
            // here makes afterTextChanged run again on the shortened text.
            if (StringUtils.containsSpace(str)) {
                val space = str.indexOfFirst { it.isWhitespace() }
                s.delete(space, space + 1)
                ToastTool.showToast("不可输入空格")
            }

            // read the current content, the text may have been shortened above
            if (s === getAccountEditText().text) {
                account = s.toString()
            } else if (s === getPasswordEditText().text) {
                password = s.toString()
            }

            updateLoginButton()
        }
    }


    /**
     * The second condition is the exact complement of the first, so one of the two styles is
     * always applied. For example, an empty account with the toggle on still gets the unselected
     * look.
     */
    private fun updateSaveAccountButton() {
        if (TextUtils.isEmpty(account) || !saveAccountChecked) {
            getSaveAccountButton().setCompoundDrawablesWithIntrinsicBounds(R.drawable.notsave_account_img, 0, 0, 0)
            getSaveAccountButton().setTextColor(getResColor(R.color.NC4))
            getSaveAccountButton().setBackgroundResource(R.drawable.shape_arc_f7f8fa_14)
        } else if (!TextUtils.isEmpty(account) && saveAccountChecked) {
            getSaveAccountButton().setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_account_img, 0, 0, 0)
            getSaveAccountButton().setBackgroundResource(R.drawable.shape_arc_n13_14)
            getSaveAccountButton().setTextColor(getResColor(R.color.NC13))
        }
    }

    private fun getAccountEditText() = tradeAccountEditView

    private fun getSaveAccountButton() = saveAccountBtn

    private fun getPasswordEditText() = tradePasswordEditView

    private fun getLoginButton() = loginBtn

    /**
     * The account is handed to SharedPreferencesManager.a under brokerAccount only while the
     * toggle is on and the account is non-empty. In every other case the account itself is not
     * passed.
     */
    private fun persistAccount() {
        if (!TextUtils.isEmpty(account) && saveAccountChecked) {
            SharedPreferencesManager.a(this, "brokerAccount", account)
        } else {
            SharedPreferencesManager.a(this, "brokerAccount", "")
        }
    }

    /**
     * Checks the account first and then the password. It shakes the first empty field and stops,
     * so no request is sent.
     */
    fun login() {
        if (TextUtils.isEmpty(account)) {
            shakeView(getAccountEditText())
            return
        }
        if (TextUtils.isEmpty(password)) {
            shakeView(getPasswordEditText())
            return
        }

        // Runs before the request, so the toggle choice is applied even if the login later fails.
        persistAccount()

        hideKeyboard(getPasswordEditText())

        val requestParams = ArrayList<KeyValueData>()
        requestParams.add(KeyValueData("Account", account))
        requestParams.add(KeyValueData("PassWord", password))
        // The request is added to mDisposables. A response goes to handleLoginResult and a failure
        // goes to StackTraceErrorHandler.
        mDisposables.add(
                NetworkRequest.request(true, false, 866, requestParams, false,
                        RobotBaseData::class.java, ResultCallback<RobotBaseData> {
                    handleLoginResult(it as RobotBaseData)
                }, StackTraceErrorHandler))
    }

    /**
     * On error_no 0, it saves strategyToken to both UserManager and TradeRobotManager (for the
     * current robot type) and saves securityId. It then branches on data.isSuccess: 0 or 1 opens
     * FirstStepsActivity carrying securityId and strategyId 4, and 2 opens
     * StrategyDetailsActivity. Any other value, or null data, opens nothing, but finish still
     * runs. A nonzero error_no shows error_info and keeps this screen open.
     */
    private fun handleLoginResult(req: RobotBaseData) {
        if (req.error_no == 0) {
            UserManager.saveStrategyToken(this, req.data?.strategyToken)
            TradeRobotManager.saveStrategyToken(req.data?.strategyToken, TradeRobotManager.currentTradeRobotType)
            UserManager.saveSecurityId(this, req.data?.securityId)

            val  params = ActivityRequestContext()
            params.id = req.data?.securityId
            params.strategyId = 4
            when (req.data?.isSuccess) {
                0, 1 -> moveNextActivity(FirstStepsActivity::class.java, params)
                2 -> StrategyDetailsActivity.start(this@BrokerTradeLoginActivity, "4")
            }
            finish()
        } else {
            ToastTool.showToast(req.error_info)
        }
    }

    override fun refreshData() {

    }

    /**
     * Prints the stack trace and shows a fixed message whatever the throwable was.
     */
    private object StackTraceErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
            ToastTool.showToast("登录失败，请稍后重试")
        }
    }

    private fun shakeView(view: View) {
        val shakeAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.shake)
        // Makes the loaded animation repeat 7 times within its duration.
        val cycleInterpolator = CycleInterpolator(7f)
        shakeAnim.setInterpolator(cycleInterpolator)
        view.startAnimation(shakeAnim)
    }

    /**
     * This only changes the button's look; the button stays clickable, and login does its own
     * empty checks.
     */
    private fun updateLoginButton() {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            getLoginButton().setBackgroundResource(R.drawable.shape_button_gray_n)
        } else {
            getLoginButton().setBackgroundResource(R.drawable.shape_button_red)
        }
    }

}
