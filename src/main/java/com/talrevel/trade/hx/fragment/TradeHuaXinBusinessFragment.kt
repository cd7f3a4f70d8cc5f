/*
 * Builds a white vertical list of four tappable text rows in code, each row paired with the action
 * its tap runs. Three rows open a web page in X5WebViewActivity through openPage, with the URL
 * read from TradeHuaxinManager. The fourth row starts account opening through the same manager.
 */
package com.talrevel.trade.hx.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.selmelin.android.activity.X5WebViewActivity
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.hx.TradeHuaxinManager

/**
 * Business handling of the Huaxin account: the risk test, the GEM and STAR market permission pages
 * (URLs kept by TradeHuaxinManager from the SDK config) and account opening, each a web page.
 */
class TradeHuaXinBusinessFragment : BaseFragment() {

    override fun getLayoutId(): Int = 0

    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        val context = inflater.context
        // Converts 16 dp to pixels with the screen density. For example, a density of 3 gives 48
        // px, which is used on all four sides of each row.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // Rows are shown in list order. The risk test uses ristTestUrlInMemory when it is non-null
        // and otherwise falls back to ristTestUrl.
        val rows = listOf<Pair<String, () -> Unit>>(
            "风险测评" to { openPage(TradeHuaxinManager.ristTestUrlInMemory ?: TradeHuaxinManager.ristTestUrl) },
            "创业板权限开通" to { openPage(TradeHuaxinManager.gemUrl) },
            "科创板权限开通" to { openPage(TradeHuaxinManager.starUrl) },
            "开户" to { TradeHuaxinManager.startOpenAccountActivity(context) }
        )
        rows.forEach { (title, action) ->
            list.addView(TextView(context).apply {
                text = title
                textSize = 15f
                setTextColor(Color.parseColor("#222222"))
                setPadding(pad, pad, pad, pad)
                // The lambdas read the manager's URLs when tapped, not when the view is built, so
                // a URL set later is still picked up.
                setOnClickListener { action() }
            })
        }
        return list
    }

    override fun initView(contentView: View?) {
    }

    /**
     * The page address travels to X5WebViewActivity as the "url" extra.
     */
    private fun openPage(url: String) {
        startActivity(Intent(context, X5WebViewActivity::class.java).putExtra("url", url))
    }
}
