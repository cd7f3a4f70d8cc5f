/*
 * Binds each event-history entry to a row of item_event_history, putting its publish time into the
 * time view and its event content into the content view. The library calls convert for each row,
 * and convert hands off to bindHistory. Taps on loadMore are only registered here, so they reach
 * whatever item-child click listener the owner sets on the adapter.
 */
package com.talrevel.stock.stockwatching.adapter

import cn.carbs.android.expandabletextview.library.ExpandableTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.EventDetailsData

class EventHistoryAdapter(private val activity: SystemBasicActivity) :
    BaseQuickAdapter<EventDetailsData.HistoryData.History, BaseViewHolder>(R.layout.item_event_history) {

    override fun convert(helper: BaseViewHolder?, item: EventDetailsData.HistoryData.History?) {
        bindHistory(helper!!, item!!)
    }

    protected fun bindHistory(helper: BaseViewHolder, item: EventDetailsData.HistoryData.History) {
        helper.setText(R.id.time, item.publishtime)
        val contentView: ExpandableTextView = helper.getView(R.id.content)
        helper.setText(R.id.content, item.eventcontent)
        helper.addOnClickListener(R.id.loadMore)
    }

}
