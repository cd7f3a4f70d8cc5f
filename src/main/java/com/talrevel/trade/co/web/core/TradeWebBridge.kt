/*
 * Exposes methods that page JavaScript can call on the hosting WebView. These calls arrive off the
 * main thread, so anything touching views, dialogs or activities is posted to a main-looper
 * handler, while token getters and copying run directly on the calling thread. The held context is
 * cast to Activity or BrowseActivity for finishing or retitling, and those calls do nothing for
 * any other context.
 */
package com.talrevel.trade.co.web.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.co.web.ui.BrowseActivity
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.dialog.BrokerTradeLoginDialog
import com.talrevel.trade.util.TradeUtil
import com.lxj.xpopup.XPopup
import com.talrevel.stock.tool.StringUtils

class TradeWebBridge(context: Context, webView: WebView) {
    val context = context
    val webView = webView
    /**
     * JavaScript-interface methods do not run on the UI thread, so UI work is queued through this
     * handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private fun reloadPage() {
        // WebView must be touched on the main thread; this is reached only from the login dialog
        // callback.
        mainHandler.post(Runnable {
            webView.reload()
        })
    }
    @JavascriptInterface
    fun launchWXMiniProgram( minorUserName: String,  minorPath: String) {
        TradeUtil.instance.launchWebWXMiniProgram(context,minorUserName,minorPath)
    }

    // Shows the broker login dialog and reloads the page once the login succeeds.
    @JavascriptInterface
    fun changeStrategyAccount(brokerUserId: String?, loginType: String?) {
        // Both values are required; a null or empty one ends the call before anything is posted.
        if (brokerUserId.isNullOrEmpty() || loginType.isNullOrEmpty()) {
            return
        }
        mainHandler.post(Runnable {
            XPopup.Builder(context)
                .moveUpToKeyboard(true).autoOpenSoftInput(true)
                .asCustom(BrokerTradeLoginDialog(context, true, loginType.toInt(), brokerUserId) {
                    if (it) {
                        this.reloadPage()
                    }
                }).show()
        })
    }

    @JavascriptInterface
    fun closeAndGoH5(url: String?) {
        mainHandler.post(Runnable {
            // The new page is started before the current activity finishes, passing an empty third
            // argument.
            TradeUtil.instance.startWebActivity( context, url, "")
            // A safe cast, so a non-Activity context only opens the page and nothing is closed.
            val activity = context as? Activity
            activity?.finish()
        })
    }

    @JavascriptInterface
    fun closePage() {
        mainHandler.post(Runnable {
            val activity = context as? Activity
            activity?.finish()
        })
    }

    @JavascriptInterface
    fun copy(value: String?) {
        try {
            StringUtils.copyText(value, context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun getBasicToken(): String {
        return TradeRobotManager.getAuthorizeToken()
    }

    @JavascriptInterface
    fun getEncryptMethod(): String? {
        return CommonDataProvider.instance.getEncryptMethod().toString()
    }

    @JavascriptInterface
    fun getEncryptMobile(): String? {
        // Returns the same value as getUserToken.
        return CommonDataProvider.instance.getAuthToken()
    }

    @JavascriptInterface
    fun getUserToken(): String? {
        return CommonDataProvider.instance.getAuthToken()
    }

    @JavascriptInterface
    fun jumpToQuantifyWeChat(fromtype: String?, bannerid: String?, path: String?) {

    }

    @JavascriptInterface
    fun setWebTitle(titleName: String?) {
        if (titleName.isNullOrEmpty()) {
            return
        }
        mainHandler.post(object : Runnable {
            override fun run() {
                // Only a BrowseActivity host shows the title; otherwise the call does nothing.
                val activity = context as? BrowseActivity
                activity?.updateTitle(titleName)
            }
        })
    }

    @JavascriptInterface
    fun telPhone(phone: String?) {
        StringUtils.callPhone(context, phone)
    }

    @JavascriptInterface
    fun toFullScreen( url: String?) {
        mainHandler.post(Runnable {
            // Unlike closeAndGoH5, the current page stays open behind the new one.
            TradeUtil.instance.startWebActivity( context, url, "")
        })
    }
}
