/*
 * Renders each event as a list of strings read by position into time, title and content labels.
 * Divider and spacer views are toggled so the first row has no top divider and the last row has no
 * trailing spacer. Only when addMargin is set does it also add a gap above the first row and below
 * the last one.
 */
package com.calveren.mvp.ui.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.app2.R
import com.module.common.util.DimenUtils as DensityUtils

class StockBigEventListAdapter(private var addMargin: Boolean = false) : BaseQuickAdapter<ArrayList<String>, BaseViewHolder>(com.calveren.R.layout.item_stock_big_event_list) {

    private var margin: Int = DensityUtils.dp2px(16f)

    override fun convert(helper: BaseViewHolder, item: ArrayList<String>) {
        // When addMargin is false, the margins keep whatever the inflated layout gave them.
        if (addMargin) {
            // root_layout
            val rootLayout = helper.getView<ViewGroup>(R.id.root_layout)
            val rootLayoutParams = rootLayout.layoutParams as ViewGroup.MarginLayoutParams

            if (helper.adapterPosition == 0) {
                rootLayoutParams.topMargin = margin
            } else {
                rootLayoutParams.topMargin = 0
            }

            // The bottom gap goes only on the last data row, and only while load-more is off. For
            // example, with 5 items and load-more on, position 4 gets 0.
            if (helper.adapterPosition == data.size - 1 && !isLoadMoreEnable) {
                rootLayoutParams.bottomMargin = margin
            } else {
                rootLayoutParams.bottomMargin = 0
            }

            rootLayout.layoutParams = rootLayoutParams
        }
        // Missing indices fall back to empty text, so a one-element list shows only the time.
        helper.setText(com.calveren.R.id.time_actv, if (item.size > 0) item.get(0) else "")
                        .setText(R.id.title_actv, if (item.size > 1) item.get(1) else "")
                        .setText(R.id.content_actv, if (item.size > 2) item.get(2) else "")

        // Both visibility toggles set each branch explicitly, because a recycled holder keeps
        // whatever state its previous position left.
        if (helper.adapterPosition == 0) {
            helper.setVisible(com.calveren.R.id.div_v_1, false)
        } else {
            helper.setVisible(com.calveren.R.id.div_v_1, true)
        }

        // Unlike the bottom margin, this check ignores load-more, so the spacer is hidden on the
        // last loaded row even when more data may follow.
        if (helper.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.holder_v, false)
        } else {
            helper.setVisible(R.id.holder_v, true)
        }
    }

}
