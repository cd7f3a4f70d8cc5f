/*
 * Binds TradeDfTradeEntity orders to list rows and handles taps on the cancel button and on whole
 * rows. Cancelling sends exchangeId and orderId to cancelOrder and then asks the delegate to reset
 * paging, whether the call succeeds or fails. Tapping a row first offers the security to a parent
 * fragment that implements AccountActionListener; if that parent declines, the stock detail screen
 * opens. setDelegate must supply the TradeDfListFragment for these callbacks to reach a fragment,
 * because each mDelegate call is null-safe.
 */
package com.talrevel.trade.df.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.interceptor.normalSubscribe
import app.network.RxSchedulers
import com.talrevel.trade.R
import com.talrevel.trade.df.api.TradeDfApiManager
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.fragment.TradeDfListFragment
import com.talrevel.trade.hx.navigation.startStockDetailFragment
import com.talrevel.trade.util.TradeUtil
import financing.header.ui.AccountActionListener
import financing.header.ui.ListFragmentBinder

class TradeDfCommissionAdapter:
    BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>(R.layout.view_trade_df_commission_view),
    ListFragmentBinder {
    /**
     * Until this is called, mDelegate is null and the ?. calls in the click handlers are skipped.
     */
    override fun setDelegate(delegate: TradeDfListFragment) {
        this.mDelegate = delegate
    }

    private var mDelegate: TradeDfListFragment? = null

    init {
        // Child clicks fire only for views registered through addOnClickListener in convert, which
        // here is stockHandleBtn.
        setOnItemChildClickListener { adapter, view, pos ->
            getItem(pos)?.let {
                TradeDfApiManager.getInstance()
                    .api()
                    .cancelOrder(
                        mapOf(
                            "exchangeId" to it.exchangeId.toInt(),
                            "orderId" to it.orderId
                        )
                    )
                    .compose(RxSchedulers.bindLifecycleMain(mDelegate, mContext))
                    .normalSubscribe(
                        onSuccess = { mDelegate?.resetPaging(null) },
                        onError  = { mDelegate?.resetPaging(null) },
                        context = mContext,
                        fragment = mDelegate,
                        showErrorToast = true,
                        showLoading = true,
                        tag = "tag_3"
                    )
            }
        }

        setOnItemClickListener { _, _, pos ->
            val dele = getItem(pos)

            mDelegate?.parentFragment?.let {
                // The parent handles the tap only if it implements AccountActionListener and
                // handleAction accepts this list's fragmentType.
                if (it is AccountActionListener && it.handleAction(mDelegate?.fragmentType)) {
                    it.showMessage(dele?.securityId)
                    mDelegate?.recyclerView?.scrollToPosition(0)
                    // This early return skips the stock detail navigation below.
                    return@setOnItemClickListener
                }
            }

            // If getItem returned null, a null securityId is passed on.
            mDelegate?.startStockDetailFragment(dele?.securityId)
        }
    }

    override fun convert(helper: BaseViewHolder, item: TradeDfTradeEntity?) {
        item?.let { it ->
            helper.setText(R.id.stockNameTxt, it.symbol)
            // tagEnum supplies the side label and the activated/enabled flags that the view's
            // styling reads.
            val tag = it.tagEnum
            helper.setText(R.id.stockTradeSide, tag.value)
            helper.getView<View>(R.id.stockTradeSide).isActivated = tag.isActivated
            helper.getView<View>(R.id.stockTradeSide).isEnabled = tag.isEnabled
            helper.setText(
                R.id.stockTimeTxt,
                TradeUtil.formatTime(TradeUtil.worldTimeFormat.parse(it.insertTime), TradeUtil.hhmmssTimeFormat)
            )
            helper.setText(R.id.stockPriceTxt, it.priceText)                //价格
            helper.setText(R.id.stockPositionTxt, it.quantity)       //数量
            helper.setText(R.id.stockCanSellTxt, it.filledQuantity)                  //成交
            helper.setText(R.id.stockProfitTxt, it.commonssionStatus)

            // Status 4 gets the Base_NC4 colour; every other status gets Base_NC1.
            helper.setTextColor(
                R.id.stockProfitTxt,
                ContextCompat.getColor(
                    mContext,
                    if (it.status == 4) R.color.Base_NC4 else R.color.Base_NC1
                )
            )

            helper.addOnClickListener(R.id.stockHandleBtn)
            // In BaseQuickAdapter, setGone with false hides the view (GONE), so the cancel button
            // shows only when canCancel is true.
            helper.setGone(R.id.stockHandleBtn, it.canCancel)
        }
    }
}
