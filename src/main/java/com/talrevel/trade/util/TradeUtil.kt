/*
 * Gathers trade-screen helpers in one singleton: date and time text, number and money text, click
 * throttling, and launching web pages, mini-programs and image loads. Image loads and mini-program
 * launches go through a TradeService looked up through RouteUtil and cached, and the image engine
 * is built once from that service. The customer phone and work-hours text are SPUtil-delegated
 * properties with built-in defaults. Click throttling keeps the last accepted click time of each
 * view id in one shared map, so each call's result depends on earlier calls for the same view.
 */
package com.talrevel.trade.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.talrevel.base.ui.getViewId
import app.common.core.router.RouteUtil
import app.util.NumberUtils
import com.google.gson.Gson
import com.talrevel.base.util.SPUtil
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.co.web.ui.BrowseActivity
import com.talrevel.trade.hx.activity.ConditionSheetActivity
import com.talrevel.trade.service.TradeService
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TradeUtil {
    /**
     * The object itself, for callers that reach it as TradeUtil.instance.
     */
    val instance: TradeUtil
        get() = this


    /**
     * One shared formatter with the default locale; unlike dateFormater2 it is not kept per
     * thread.
     */
    val hhmmssTimeFormat by lazy { SimpleDateFormat("HH:mm:ss") }

    internal fun parseTime(time: Date?, format: SimpleDateFormat): String? {
        return time?.let { format.format(it) }
    }

    /**
     * The time in format; a null time gives null.
     */
    fun formatTime(time: Date?, format: SimpleDateFormat): String? = parseTime(time, format)

    /**
     * A server time string (worldTimeFormat) shown in format; null or unreadable text gives null.
     */
    fun formatTime(time: String?, format: SimpleDateFormat): String? {
        return try {
            // The text must match worldTimeFormat's pattern yyyy-MM-dd(E), with the weekday in
            // Simplified Chinese; the parsed Date is then written out again with format.
            time?.let { parseTime(worldTimeFormat.parse(it), format) }
        } catch (e: ParseException) {
            null
        }
    }

    fun getWorldTimeFormat(): SimpleDateFormat = worldTimeFormat

    val dateFormatter2: ThreadLocal<SimpleDateFormat>
        get() = dateFormater2

    fun getAppCustomerPhoneMobile(): String = appCustomerPhoneMobile

    fun setAppCustomerPhoneMobile(mobile: String) {
        appCustomerPhoneMobile = mobile
    }

    fun getAppCustomerworkTimeIntroduce(): String = appCustomerworkTimeIntroduce

    fun setAppCustomerworkTimeIntroduce(introduce: String) {
        appCustomerworkTimeIntroduce = introduce
    }

    /**
     * The number without its fractional part ("100.00" gives "100"); text that is not a number is
     * returned as it is.
     */
    fun removeDecimalPart(value: String?): String? {
        return try {
            // ROUND_DOWN truncates toward zero, so "12.99" gives "12" and "-3.7" gives "-3";
            // toPlainString keeps "1E+2" as "100".
            value?.let { BigDecimal(it).setScale(0, BigDecimal.ROUND_DOWN).toPlainString() }
        } catch (e: NumberFormatException) {
            value
        }
    }

    /**
     * A share quantity as shown in lists: whole shares, without a fractional part.
     */
    fun formatQuantity(quantity: String?): String? = removeDecimalPart(quantity)

    fun fastClick(view: View?): Boolean = isFastClick(view)

    fun startWebPage(context: Context?, url: String?, title: String?) = startWebActivity(context, url, title)

    fun openWebPage(context: Context?, url: String?, title: String?) = startWebActivity(context, url, title)

    fun replaceStringIfNull(value: String?, replace: String): String {
        // The non-null assertion is reached only when value is non-empty, so a null value yields
        // replace.
        return if (TextUtils.isEmpty(value)) replace else value!!
    }

    private var imageEngine: ImageEngine? = null
    private var tradeService: TradeService? = null

    internal val Gson: Gson by lazy { com.google.gson.Gson() }

    /**
     * Both values are held through the SPUtil delegate under these keys, and the second argument
     * is the default.
     */
    internal var appCustomerPhoneMobile: String by SPUtil("trade_customer_app_mobile", "400-000-0000")
    internal var appCustomerworkTimeIntroduce: String by SPUtil("trade_customer_app_work", "（工作日09:00-22:00，节假日09:00-18:00）")

    internal val zeroBigDecimal by lazy { BigDecimal("0") }

    internal val worldTimeFormat by lazy { SimpleDateFormat("yyyy-MM-dd(E)", Locale.SIMPLIFIED_CHINESE) }

    /**
     * Each thread gets its own yyyy-MM-dd formatter from initialValue, so toDate and isToday share
     * none across threads.
     */
    val dateFormater2: ThreadLocal<SimpleDateFormat> by lazy {
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat? {
                return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            }
        }
    }

    /**
     * Gives null for null text or text that does not parse as yyyy-MM-dd.
     */
    private fun toDate(sdate: String?): Date? {
        return try {
            sdate?.let { dateFormater2.get()?.parse(it) }
        } catch (e: ParseException) {
            null
        }
    }

    private fun checkImageEngine() {
        if (imageEngine == null) {
            // If the service or its engine is null, imageEngine stays null and the lookup is tried
            // again on the next call.
            imageEngine = getTradeService()?.createImageEngine()
        }
    }

    internal fun loadImage(context: Context, @DrawableRes placeholder: Int, imageView: ImageView, url: String) {
        checkImageEngine()
        // A local copy lets the null check smart-cast the mutable property; with no engine the
        // load is skipped.
        val imageEngine = imageEngine
        if (imageEngine != null) {
            val resourceId = ContextCompat.getDrawable(context, placeholder)
            val parse = Uri.parse(url)
            imageEngine.loadImage(context, resourceId, imageView, parse)
        }
    }

    internal fun launchWXMiniProgram(ctx: Context, minorUserName: String, minorPath: String) {
        getTradeService()?.launchWXMiniProgram(ctx, minorUserName, minorPath)
    }


    internal fun startWebActivity(
        context: Context?, url: String?,
        title: String?, webType: Int? = null
    ) {
        // A null context starts nothing; webType stays null unless a caller passes it.
        context?.let {
            val intent = Intent(it, BrowseActivity::class.java)
            intent.putExtra("param_url", url)
            intent.putExtra("back_force_finish", true)
            intent.putExtra("param_title", title)
            intent.putExtra("bundle_web_type", webType)
            it.startActivity(intent)
        }
    }

    /** 条件单常见问题: the help page of the hosting condition-sheet screen. */
    fun showProblemDialog(context: Context?) {
        (context as? ConditionSheetActivity)?.skipWebView(0)
    }

    /** 条件单使用说明 */
    fun showInstructionDialog(context: Context?) {
        (context as? ConditionSheetActivity)?.skipWebView(1)
    }

    /**
     * 使EditText不可点击
     */

    fun disableEditText(etTradeAccount: EditText) {
        // All four settings are needed: dropping the key listener stops typing, and the focus and
        // click flags keep the field from taking focus or touches.
        etTradeAccount.isFocusableInTouchMode = false
        etTradeAccount.keyListener = null
        etTradeAccount.isClickable = false
        etTradeAccount.isFocusable = false
    }


    private const val MIN_CLICK_DELAY_TIME = 800

    /**
     * 快速点击判断
     */
    fun isFastClick(view: View?): Boolean {
        // Example: accepted clicks on a view at 1000 ms and again at 1500 ms give true, since 500
        // < 800; the map keeps 1000, so a click at 1900 gives false and is stored. A null view
        // always gives false.
        view?.let {
            val viewId = it.getViewId()
            //获取上次点击记录
            val lastClick = clickMap[viewId]
            val cur = System.currentTimeMillis()
            lastClick?.let {
                //如果已经记录过点击时间且间隔小于800ms，则判定为快速点击
                if (cur - lastClick.third < MIN_CLICK_DELAY_TIME) {
                    return true
                }
            }
            // Only the third value of the Triple is read; the first two are always 1.
            clickMap[viewId] = Triple(1, 1, cur)
            return false
        }
        return false
    }

    /**
     * 跳转微信小程序
     */

    internal fun launchWebWXMiniProgram(ctx: Context, minorUserName: String, minorPath: String) {
        // "pages/a" becomes "pages/a?os=android&app=…" and "pages/a?x=1" gets "&" instead; an
        // empty path is passed on unchanged. The app value depends on CommonDataProvider.appType.
        launchWXMiniProgram(
            ctx, minorUserName, if (minorPath.isNotEmpty()) StringBuilder(minorPath)
                .append(if (minorPath.contains("?")) "&" else "?")
                .append("os=android&app=")
                .append(if (CommonDataProvider.appType == 1) "演示应用" else "示例应用")
                .toString() else minorPath
        )
    }

    /**
     * Keyed by getViewId; the shown code adds and replaces entries but never removes them.
     */
    private val clickMap by lazy {
        HashMap<Int, Triple<Int, Int, Long>>()
    }

    internal fun getRatePercent(rate: String?): String? {
        // Empty or null gives "0%"; "5" gives "5%" and "5%" stays as is.
        if (TextUtils.isEmpty(rate)) return "0%"
        return if (rate?.contains("%")!!) {
            rate
        } else {
            "$rate%"
        }

    }

    /**
     * Only the exact strings "12" and "13" match; null gives false.
     */
    fun isBondType(stockMarket: String?): Boolean {
        return ("12" == stockMarket
                || "13" == stockMarket)
    }


    /**
     * 判断是否是基金类型
     */
    fun isFundType(stockMarket: String?): Boolean {
        return ("10" == stockMarket
                || "11" == stockMarket)
    }

    fun isToday(sdate: String?): Boolean {
        val time = toDate(sdate)
        // Both dates go through the same yyyy-MM-dd pattern, so the time of day is ignored;
        // unparseable text gives false.
        return if (time != null) dateFormater2.get()?.format(Date()) == dateFormater2.get()
            ?.format(time) else false
    }

    fun getTradeService(): TradeService? {
        if (tradeService == null) {
            // The result is cached only when non-null; a null lookup is repeated on later calls.
            tradeService = RouteUtil.getService<TradeService>(TradeService::class.java, "/TradeService")
        }
        return tradeService
    }

    /**
     * 保留两位小数，超过一万时以万为单位
     */
    fun formatMoneyWithUnitAuth(str: String): String {
        val double = str.toDouble()
        var strFormat: String? = null
        if (double < 10000) {
            // Below 10000, "%.2f" rounds to two places first, so 9999.999 becomes "10000.00"
            // before formatMoney.
            strFormat = String.format(Locale.US, "%.2f", double)
            return NumberUtils.formatMoney(strFormat.toDouble())
        } else {
            val df = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
            // Example: 12345.678 / 10000 = 1.2345678, "#.00" gives "1.23", so the result is
            // formatMoney(1.23) followed by "万".
            val div = (double / 10000.0)
            val format = df.format(div)
            return "${NumberUtils.formatMoney(format.toDouble())}万"
        }
    }

    /**
     * 去掉小数部分
     */
    fun roundingStr(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        val indexOf = value.indexOf(".")
        if (indexOf < 0) return value
        return try {
            // Cuts at the first dot without rounding: "12.99" gives "12" and ".5" gives "".
            value.substring(0, indexOf)
        } catch (e: Exception) {
            value
        }
    }

    /**
     * 60,000 ms, one minute.
     */
    fun getMarketRefreshPeriod(): Long = 1000 * 60L

}
