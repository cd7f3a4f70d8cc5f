/*
 * Builds a vertical list of tappable broker names in code. A tap opens the normal trade activity
 * with that broker's id.
 */
package com.talrevel.trade.co.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.co.activity.NormalTradeActivity

/**
 * Normal-trade broker chooser: one row per broker the module trades through (broker "10",
 * Huaxin); a tap opens NormalTradeActivity for that broker. Built in code.
 */
class ChooseBrokerFragment : BaseFragment() {

    /**
     * Each pair maps a broker id to the name shown; the id is what the launcher receives.
     */
    private val brokers = listOf("10" to "华鑫证券")

    override fun getLayoutId(): Int = 0

    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        val ctx = inflater.context
        // 16 dp in pixels, for example 48 at density 3, used as padding on every side of each row.
        val pad = (16 * ctx.resources.displayMetrics.density).toInt()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            brokers.forEach { (id, name) ->
                addView(TextView(ctx).apply {
                    text = name
                    textSize = 16f
                    setPadding(pad, pad, pad, pad)
                    setOnClickListener { NormalTradeActivity.launcher.start(ctx, id) }
                })
            }
        }
    }

    override fun initView(contentView: View?) {
    }
}
