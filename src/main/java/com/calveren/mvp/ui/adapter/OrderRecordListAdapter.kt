/*
 * Renders one order record per row: six text fields copied directly from the entity, a status
 * label coloured by numeric status, and a coupon label coloured by whether a coupon exists. Only
 * the first row gets a top margin, which is cleared again when a holder is rebound elsewhere.
 */
package com.calveren.mvp.ui.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.calveren.R
import com.calveren.mvp.model.entity.OrderRecordItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.module.common.view.ShadowLayout
import com.module.common.util.DimenUtils as DensityUtils

class OrderRecordListAdapter(data: MutableList<OrderRecordItemEntity>) : BaseQuickAdapter<OrderRecordItemEntity, BaseViewHolder>(R.layout.item_order_record_list, data) {

    private var marginTop: Int

    init {
        // Computed once at construction as the gap above the first row.
        marginTop = DensityUtils.dp2px(12f)
    }

    override fun convert(helper: BaseViewHolder, item: OrderRecordItemEntity) {
        // root_layout
        val rootLayout = helper.getView<ShadowLayout>(com.talrevel.stock.app2.R.id.root_layout)
        val rootLayoutParams = rootLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Both branches are needed because holders are reused; a row that moves off position 0
        // must lose the gap.
        if (helper.adapterPosition == 0) {
            rootLayoutParams.topMargin = marginTop
        } else {
            rootLayoutParams.topMargin = 0
        }
        rootLayout.layoutParams = rootLayoutParams

        // All values are shown exactly as the entity holds them, with no formatting or fallback
        // here.
        helper.setText(R.id.order_status_actv, item.statusTxt)
                        .setText(R.id.order_type_actv, item.orderTypeTxt)
                        .setText(R.id.order_cycle_actv, item.duration)
                        .setText(R.id.order_coupon_actv, item.coupon)
                        .setText(R.id.order_time_actv, item.time)
                        .setText(R.id.order_payment_actv, item.payAmount)
                // order_status_actv
                .setTextColor(R.id.order_status_actv, when {
                    item.status == 1 -> ContextCompat.getColor(mContext, R.color.colorAccent)
                    item.status == 2 -> ContextCompat.getColor(mContext, R.color.c_primary)
                    item.status == 3 -> ContextCompat.getColor(mContext, R.color.c_hint)
                    else -> ContextCompat.getColor(mContext, R.color.colorAccent)
                })
                // order_coupon_actv
                .setTextColor(R.id.order_coupon_actv, when {
                    // Only a coupon of exactly "--" is greyed out. Any other value, including
                    // null, which TextUtils.equals treats as unequal, is shown in green.
                    TextUtils.equals(item.coupon, "--") -> ContextCompat.getColor(mContext, R.color.c_hint)
                    else -> ContextCompat.getColor(mContext, R.color.c_green)
                })
    }
}
