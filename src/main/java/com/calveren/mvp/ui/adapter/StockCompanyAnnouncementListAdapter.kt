/*
 * Binds announcement entities into a single-layout list, writing each item's date and title and
 * registering the title for child clicks. Each bind also sets position-based decoration: the first
 * row hides its top divider, the last row hides the trailing holder view, and, when the
 * constructor flag is set, the first and last rows get a 16dp outer margin.
 */
package com.calveren.mvp.ui.adapter

import android.view.ViewGroup
import androidx.annotation.NonNull
import com.calveren.mvp.model.entity.StockNoticeItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.app2.R
import com.module.common.util.DimenUtils as DensityUtils

class StockCompanyAnnouncementListAdapter(private val addMargin: Boolean = false) :
    BaseQuickAdapter<StockNoticeItemEntity, BaseViewHolder>(
        com.calveren.R.layout.item_stock_company_announcement_list
    ) {

    /**
     * 列表首尾项的外边距
     */
    private val margin = DensityUtils.dp2px(16f)

    override fun convert(@NonNull helper: BaseViewHolder, item: StockNoticeItemEntity) {
        // Margins are only touched when the flag is set; otherwise the layout's own margins stay
        // as inflated.
        if (addMargin) {
            val rootView = helper.getView<ViewGroup>(R.id.root_layout)
            val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
            // The else branches reset to 0 because holders are recycled, so a row reused at
            // another position would otherwise keep the edge margin.
            if (helper.adapterPosition == 0) {
                params.topMargin = margin
            } else {
                params.topMargin = 0
            }

            // The bottom margin is added only when the last row really ends the list, meaning
            // load-more is disabled.
            if (helper.adapterPosition == data.size - 1 && !isLoadMoreEnable) {
                params.bottomMargin = margin
            } else {
                params.bottomMargin = 0
            }

            rootView.layoutParams = params
        }

        helper
            .setText(com.calveren.R.id.time_actv, item.date)
            .setText(R.id.content_actv, item.title)
            .addOnClickListener(R.id.content_actv)

        if (helper.adapterPosition == 0) {
            helper.setVisible(com.calveren.R.id.div_v_1, false)
        } else {
            helper.setVisible(com.calveren.R.id.div_v_1, true)
        }

        if (helper.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.holder_v, false)
        } else {
            helper.setVisible(R.id.holder_v, true)
        }

    }
}
