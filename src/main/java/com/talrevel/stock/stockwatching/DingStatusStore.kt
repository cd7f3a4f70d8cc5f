package com.talrevel.stock.stockwatching

import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator

/**
 * The paid "ding" watching (course 4357) as the last 815 answer reported it: its status, the
 * purchase address, and the dialog shown when a locked row is tapped. Status "1" is unlocked.
 */
object DingStatusStore {

    private const val ENABLED = "1"

    private var dingStatus: String = "0"
    private var url: String = ""

    /** The watching kind the screens ask 815 about. */
    fun getDingType(): String = "1"

    fun getDingStatus(): String = dingStatus

    fun getEnabledStatus(): String = ENABLED

    fun setDingStatus(status: String?) {
        dingStatus = status ?: "0"
    }

    fun getUrl(): String = url

    fun setUrl(url: String?) {
        this.url = url ?: ""
    }

    object WatchingOps {
        fun dingStatus(): String = getDingStatus()

        fun enabledStatus(): String = getEnabledStatus()

        /** Entry numbers handed to the DK dialog as its fromtype. */
        fun moveSource(): String = "1"

        fun eventSource(): String = "2"

        fun upSource(): String = "3"

        fun showLockDialog(activity: SystemBasicActivity, title: String, content: String, source: String) {
            DKLoginDialogFragment.newInstance(source, DKLoginDialogFragment.Builder(activity).setTitle(title).setContent(content))
                .show(activity.supportFragmentManager, "DKLoginDialogFragment")
        }

        fun openStockDetail(market: String, innercode: String, stockcode: String, stockname: String) {
            StockNavigator.openStock(MarketTypeResolver.resolve(market), innercode, stockcode, stockname, market)
        }
    }
}
