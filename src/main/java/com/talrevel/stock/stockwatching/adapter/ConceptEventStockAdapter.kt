/*
 * Binds each event row from its EventData.Event: the text fields always, the first tag and first
 * plate only when present. A tap on the plate opens the plate through StockNavigator. A tap
 * anywhere else on the row puts the event id in an ActivityRequestContext and opens
 * EventWindDetailsActivity through the host activity.
 */
package com.talrevel.stock.stockwatching.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.EventData
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.stockwatching.EventWindDetailsActivity

/**
 * Event rows of the watching dashboard and the event list: title, first tag in its colour,
 * content, time and the first plate; the plate opens the plate, the row the event's details.
 */
class ConceptEventStockAdapter(private val activity: SystemBasicActivity) :
    BaseQuickAdapter<EventData.Event, BaseViewHolder>(R.layout.item_concept_event) {

    override fun convert(helper: BaseViewHolder, item: EventData.Event) {
        helper.setText(R.id.eventTitle, item.eventtitle)
        helper.setText(R.id.eventContent, item.eventcontent)
        helper.setText(R.id.eventTime, item.createtime)
        val tag = item.eventtags.firstOrNull()
        // Rows are reused, so the tag's visibility is set on every bind, whether the event has a
        // tag or not.
        helper.setGone(R.id.eventTag, tag != null)
        if (tag != null) {
            helper.setText(R.id.eventTag, tag.name)
            // tag.color must be in a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
            // anything else throws while binding.
            helper.setBackgroundColor(R.id.eventTag, Color.parseColor(tag.color))
        }
        val plate = item.topicplates.firstOrNull()
        helper.setGone(R.id.eventPlate, plate != null)
        if (plate != null) {
            helper.setText(R.id.eventPlate, plate.platename)
            // The plate view takes its own click, so tapping it opens the plate instead of the
            // event details.
            helper.getView<View>(R.id.eventPlate).setOnClickListener {
                StockNavigator.openPlate(plate.platetype, plate.plateid, plate.platename)
            }
        }
        helper.itemView.setOnClickListener {
            val context = ActivityRequestContext()
            context.id = item.eventid
            activity.moveNextActivity(EventWindDetailsActivity::class.java, context)
        }
    }
}
