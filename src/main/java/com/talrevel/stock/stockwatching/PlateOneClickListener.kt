/*
 * Click handler bindPlates attaches to the first plate label. On click it reads the plate at the
 * stored index from the event's plate list and opens it through StockNavigator by type, id and
 * name.
 */
package com.talrevel.stock.stockwatching

import android.view.View

import com.talrevel.stock.data.entity.kotlinData.EventDetailsData
import com.talrevel.stock.data.manager.StockNavigator

internal class PlateOneClickListener internal constructor(private val event: EventDetailsData.Event, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        StockNavigator.openPlate(
            event.topicplates[index].platetype,
            event.topicplates[index].plateid, event.topicplates[index].platename
        )
    }
}
