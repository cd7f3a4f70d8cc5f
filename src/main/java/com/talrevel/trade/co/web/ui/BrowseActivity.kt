package com.talrevel.trade.co.web.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.trade.R
import com.talrevel.trade.co.web.core.TradeWebBridge

/**
 * The trade module's H5 page: shows "param_url" under the title "param_title" (or the page's own
 * title), with the trade JS bridge as "android". Back goes back in the page's history unless
 * "back_force_finish" is set.
 */
class BrowseActivity : BaseActivity() {

    private lateinit var webView: WebView
    private lateinit var titleView: TextView

    override val layoutId = R.layout.trade_activity_robot_web

    /** Title bar and web view, built in code. */
    override fun getContentView(): View {
        titleView = TextView(this).apply {
            textSize = 17f
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            setOnClickListener { onBackPressed() }
        }
        webView = WebView(this)
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initView(savedInstanceState: Bundle?) {
        intent.getStringExtra("param_title")?.let { titleView.text = it }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(TradeWebBridge(this, webView), "android")
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (intent.getStringExtra("param_title").isNullOrEmpty() && !title.isNullOrBlank()) {
                    updateTitle(title)
                }
            }
        }
        intent.getStringExtra("param_url")?.let { webView.loadUrl(it) }
    }

    /** Title set by the page through the bridge. */
    fun updateTitle(title: String) {
        titleView.text = title
    }

    override fun requestData() {
    }

    override fun onBackPressed() {
        if (!intent.getBooleanExtra("back_force_finish", false) && webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
