/*
 * Shows one row per event plate of an event stock pick. The only thing bound is the item's
 * platename, into the platename view of layout_event_pick_result.
 */
package com.talrevel.stock.pick.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail

/**
 * Rows of the event stock picker: one event plate per row.
 */
class EventSellPickAdapter : BaseQuickAdapter<StockEventPickDetail.StockEventPickDetailItem, BaseViewHolder>(R.layout.layout_event_pick_result) {

    override fun convert(helper: BaseViewHolder, item: StockEventPickDetail.StockEventPickDetailItem) {
        helper.setText(R.id.platename, item.platename)
    }
}
