/*
 * Binds each PositionBean into a trade-history row. When isSub is 0 it hides the stock name behind
 * a red "订阅查看" prompt and shows price, amount, turnover and code as "****". On such a row, tapping
 * the row or the follow button needs a login and then either shows an account-opening dialog or
 * opens the pay URL in WebActivity. Otherwise the row opens the stock screen and the follow button
 * asks the server whether it is trading time before starting the follow-order screen.
 * shortTimeMode, courseId and strategyId are set by the host and read on each bind or click, and
 * the two dialogs are created once per adapter and reused across rows.
 */
package com.talrevel.stock.strategy.adapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import cn.com.selmelin.android.activity.X5WebViewActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.IsTradeTime
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PositionBean
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.strategy.StrategyDialog
import com.talrevel.trade.hx.TradeHuaxinManager
import com.bramevan.library.utils.DeviceIdUtils

class StrategyHistoryAdapter(listData: ArrayList<PositionBean> = ArrayList(),
                             layoutResId: Int = R.layout.item_strategy_history)
    : BaseQuickAdapter<PositionBean,BaseViewHolder>(layoutResId, listData) {

    override fun  convert(holder: BaseViewHolder, item: PositionBean){
        bindItem(holder, item)
    }

    /**
     * Read during every bind, so after a change only rows bound afterwards switch layout; rows
     * already on screen keep the old one until rebound.
     */
    private var shortTimeMode:Boolean = true;

    fun setShortTimeMode(mode:Boolean){
        shortTimeMode = mode;
    }

    public fun setCourseId(courseId:String){
        this.courseId = courseId;
    }
    /**
     * Stays null until setCourseId is called, and is passed unchanged to the follow-order screen
     * along with strategyId.
     */
    private  var courseId:String? = null
    public fun setStrategyId(strategyId:String){
        this.strategyId = strategyId;
    }
    private  var strategyId:String? = null
    protected fun bindItem(helper: BaseViewHolder, item: PositionBean) {
        // 未订阅时隐藏具体数据
        val subed = item.isSub == 0
        val tvName = helper.getView<TextView>(com.talrevel.stock.app2.R.id.tvName)
        if (subed) {
            tvName.setText("订阅查看")
            tvName.setTextColor(Color.parseColor("#FF424A"))
        } else {
            tvName.setText(item.stockName)
            tvName.setTextColor(Color.parseColor("#20202A"))
        }
        // Every figure uses the same masking test, so a row with isSub 0 never shows real numbers
        // even though its data is present.
        helper.setText(R.id.price, if (subed) "****" else item.price)
        helper.setText(R.id.amount,  if (subed) "****" else item.amount)
        helper.setText(R.id.transactionAmount,  if (subed) "****" else item.transactionAmount)
        // The compact mode shows only shortTime in a 14sp time view; the full mode shows the full
        // time at 16sp and also fills the separate shortTime view.
        if (shortTimeMode) {
            helper.setGone(R.id.shortTime, false)
            helper.setText(R.id.time, item.shortTime)
            val tvTime = helper.getView<TextView>(R.id.time)
            tvTime.setTextSize(14f)

        } else {
            helper.setVisible(R.id.shortTime, true)
            helper.setText(R.id.time, item.time)
            val tvTime = helper.getView<TextView>(R.id.time)
            tvTime.setTextSize(16f)
            helper.setText(R.id.shortTime, item.shortTime)
        }
        helper.setText(R.id.tvRatio, item.positionRatio)
        val tvMarket = helper.getView<TextView>(R.id.market)
        // Only option 0 counts as a buy; every other value, not just 1, is drawn as a sell.
        if (item.option == 0) {
            tvMarket.setText("买")
            tvMarket.setBackgroundResource(R.drawable.shape_strategy_buy)
        } else {
            tvMarket.setText("卖")
            tvMarket.setBackgroundResource(R.drawable.shape_strategy_sell)
        }
        helper.setText(R.id.marketValue, if (subed) "****" else item.stockCode)

        // The follow button's visibility is tied to shortTimeMode, so switching modes also changes
        // whether following is offered.
        helper.setGone(com.talrevel.stock.app2.R.id.tvFollow, shortTimeMode)
        // Listeners are set again on every bind because holders are recycled, and each lambda
        // captures this row's item and masking flag.
        helper.itemView.setOnClickListener{
            if (subed) {
                // When needLogin returns true the click ends here, and nothing else happens on
                // this tap.
                if (UserManager.needLogin(mContext)) {
                    return@setOnClickListener
                }
                if (item.verifyKH == 1) {
                    // The single shared registerDialog gets its title, button text and confirm
                    // listener replaced on each click, so confirm always acts on the row tapped
                    // last.
                    val dialog = registerDialog
                    dialog.setDialogTitle(item.khText)
                    dialog.setConfirmButtonText(item.khBtnText)
                    dialog.setOnConfirmClickListener(object : StrategyDialog.Companion.OnDialogClickListener {
                        override fun onClick(position: Int) {
                            // Client IP and channel id are appended with "&", so secKhUrl is
                            // expected to already contain a query string.
                            val url = (item.secKhUrl + "&cip=" + DeviceIdUtils.getClientIp()
                                    + "&cid=" + ScreenSize.channelId)
                            val intent = Intent(dialog.hostContext,
                                    X5WebViewActivity::class.java)
                            intent.putExtra("url", url)
                            dialog.hostContext
                                    .startActivity(intent)
                        }
                    })
                    dialog.showWithId(1)
                } else {
                    val requestContext = ActivityRequestContext()
                    // A requestID of -1 is passed with the pay URL for WebActivity to load.
                    requestContext.requestID = -1
                    requestContext.url = item.payUrl
                    (mContext as SystemBasicSubActivity).moveNextActivity(WebActivity::class.java,
                            requestContext)
                }
            } else {
                if (mContext is SystemBasicSubActivity) {
                    (mContext as SystemBasicSubActivity).moveToStock(item.stockCode,
                            item.stockName)
                }
            }

        }

        helper.getView<TextView>(com.talrevel.stock.app2.R.id.tvFollow).setOnClickListener(View.OnClickListener {
            // lastClickTime is shared by all rows, so a second follow tap anywhere within 2000 ms
            // is ignored; for example, taps at 10000 and 11500 ms give a gap of 1500, which drops
            // the second tap, while a tap at 12001 ms goes through.
            if (System.currentTimeMillis() - lastClickTime <= 2000) {
                return@OnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            if (subed) {
                if (UserManager.needLogin(mContext)) {
                    return@OnClickListener
                }
                if (item.verifyKH == 1) {
                    val dialog = registerDialog
                    dialog.setDialogTitle(item.khText)
                    dialog.setConfirmButtonText(item.khBtnText)
                    dialog.setOnConfirmClickListener(object : StrategyDialog.Companion.OnDialogClickListener {
                        override fun onClick(position: Int) {
                            val url = (item.secKhUrl + "&cip=" + DeviceIdUtils.getClientIp()
                                    + "&cid=" + ScreenSize.channelId)
                            val intent = Intent(dialog.hostContext,
                                    X5WebViewActivity::class.java)
                            intent.putExtra("url", url)
                            dialog.hostContext.startActivity(
                                    intent)
                        }
                    })
                    dialog.showWithId(1)
                } else {
                    val requestContext = ActivityRequestContext()
                    requestContext.requestID = -1
                    requestContext.url = item.payUrl
                    (mContext as SystemBasicSubActivity).moveNextActivity(WebActivity::class.java,
                            requestContext)
                }
            } else {
                // For rows that are not masked, following always goes through the server
                // trading-time check first.
                checkTradeTime(item)
            }
        })
    }

    private var lastClickTime:Long = 0

    /**
     * Sends request 956 with no parameters. Only a returned data value of exactly 1 starts the
     * order screen; null, any other value or a network error shows the closed-market tip instead.
     */
    private fun checkTradeTime(item: PositionBean) {
        val params = ArrayList<KeyValueData>()

        NetworkRequest.request(956, params, IsTradeTime::class.java, NetworkRequest.ResultCallback() {
            val data = (it as IsTradeTime).data
            if (data != null && data == 1) {
                startHuaxinOrder(item)
            } else {
                showTradeTimeTip(item)
            }
        }, NetworkRequest.ErrorCallback() {
            showTradeTimeTip(item)
        })
    }

    private fun showTradeTimeTip(item: PositionBean) {
        // Uses the plain dialog rather than registerDialog and falls back to a fixed closed-market
        // message when tradeTimeTip is null.
        dialog.setDialogTitle(item.tradeTimeTip ?: "目前已收盘，无法下单。\n请在交易时间下单")
        dialog.showWithId(1)
    }

    private fun startHuaxinOrder(item: PositionBean) {
        try {
            val keyValueDatas = java.util.ArrayList<KeyValueData>()

            val requestContext = ActivityRequestContext()
            requestContext.requestID = 824
            keyValueDatas.add(KeyValueData("symbol", item.stockCode))
            requestContext.keyValueDatas = keyValueDatas
            // The order direction is 0 for option 0 and 1 otherwise. Any exception is printed and
            // swallowed, so a failed launch leaves the user with no feedback.
            TradeHuaxinManager.startHxFollowSaleActivity(mContext,
                    if (item.option == 0)
                        0
                    else
                        1, item.stockCode, null, item.stockName, null, courseId,strategyId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Created with mContext the first time it is needed and kept for the adapter's lifetime.
     */
    private val dialog: StrategyDialog by lazy {
        StrategyDialog(mContext).apply {
            this.setSingleButton(true)
        }
    }
    /**
     * Unlike the trade-time dialog, this one is made cancelable so the user can dismiss the
     * account-opening prompt.
     */
    private val registerDialog:StrategyDialog by lazy {
        StrategyDialog(mContext).apply {
            this.setSingleButton(true)
            this.setCancelable(true)
        }
    }
}
