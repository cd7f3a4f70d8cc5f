/*
 * Shows a web page under a title bar and exposes this activity's methods to the page's JavaScript
 * under the name "android". initView reads the url, title and two flags from the launching intent
 * and closes the screen at once if the url is empty, before any view is bound. getUrl appends app
 * parameters to the stored url when the base class loads it. The page's script can read tokens,
 * open another web screen, start a mini program or run the robot interaction flow. A
 * RobotRiskStatusChangeEvent from the event bus closes the screen.
 */
package com.talrevel.trade.t0.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import app.network.RxSchedulers
import app.url.UrlHelper
import com.talrevel.trade.R
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.co.web.base.BaseWebActivity
import com.talrevel.trade.hx.TradeHxManager
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.entity.RobotRiskStatusChangeEvent
import com.talrevel.trade.util.TradeUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RiskRobotWebActivity : BaseWebActivity() {

    lateinit var tradeTopTitleLayout: View
    lateinit var tradeTopTitleBackBtn: View
    lateinit var tv_tradeTopTitle: TextView
    lateinit var tv_account: TextView

    private var url: String? = null
    private var title: String? = null

    private var showTitleBar = false

    /**
     * When true, the home button closes the screen even if the web view has history to go back to.
     */
    private var forceFinish = false

    /**
     * Makes the base class register this activity on the event bus, which is how onStatusChange
     * receives events.
     */
    override val isRegisterEventBus: Boolean = true

    private fun setWebTitle(title: String?) {
        tv_tradeTopTitle.text = title
    }

    /**
     * Opens a new web screen for the given url with an empty title; this method does not finish
     * the current screen itself.
     */
    @JavascriptInterface
    fun closeAndGoH5(url :String?){
       TradeUtil.startWebActivity(this,url,"")
    }

    @JavascriptInterface
    fun getEncryptMethod(): String {
        return CommonDataProvider.getEncryptMethod().toString()
    }

    @JavascriptInterface
    fun getEncryptMobile(): String? {
        return CommonDataProvider.getAuthToken()
    }

    @JavascriptInterface
    fun getHxTradeToken(): String {
        return TradeHxManager.getTradeHxUserToken()
    }

    @JavascriptInterface
    fun getUserToken(): String? {
        return CommonDataProvider.getAuthToken()
    }

    override fun getUrl(): String {
        return UrlHelper.INSTANCE.appendAppParams(url)
    }

    override val layoutId: Int
        get() = R.layout.trade_sonic_activity_default_browse

    @JavascriptInterface
    fun jumpRobotPage() {
        TradeRobotManager.onInteractiveLogic(this, RxSchedulers.defaultObservable(this)) { loading ->
            if (loading) {
                hideLoadingDialog()
            } else {
                showLoadingDialog()
            }
        }
    }

    @JavascriptInterface
    fun launchWXMiniProgram(minorUserName: String, minorPath: String) {
        TradeUtil.launchWebWXMiniProgram(this, minorUserName, minorPath)
    }

    override fun initView(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("param_url")
        title = intent.getStringExtra("param_title")
        showTitleBar = intent.getBooleanExtra("title_show", true)
        forceFinish = intent.getBooleanExtra("back_force_finish", false)
        // Returning here keeps the lateinit views from being touched on a screen that has nothing
        // to load.
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }

        tradeTopTitleLayout = findViewById<View>(R.id.tradeTopTitleLayout)
        tradeTopTitleBackBtn = findViewById<View>(R.id.tradeTopTitleBackBtn)
        tv_tradeTopTitle = findViewById<TextView>(R.id.tv_tradeTopTitle)
        tv_account = findViewById<TextView>(R.id.tv_account)

        tv_account.visibility = View.GONE

        initWebView()

        // Must follow initWebView so the web view exists; page script then reaches each
        // @JavascriptInterface method through the "android" object.
        webView?.addJavascriptInterface(this, "android")

        // Without a title from the intent, the page's own title is shown
        title?.let {
            setWebTitle(it)
        } ?: webViewManager?.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (!title.isNullOrBlank())
                    setWebTitle(title)
            }
        })


        tradeTopTitleBackBtn.setOnClickListener {
            onBackPressed()
        }
    }

    override fun requestData() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // With forceFinish false and history present, one page is popped; with forceFinish
            // true, the screen closes.
            if (webView!!.canGoBack() && !forceFinish) {
                webView!!.goBack()
            } else
                finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChange(event: RobotRiskStatusChangeEvent) {
        // Any status change event closes the screen, whatever the event holds.
        finish()
    }

}
