/*
 * Shows one trading page, picked by a type integer in the launching Intent, under a shared title
 * bar. setupArguments must run before initView and onStatusBarColor, because both read
 * fragmentEnum, which only setupArguments sets. initView wires the title bar, adds the page's
 * fragment with the Intent's nested bundle, and lets a fragment that implements BottomBarStyle
 * supply a right text button, a background colour and a translucent status bar. Hosted fragments
 * call switchTab or changeState to retitle the bar as they change pages. A login success hands
 * RESULT_OK with an isLogin extra back to the caller.
 */
package com.talrevel.trade.hx.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.talrevel.base.ui.onClick
import com.talrevel.trade.hx.util.TradeHxLoginNotifyListener
import com.talrevel.stock.util.StatusBarHelper
import com.talrevel.base.base.BaseActivity
import com.talrevel.trade.R
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum
import com.talrevel.trade.hx.fragment.TradeHuaXinAccountWrapperFragment
import com.talrevel.trade.hx.navigation.getTradeHxAccount
import kotlin.properties.Delegates
import singleton.trade.style.BottomBarStyle

class TradeHxFragmentActivity : BaseActivity(), TradeHxLoginNotifyListener {

    /**
     * Held by Delegates.notNull, so reading it before setupArguments assigns it throws
     * IllegalStateException.
     */
    var type: Int by Delegates.notNull()

    /**
     * Reading this before setupArguments runs throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentEnum: TradeHxFragmentEnum


    private lateinit var rightTextButton: TextView
    private lateinit var backButton: ImageView
    private lateinit var titleView: TextView
    private lateinit var accountView: TextView
    private lateinit var titleLayout: View
    private lateinit var rightButton: View
    private lateinit var switchAccountView: TextView
    override val layoutId: Int
        get() = R.layout.trade_activity_trade_hx_fragment

    override fun initView(savedInstanceState: Bundle?) {
        rightTextButton = findViewById(R.id.tradeRightTextBtn)
        backButton = findViewById(R.id.tradeTopTitleBackBtn)
        titleView = findViewById(R.id.tv_tradeTopTitle)
        accountView = findViewById(R.id.tv_account)
        titleLayout = findViewById(R.id.tradeTopTitleLayout)
        rightButton = findViewById(R.id.tradeRightBtn)
        switchAccountView = findViewById(R.id.switch_account)
        titleLayout.setBackgroundResource(R.drawable.trade_shape_t0_trade_title_bg)
        backButton.setImageResource(R.drawable.t0_navbar_icon_back_white)
        titleView.setTextColor(Color.WHITE)
        accountView.setTextColor(Color.WHITE)
        switchAccountView.setTextColor(Color.WHITE)
        // Finds the wrapper fragment by its class-name tag; the click does nothing when no
        // fragment carries that tag or the fragment is another type.
        switchAccountView.setOnClickListener {
            supportFragmentManager.findFragmentByTag(TradeHuaXinAccountWrapperFragment::class.java.name)?.apply {
                if (this is TradeHuaXinAccountWrapperFragment) {
                    showPhoneVerify()
                }
            }
        }
        if (fragmentEnum.isShowTitle()) {
            titleLayout.visibility = View.VISIBLE
        } else {
            titleLayout.visibility = View.GONE
        }
        if (fragmentEnum.isShowTitle()) {
            titleView.text = fragmentEnum.getTitleStr()
            // The account line appears at first only when TradeHuaxinManager reports a login;
            // changeState can change this later.
            accountView.visibility = if (TradeHuaxinManager.instance.isLogin()) View.VISIBLE else View.GONE
            accountView.text = getTradeHxAccount()
            backButton.setOnClickListener { finish() }
        }
        // The nested bundle is null when the starter passed none, so the fragment must cope with
        // missing arguments.
        val fragment = addFragment(
            supportFragmentManager,
            fragmentEnum.getFragment(),
            R.id.fragment_container,
            intent.getBundleExtra(BUNDLE_SALE_TYPE)
        )
        (fragment as? BottomBarStyle)?.let {
            // The right text button appears only when the title bar shows and the fragment gives a
            // non-empty title; clicking it hands the button to the fragment's bindView.
            if (fragmentEnum.isShowTitle() && !it.getTitle().isNullOrEmpty()) {
                rightTextButton.visibility = View.VISIBLE
                rightTextButton.text = it.getTitle()
                rightTextButton.onClick { it.bindView(rightTextButton) }
            }
            findViewById<View>(R.id.tradeContentLayout).setBackgroundColor(ContextCompat.getColor(this, it.getBackgroundColorRes()))
            // An enabled style turns on the translucent status bar with padding on the title bar,
            // and hides the account line even if it was shown above.
            if (it.isEnabled()) {
                StatusBarHelper.setTranslucent(this)
                StatusBarHelper.setStatusBarTextMode(this)
                StatusBarHelper.addStatusBarPadding(findViewById(R.id.tradeTopTitleLayout))
                titleView.typeface = Typeface.DEFAULT
                accountView.visibility = View.GONE
            }
        }
    }

    override fun onStatusBarColor() {
        // These two pages get the translucent status bar; every other page keeps the base class
        // behaviour.
        if (fragmentEnum.isEqual(TradeHxFragmentEnum.SALE_LOGIN) || fragmentEnum.isEqual(TradeHxFragmentEnum.ALL_POSITION)) {
            StatusBarHelper.setTranslucent(this)
            StatusBarHelper.setStatusBarTextMode(this)
            StatusBarHelper.addStatusBarPadding(findViewById(R.id.tradeTopTitleLayout))
        } else {
            super.onStatusBarColor()
        }
    }

    override fun setupArguments(args: Bundle?) {
        type = intent.getIntExtra(BUNDLE_FRAGMENT_TYPE, TradeHxFragmentEnum.SALE_TYPE.getType())
        // A type with no matching enum entry, such as a stale value, falls back to SALE_TYPE, the
        // same default used when the extra is missing.
        fragmentEnum = TradeHxFragmentEnum.values().find { it.getType() == type } ?: TradeHxFragmentEnum.SALE_TYPE
    }


    /**
     * Nothing to load here; the hosted fragment fetches its own data.
     */
    override fun requestData() {

    }

    /**
     * Callers started through startForResult or startFromFragment receive isLogin=true; a screen
     * opened with start gets no result.
     */
    override fun onLoginSuccess() {
        val data = Intent()
        data.putExtra("isLogin", true)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Index 0 is the login page, 1 the account page, and any other value the trade page with the
     * right button. For example, changeState(2, null, true) shows the right button, the title
     * "交易", the account line and the switch-account entry.
     */
    fun changeState(pageIndex: Int, saleTitle: String? = null, showSwitchAccount: Boolean = false) {
        when (pageIndex) {
            0 -> {
                rightButton.visibility = View.GONE
                if (saleTitle.isNullOrEmpty()) {
                    titleView.text = "登录"
                } else {
                    titleView.text = saleTitle
                }
                accountView.visibility = View.GONE
                // The text is refreshed even though the line is hidden, so it is current when a
                // later call shows it.
                accountView.text = getTradeHxAccount()
            }
            1 -> {
                rightButton.visibility = View.GONE
                titleView.text = "华鑫证券"
                accountView.visibility = View.VISIBLE
                accountView.text = getTradeHxAccount()
            }
            else -> {
                rightButton.visibility = View.VISIBLE
                if (saleTitle.isNullOrEmpty()) {
                    titleView.text = "交易"
                } else {
                    titleView.text = saleTitle
                }
                accountView.visibility = View.VISIBLE
                accountView.text = getTradeHxAccount()
            }
        }
        // This is reset on every call, so a call that leaves the flag at false hides the
        // switch-account entry.
        if (showSwitchAccount) {
            switchAccountView.visibility = View.VISIBLE
        } else {
            switchAccountView.visibility = View.GONE
        }
    }

    /**
     * The page type this screen was started with (a TradeHxFragmentEnum type).
     */
    fun getFragmentType(): Int = type

    /**
     * changeState under the name the hosted fragments call; refresh shows the switch-account entry.
     */
    fun switchTab(tabIndex: Int, saleTitle: String? = null, refresh: Boolean = false) {
        changeState(tabIndex, saleTitle, refresh)
    }

    companion object {

        /**
         * The companion, for callers that start this screen as TradeHxFragmentActivity.launcher.start(...).
         */
        val launcher: Companion
            get() = this

        /**
         * Intent extra keys; the starters below write them and setupArguments and initView read
         * them back.
         */
        private const val BUNDLE_FRAGMENT_TYPE = "BUNDLE_FRAGMENT_TYPE"
        private const val BUNDLE_SALE_TYPE = "BUNDLE_SALE_TYPE"

        /**
         * @param type 业务类型
         * @param bundle 业务参数
         * @param requestCode 从某个界面启动本界面的requestCOde
         */
        fun startForResult(activity: Activity, requestCode: Int, type: TradeHxFragmentEnum, bundle: Bundle?) {
            // The result comes back to this activity's onActivityResult under requestCode.
            val intent = Intent(activity, TradeHxFragmentActivity::class.java)
            intent.putExtra(BUNDLE_SALE_TYPE, bundle)
            intent.putExtra(BUNDLE_FRAGMENT_TYPE, type.getType())
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Plain start with no request code, so onLoginSuccess's result reaches no one.
         */
        fun start(context: Context, type: TradeHxFragmentEnum, bundle: Bundle? = null) {
            val intent = Intent(context, TradeHxFragmentActivity::class.java)
            intent.putExtra(BUNDLE_SALE_TYPE, bundle)
            intent.putExtra(BUNDLE_FRAGMENT_TYPE, type.getType())
            context.startActivity(intent)
        }


        /**
         *
         * @param type 业务类型
         * @param bundle 业务参数
         * @param requestCode 从其他界面进入启动页的requestCode
         */
        fun startFromFragment(fragment: Fragment, requestCode: Int, type: TradeHxFragmentEnum, bundle: Bundle?) {
            // The result goes to the fragment's own onActivityResult rather than to its host
            // activity.
            val intent = Intent(fragment.context, TradeHxFragmentActivity::class.java)
            intent.putExtra(BUNDLE_SALE_TYPE, bundle)
            intent.putExtra(BUNDLE_FRAGMENT_TYPE, type.getType())
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
