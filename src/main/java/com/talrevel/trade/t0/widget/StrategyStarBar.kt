package com.talrevel.trade.t0.widget

import android.content.Context
import android.util.AttributeSet
import com.module.common.view.StarBar
import kotlin.jvm.JvmOverloads

/**
 * A stock's signal strength as a row of stars: [setStars] lights that many of them.
 */
class StrategyStarBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : StarBar(context, attrs) {

    fun setStars(stars: Int) {
        setProgress(stars)
    }
}
