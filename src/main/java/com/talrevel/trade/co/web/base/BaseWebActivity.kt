package com.talrevel.trade.co.web.base

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import app.common.module.web.core.client.WebViewManager
import com.talrevel.base.base.BaseActivity

/**
 * Base of the trade module's H5 pages: initWebView puts a WebView under the page's title bar
 * (the layout's root) and then loads getUrl(); back goes back in the page's history first.
 */
abstract class BaseWebActivity : BaseActivity() {

    var webView: WebView? = null
        private set

    var webViewManager: WebViewManager? = null
        private set

    abstract fun getUrl(): String?

    protected fun initWebView() {
        val web = WebView(this)
        val root = findViewById<ViewGroup>(android.R.id.content)
        val parent = root.getChildAt(0) as? LinearLayout ?: root
        parent.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        parent.addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        webView = web
        webViewManager = WebViewManager(web)
        // Posted, so the page's bridges and clients set after this call are in place first.
        web.post { webViewManager?.loadUrl(getUrl()) }
    }

    override fun onBackPressed() {
        if (webView?.canGoBack() == true && !intent.getBooleanExtra("back_force_finish", false)) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webViewManager?.destroy()
        super.onDestroy()
    }
}
