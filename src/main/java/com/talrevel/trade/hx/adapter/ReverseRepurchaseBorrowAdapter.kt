package com.talrevel.trade.hx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.hx.entity.ReverseRepurchaseTradeRecord

/**
 * The borrow list of the reverse-repo order page (ReverseRepurchaseTradeFragment). The page gives it
 * no rows and its record type carries no field, so a row shows nothing of its own.
 */
class ReverseRepurchaseBorrowAdapter :
    BaseQuickAdapter<ReverseRepurchaseTradeRecord, BaseViewHolder>(android.R.layout.simple_list_item_1) {

    override fun convert(holder: BaseViewHolder, item: ReverseRepurchaseTradeRecord?) {
    }
}
