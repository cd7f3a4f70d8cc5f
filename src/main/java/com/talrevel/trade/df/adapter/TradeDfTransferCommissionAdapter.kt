/*
 * Lists transfer commission entries and lets the user cancel one from its row. During binding,
 * each row fills its text cells and registers its stockHandleBtn. A tap on that button then sends
 * a cancelOrder request built from the row's exchange ID, order system ID and security ID. Success
 * or failure, the delegate fragment resets its paging so the list reloads. The delegate must be
 * set through setDelegate, because visibility and alignment depend on its fragmentType.
 */
package com.talrevel.trade.df.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.df.api.TradeDfApiManager
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.fragment.TradeDfListEnum
import com.talrevel.trade.df.fragment.TradeDfListFragment
import app.interceptor.normalSubscribe
import app.network.RxSchedulers
import app.util3.ToastUtil
import financing.header.ui.ListFragmentBinder

class TradeDfTransferCommissionAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.view_trade_df_transfer_commission_view), ListFragmentBinder {

    private var mDelegate: TradeDfListFragment? = null

    init {
        setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A null item, such as one at a position with no data, sends no request.
                val item = getItem(position) as TradeDfTradeEntity?
                if (item != null) {
                    // Keys are the request field names; exchangeId is converted to Long before
                    // sending.
                    val api = TradeDfApiManager.getInstance().api().cancelOrder(
                        mapOf(
                            Pair("exchangeId", item.exchangeId.toLong()),
                            Pair("orderSysID", item.orderSysId),
                            Pair("securityId", item.securityId))
                    ).compose(RxSchedulers.ioMain(mDelegate, mContext))
                    // Both outcomes call resetPaging(null), so the list reloads after a failed
                    // cancel too. A loading indicator shows during the call, and errors are
                    // toasted.
                    api.normalSubscribe(onSuccess = {
                        ToastUtil.showSuccess("撤单成功")
                        mDelegate?.resetPaging(null)
                    }, onError = {
                        mDelegate?.resetPaging(null)
                    }, context = mContext, fragment = mDelegate,
                        showLoading = true, showErrorToast = true, tag = "tag_${3}")
                }
            }
        })
    }

    override fun setDelegate(delegate: TradeDfListFragment) {
        this.mDelegate = delegate
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as TradeDfTradeEntity?)
    }

    /**
     * A null entity leaves the row unbound.
     */
    fun bindItem(helper: BaseViewHolder, entity: TradeDfTradeEntity?) {
        if (entity != null) {
            helper.setText(R.id.stockNameTxt, entity.symbol)
            helper.setText(R.id.stockTimeTxt, entity.securityId)
            helper.setText(R.id.stockPriceTxt, entity.volume)
            helper.setText(R.id.stockPositionTxt, entity.insertDate)
            helper.setText(R.id.stockCanSellTxt, entity.insertTime)

            helper.setText(R.id.stockProfitTxt, entity.transferDirectionMsg)
            helper.setText(R.id.stockProfitBottomTxt, entity.transferStatusMsg)

            // Without this registration, the child click listener above never fires for the
            // button.
            helper.addOnClickListener(R.id.stockHandleBtn)
            // The handle layout shows only when the fragment type is INSURE_TRANSFER_CANCLE_INFO
            // and is gone for every other type.
            helper.setGone(R.id.stockHandleLayout, mDelegate?.fragmentType == TradeDfListEnum.INSURE_TRANSFER_CANCLE_INFO)

            // Only the all-info list right-aligns the two direction and status texts.
            if (mDelegate?.fragmentType == TradeDfListEnum.INSURE_TRANSFER_CANCLE_ALL_INFO) {
                helper.getView<TextView>(R.id.stockProfitTxt).gravity = Gravity.RIGHT
                helper.getView<TextView>(R.id.stockProfitBottomTxt).gravity = Gravity.RIGHT
            }
        }
    }

}
