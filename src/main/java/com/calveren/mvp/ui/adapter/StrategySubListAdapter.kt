/*
 * Binds each subscribed strategy to a row and registers three child views for clicks. The
 * item-child-click listener that the owner of the adapter sets handles those clicks.
 */
package com.calveren.mvp.ui.adapter

import com.calveren.R
import com.calveren.mvp.model.entity.StrategySubItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The user's subscribed strategies: name (opens the detail), push switch, unsubscribe. */
class StrategySubListAdapter(data: MutableList<StrategySubItemEntity>) :
    BaseQuickAdapter<StrategySubItemEntity, BaseViewHolder>(R.layout.item_strategy_sub_list, data) {
    override fun convert(helper: BaseViewHolder, item: StrategySubItemEntity) {
        // The push box is ticked only when isPush is exactly 1; any other value leaves it
        // unticked.
        helper.setText(R.id.name_actv, item.strategyName)
            .setChecked(R.id.push_cb, item.isPush == 1)
            .addOnClickListener(R.id.name_actv)
            .addOnClickListener(R.id.push_cb)
            .addOnClickListener(R.id.unsubscribe_sb)
    }
}
