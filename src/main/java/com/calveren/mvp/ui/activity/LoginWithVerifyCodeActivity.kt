/*
 * Runs the phone-number and SMS-code login screen. initView wires the inputs, the send-code and
 * login buttons, the policy checkbox and a keyboard-height provider. Three listeners share one
 * rule: the login button is enabled only when both fields have text and the policy box is checked.
 * A successful code request starts a 60-second TimeCount that locks the send button. While the
 * activity is resumed, onKeyboardHeightChanged resizes bottom_view so the focused fields stay
 * above the keyboard.
 */
package com.calveren.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.presenter.LoginWithVerifyCodePresenter
import app.ui.click.ViewClickThrottle
import app.chart.BoldTextHelper
import app.chart.OneClickLogin
import app.chart.StockColorUtils
import app.chart.UserSession
import com.module.common.util.DimenUtils as DensityUtils
import com.module.common.tools.span.ClickableTextSpan
import com.module.common.tools.span.TextSpanBuilder
import com.module.common.util.AppBarUtils
import app.util2.NumberUtils
import com.module.common.util.keyboard.KeyboardHeightObserver
import com.module.common.util.keyboard.KeyboardHeightProvider
import com.module.mvp.annotation.RequiresPresenter
import kotlinx.android.synthetic.main.activity_login_with_verify_code.*

/**
 *
 * @remark 验证码登录
 */
@RequiresPresenter(LoginWithVerifyCodePresenter::class)
class LoginWithVerifyCodeActivity : BaseCoroutineActivity<LoginWithVerifyCodePresenter>(),
    KeyboardHeightObserver {

    // Created in initView and cancelled in onDestroy, so onDestroy relies on initView having run.
    private lateinit var timeCount: TimeCount
    // Holds the last height reported while the keyboard was closed. Its absolute value is added to
    // the open-keyboard height when sizing the spacer.
    private var keyBoardDefaultHeight: Int = 0
    private lateinit var mKeyboardHeightProvider: KeyboardHeightProvider

    // Spacer height is keyboard height plus |keyBoardDefaultHeight|, minus the gap below
    // sms_code_acet, plus 8dp. For example, with root 2000px, field bottom 1400px, keyboard 800px
    // and default 0, it is 800 - 600 + 8dp in pixels.
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {

        val bottomLayout = bottom_view.layoutParams
        if (height > 0) {
            // keyboard open
            if (!phone_num_acet.isFocused && !sms_code_acet.isFocused) {
                // The spacer is only grown when one of the two login fields has focus.
                return
            }
            val bottomDis = root_layout.height - sms_code_acet.bottom
            var offsetHeight = height + kotlin.math.abs(keyBoardDefaultHeight)
            offsetHeight -= bottomDis
            offsetHeight += DensityUtils.dp2px(8f)
            // A non-positive result means the keyboard leaves the field and margin uncovered, so
            // the layout is left unchanged.
            if (offsetHeight > 0) {
                bottomLayout.height = offsetHeight
                bottom_view.layoutParams = bottomLayout
                // The scroll is delayed 100 ms so the new spacer height is laid out before
                // root_layout scrolls toward its bottom.
                bottom_view.postDelayed({
                    root_layout.scrollTo(0, 9999999)
                }, 100)
            }
        } else {
            // keyboard close
            keyBoardDefaultHeight = height
            // The layout params are only reassigned when a spacer is present, which avoids a
            // needless relayout.
            if (bottomLayout.height > 0) {
                bottomLayout.height = 0
                bottom_view.layoutParams = bottomLayout
            }
        }

    }

    // 获取验证码倒计时
    class TimeCount(
        private val context: BaseCoroutineActivity<*>,
        private val sendCodeActv: AppCompatTextView,
        millisInFuture: Long, countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Restores the send button once the countdown ends.
         */
        override fun onFinish() {
            sendCodeActv.isEnabled = true
            sendCodeActv.setText(R.string.s_send_verify_code)
            sendCodeActv.setTextColor(context.getResColor(R.color.colorAccent))
        }

        /**
         * The seconds value uses integer division, so 59500 ms shows as 59. The button stays
         * disabled on every tick.
         */
        override fun onTick(millisUntilFinished: Long) {
            sendCodeActv.isEnabled = false
            sendCodeActv.text =
                context.getString(R.string.s_after_resend, (millisUntilFinished / 1000))
            sendCodeActv.setTextColor(context.getResColor(R.color.c_secondary))
        }

    }

    // The timer is cancelled so no tick touches views after destroy. The keyboard provider is
    // closed after super.onDestroy.
    override fun onDestroy() {
        OneClickLogin.removeActivity(mContext)
        timeCount.cancel()
        super.onDestroy()
        mKeyboardHeightProvider.close()
    }


    // Detaching here and reattaching in onResume means height callbacks only arrive while the
    // screen is in the foreground.
    override fun onPause() {
        super.onPause()
        mKeyboardHeightProvider.setKeyboardHeightObserver(null)
    }

    override fun onResume() {
        super.onResume()
        mKeyboardHeightProvider.setKeyboardHeightObserver(this)
    }

    // The provider, the timer and every listener are set up here, before onResume attaches the
    // observer.
    override fun initView(savedInstanceState: Bundle?) {
        OneClickLogin.addActivity(mContext)

        AppBarUtils.initToolbar(mContext, null)
        AppBarUtils.setFullScreen(mContext)
        AppBarUtils.setIconPadding(mContext, return_aciv, 44)
        AppBarUtils.setIconPadding(mContext, logo_aciv, 44)

        // 60 000 ms total with a 1 000 ms tick interval.
        timeCount = TimeCount(this, send_code_actv, 60000, 1000)

        mKeyboardHeightProvider = KeyboardHeightProvider(mContext)
        // Starting the provider is posted to return_aciv's queue, so it runs after the view is
        // attached.
        return_aciv.post {
            mKeyboardHeightProvider.start()
        }

        return_aciv.setOnClickListener {
            onBackPressed()
        }

        phone_num_acet.addTextChangedListener(BoldTextHelper.BoldTextWatcher(phone_num_acet))

        // Re-evaluates the login-enabled rule on each phone edit. The SMS watcher and the checkbox
        // listener apply the same rule.
        phone_num_acet.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                if (!TextUtils.isEmpty(phone_num_acet.text) &&
                    !TextUtils.isEmpty(sms_code_acet.text) && policy_cb.isChecked
                ) {
                    changeLoginSbStatus(true)
                } else {
                    changeLoginSbStatus(false)
                }
            }

        })

        // Set after the watchers are added, so the prefilled number runs the rule. The code field
        // is still empty here, so the button is disabled.
        phone_num_acet.setText(StockColorUtils.getLastLoginPhone())

        sms_code_acet.addTextChangedListener(BoldTextHelper.BoldTextWatcher(sms_code_acet))

        sms_code_acet.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(phone_num_acet.text) &&
                    !TextUtils.isEmpty(sms_code_acet.text) && policy_cb.isChecked
                ) {
                    changeLoginSbStatus(true)
                } else {
                    changeLoginSbStatus(false)
                }
            }

        })

        // Uses the callback's isChecked value, which matches the checkbox's new state.
        policy_cb.setOnCheckedChangeListener { _, isChecked ->
            if (!TextUtils.isEmpty(phone_num_acet.text) &&
                !TextUtils.isEmpty(sms_code_acet.text) && isChecked
            ) {
                changeLoginSbStatus(true)
            } else {
                changeLoginSbStatus(false)
            }
        }

        // Builds the policy sentence with a clickable agreement span that opens the page keyed
        // "Register_Agreement".
        val builder = TextSpanBuilder.from(policy_actv)
            .append(getString(R.string.s_i_had_read_and_agree_agreement))
            .append(
                ClickableTextSpan(getString(R.string.s_gold_rush_reg_agreement_1))
                    .setUnderline(false)
                    .setColor(getResColor(R.color.colorAccent))
                    .setClickListener {
                        PublicRequestManager.toWebByKey(mContext, "Register_Agreement")
                    })
        builder.build()

        // The number is checked locally before the presenter is called with type "1". The timer
        // starts only in the success callback.
        val sendCodeClick = View.OnClickListener {
            val phoneNum = phone_num_acet.text
            if (!NumberUtils.isValidPhone(phoneNum)) {
                showMessage(getString(R.string.s_phone_num_error))
                return@OnClickListener
            }

            getPresenter().getVCode(phone_num_acet.text.toString(), "1") {
                // Cancelling first makes a repeat success restart from the full 60 seconds.
                timeCount.cancel()
                timeCount.start()
            }

        }
        // ViewClickThrottle wraps the listener to throttle rapid taps.
        send_code_actv.setOnClickListener(ViewClickThrottle(sendCodeClick))

        // Only the phone number is revalidated here. A non-empty code and the checked policy are
        // ensured by the button's enabled state.
        login_acbtn.setOnClickListener(ViewClickThrottle(View.OnClickListener {
            val phoneNum = phone_num_acet.text
            if (!NumberUtils.isValidPhone(phoneNum)) {
                showMessage(getString(R.string.s_phone_num_error))
                return@OnClickListener
            }

            getPresenter().loginWithVCode(
                phone_num_acet.text.toString(),
                sms_code_acet.text.toString()
            ) {
                // On success, the session is stored with login type 1 and all tracked login pages
                // are closed.
                UserSession.onLoginSuccess(it.userToken, it.userInfo, 1)
                OneClickLogin.closeLoginPages()

            }
        }))

        // Switches to one-click login only when pre-login is ready; otherwise it shows an error.
        to_onekey_login_sb.setOnClickListener(ViewClickThrottle(View.OnClickListener {
            if (OneClickLogin.isPreLoginReady()) {
                OneClickLogin.startOneClickLogin(mContext)
            } else {
                showMessage(getString(R.string.s_quick_error))
            }
        }))

    }

    // Returns early when the state is unchanged, so the watchers can call this on every edit.
    private fun changeLoginSbStatus(status: Boolean) {
        if (status == login_acbtn.isEnabled) return
        login_acbtn.isEnabled = status
    }

    override fun getLayoutId(): Int = R.layout.activity_login_with_verify_code

    companion object {

        @JvmStatic
        fun start(activity: AppCompatActivity, map: Map<String, String>? = null) {
            val intent = Intent(activity, LoginWithVerifyCodeActivity::class.java).apply {
                map?.forEach {
                    putExtra(it.key, it.value)
                }
            }
            activity.startActivity(intent)
        }

    }

}
