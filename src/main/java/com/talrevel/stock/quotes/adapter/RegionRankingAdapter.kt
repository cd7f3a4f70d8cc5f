/*
 * Binds each RegionData.TopStock into a ranking row showing a name, the rate and the leading
 * stock, and colours only the rate column. A click navigates through StockNavigator using the same
 * name the row displays. convert casts every item to TopStock, so null or other item types fail.
 */
package com.talrevel.stock.quotes.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.RegionData
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.tool.StringUtils

class RegionRankingAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_region_ranking, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        convertStock(helper, (item as RegionData.TopStock?)!!)
    }

    protected fun convertStock(helper: BaseViewHolder?, dataBean: RegionData.TopStock) {
        // name, falling back to the plate name
        var name = dataBean.pname
        // When pname is empty, platename is used, both for the text and for the click listener.
        if (StringUtils.isEmpty(dataBean.pname))
            name = dataBean.platename
        helper!!.setText(R.id.tv_first, name)
        // updownrate
        helper.setText(R.id.tv_second, dataBean.updownrate)
        // topstock
        helper.setText(R.id.tv_third, dataBean.topstock)

        // 涨跌幅颜色
        helper.setTextColor(R.id.tv_second, ColorUtil.getRateColor(dataBean.updownrate))

        // The resolved name is passed in so that navigation carries exactly the label the user
        // saw.
        helper.itemView.setOnClickListener(TopStockClickListener(dataBean, name))

    }

    private class TopStockClickListener(stock: RegionData.TopStock, name: String) : View.OnClickListener {

        private val stock: RegionData.TopStock
        private val name: String

        init {
            this.stock = stock
            this.name = name
        }

        override fun onClick(v: View?) {
            // platetype is converted to Int before navigation; the other values are passed as
            // stored.
            StockNavigator.navigate(
                stock.innercode,
                stock.market, name, stock.platecode,
                stock.platetype.toInt(), stock.pid
            )
        }
    }

}
