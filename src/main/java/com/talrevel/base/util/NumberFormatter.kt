package com.talrevel.base.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Decimal arithmetic on the number texts the trade servers send; text that is not a number counts
 * as 0.
 */
object NumberFormatter {

    private fun decimal(value: String?): BigDecimal = try {
        BigDecimal(value?.trim() ?: "0")
    } catch (e: NumberFormatException) {
        BigDecimal.ZERO
    }

    fun multiply(a: String?, b: String?, scale: Int): BigDecimal =
        decimal(a).multiply(decimal(b)).setScale(scale, RoundingMode.HALF_UP)

    /** a / b to scale places as text; a zero divisor gives "0". */
    fun divide(a: String?, b: String?, scale: Int): String {
        val divisor = decimal(b)
        if (divisor.signum() == 0) return "0"
        return decimal(a).divide(divisor, scale, RoundingMode.HALF_UP).toPlainString()
    }

    /** a / b with the places the quotient needs (at most 8). */
    fun quotient(a: String?, b: String?): BigDecimal {
        val divisor = decimal(b)
        if (divisor.signum() == 0) return BigDecimal.ZERO
        return decimal(a).divide(divisor, 8, RoundingMode.HALF_UP).stripTrailingZeros()
    }

    fun toPlainString(value: BigDecimal): String = value.toPlainString()

    /**
     * Amount with two decimals and thousands separators; mode 1 shows amounts of ten thousand and
     * more in 万 (and 亿), e.g. 123456.7 gives "12.35万".
     */
    fun formatMoney(value: String?, mode: Int = 0): String {
        val amount = decimal(value)
        val format = DecimalFormat("#,##0.00")
        if (mode == 1) {
            val abs = amount.abs()
            if (abs >= BigDecimal("100000000")) {
                return format.format(amount.divide(BigDecimal("100000000"), 2, RoundingMode.HALF_UP)) + "亿"
            }
            if (abs >= BigDecimal("10000")) {
                return format.format(amount.divide(BigDecimal("10000"), 2, RoundingMode.HALF_UP)) + "万"
            }
        }
        return format.format(amount.setScale(2, RoundingMode.HALF_UP))
    }
}
