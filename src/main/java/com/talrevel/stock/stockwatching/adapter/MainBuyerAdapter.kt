/*
 * Binds main-buy stocks to rows that show name, change rate and added amount, and tints the row
 * block and its text by the sign of the rate. Clicks on the block go through ItemClickListener,
 * which opens the stock.
 */
package com.talrevel.stock.stockwatching.adapter

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.MainBuyData

class MainBuyerAdapter(private val activity: SystemBasicActivity) : BaseQuickAdapter<MainBuyData.MainStock, BaseViewHolder>(R.layout.item_mainbuyer_stocck) {

    override fun convert(helper: BaseViewHolder?, item: MainBuyData.MainStock?) {
      bindItem(helper!!,item!!)
    }

    /**
     * The colors come from the rate's first character. "+2.10%" uses the rise colors and "-0.80%"
     * uses the down colors. Anything else, such as "0.00%" or an empty string, falls to the third
     * background and the neutral C4 text color.
     */
    protected fun bindItem(helper: BaseViewHolder, item: MainBuyData.MainStock) {
        helper.setText(R.id.tv_stock_name,item.stockname)
        helper.setText(R.id.tv_stock_updownrate,item.updownrate)
        helper.setText(R.id.tv_buy_num,item.addingmoney)
        if (item.updownrate.startsWith("+")){
            helper.setBackgroundColor(R.id.blockLayout, Color.parseColor("#0Cff424a"))
            helper.setTextColor(R.id.tv_stock_name,activity.getResColor(R.color.C_stock_rise))
            helper.setTextColor(R.id.tv_stock_updownrate,activity.getResColor(R.color.C_stock_rise))
            helper.setTextColor(R.id.tv_buy_num,activity.getResColor(R.color.C_stock_rise))
        }else if (item.updownrate.startsWith("-")){
            helper.setBackgroundColor(R.id.blockLayout, Color.parseColor("#1200a93b"))
            helper.setTextColor(R.id.tv_stock_name,activity.getResColor(R.color.C_stock_down))
            helper.setTextColor(R.id.tv_stock_updownrate,activity.getResColor(R.color.C_stock_down))
            helper.setTextColor(R.id.tv_buy_num,activity.getResColor(R.color.C_stock_down))
        }else{
            helper.setBackgroundColor(R.id.blockLayout, Color.parseColor("#0C8997a5"))
            helper.setTextColor(R.id.tv_stock_name,activity.getResColor(R.color.C4))
            helper.setTextColor(R.id.tv_stock_updownrate,activity.getResColor(R.color.C4))
            helper.setTextColor(R.id.tv_buy_num,activity.getResColor(R.color.C4))
        }
        // A new listener is set on each bind, so a recycled row opens the stock it currently
        // shows.
        helper.getView<ConstraintLayout>(R.id.blockLayout).setOnClickListener(ItemClickListener(item))
    }
}
