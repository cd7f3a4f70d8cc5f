/*
 * Lists the account asset rows as label and value, with striped backgrounds and no load-more.
 * requestData fetches getCreditInfo, maps it through AssetsMapper and switches threads with
 * ioMain. It then passes the row list or error message to the base list fragment's onSuccess or
 * onError.
 */
package com.talrevel.trade.df.fragment

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.co.fragment.BaseTradeListFragment
import com.talrevel.trade.df.api.TradeDfApiManager
import app.network.ioMain
import app.interceptor.normalSubscribe

class TradeDfAssetsFragment : BaseTradeListFragment<Triple<String, String?, Int?>>() {

    override fun newInstanceAdapter(): BaseQuickAdapter<Triple<String, String?, Int?>, BaseViewHolder> {
        return object : BaseQuickAdapter<Triple<String, String?, Int?>, BaseViewHolder>(R.layout.trade_df_assets_item) {
            override fun convert(helper: BaseViewHolder, item: Triple<String, String?, Int?>) {
                // Even adapter positions are white and odd ones light grey, which gives
                // alternating stripes.
                helper.setBackgroundColor(R.id.itemView,
                        Color.parseColor((if (helper.adapterPosition % 2 == 0) "#FFFFFF" else "#F7F8FA")))
                helper.setText(R.id.key, item.first)
                helper.setText(R.id.value, item.second)
                // Rows that got no color from the mapper use Base_NC1.
                helper.setTextColor(R.id.value, item.third ?: ContextCompat.getColor(mContext, R.color.Base_NC1))
            }
        }
    }

    override fun requestData() {
        TradeDfApiManager.getInstance().api().getCreditInfo()
                .map(AssetsMapper)
                .compose(ioMain(this))
                .normalSubscribe(onSuccess = {
                    onSuccess(it.data)
                }, onError = {
                    onError(it?.message)
                }, fragment = this, showLoading = false, tag = "tag_3")
    }

    /**
     * The mapper yields every row in one response, so paging is switched off.
     */
    override fun isEnableLoadmore(): Boolean {
        return false
    }

}
