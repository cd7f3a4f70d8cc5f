package com.talrevel.stock.quotes.adapter

import java.util.Locale

/** The finance tab's figures: amounts in 亿 / 万 with two decimals, rates as percentages. */
object FinanceValueFormat {

    @JvmField
    val valueFormatter = Formatter()

    class Formatter {
        fun formatValue(value: Float): String {
            val abs = Math.abs(value)
            return when {
                abs >= 1e8f -> String.format(Locale.ROOT, "%.2f亿", value / 1e8f)
                abs >= 1e4f -> String.format(Locale.ROOT, "%.2f万", value / 1e4f)
                else -> String.format(Locale.ROOT, "%.2f", value)
            }
        }

        fun formatPercent(value: Float): String = String.format(Locale.ROOT, "%.2f%%", value)
    }
}
