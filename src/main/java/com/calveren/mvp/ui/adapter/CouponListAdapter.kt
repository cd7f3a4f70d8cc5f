/*
 * Binds coupon rows of three item types (0, 1 and 2), each with its own layout. Every row gets its
 * title, a "start - end" date range, a scope line built from a string resource, and an amount
 * whose last character is drawn smaller. Only type 0 rows also get a background image, a gradient
 * on the use button and a child click on it, with item.type choosing between two styles. The first
 * row gets a 12dp top margin.
 */
package com.calveren.mvp.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.calveren.R
import com.calveren.mvp.model.entity.CouponItemEntity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.module.common.view.ShadowLayout
import com.module.common.widget.superview.SuperButton
import com.module.common.util.DimenUtils as DensityUtils

class CouponListAdapter(data: MutableList<CouponItemEntity>) :
    BaseMultiItemQuickAdapter<CouponItemEntity, BaseViewHolder>(data) {

    /**
     * Pixel value of 12dp, used only for adapter position 0.
     */
    private var marginTop = 0

    init {
        // Layouts are chosen by each entity's itemType, which is separate from the item.type field
        // tested below.
        addItemType(0, R.layout.item_coupon_list)
        addItemType(1, R.layout.item_coupon_list_used)
        addItemType(2, R.layout.item_coupon_list_invalid)
        marginTop = DensityUtils.dp2px(12f)
    }

    override fun convert(helper: BaseViewHolder, item: CouponItemEntity) {
        // Reset on each bind because recycled holders would otherwise keep a top margin meant for
        // the first row.
        helper.getView<ShadowLayout>(R.id.root_layout).run {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            if (helper.adapterPosition == 0) {
                layoutParams.topMargin = marginTop
            } else {
                layoutParams.topMargin = 0
            }
            this.layoutParams = layoutParams
        }
        helper.setText(R.id.title_actv, item.name)
            .setText(R.id.time_actv, String.format("%s - %s", item.startDate, item.endDate))
            .setText(R.id.desc_actv, mContext.getString(R.string.s_scope_of_application, item.tips))
        // Both branches apply the same span: AbsoluteSizeSpan(12, true) sets 12dp on the range
        // from length - 1 to length, so for a 4-character amountTxt only index 3, the last
        // character, is resized.
        if (item.type == 1) {
            val spanString = SpannableString(item.amountTxt)
            spanString.setSpan(
                AbsoluteSizeSpan(12, true),
                item.amountTxt.length - 1,
                item.amountTxt.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            helper.setText(R.id.content_actv, spanString)
        } else {
            val spanString = SpannableString(item.amountTxt)
            spanString.setSpan(
                AbsoluteSizeSpan(12, true),
                item.amountTxt.length - 1,
                item.amountTxt.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            helper.setText(R.id.content_actv, spanString)
        }

        // View types 1 and 2 stop after the shared text, so their button keeps the layout's look
        // and no child click is registered for it.
        when (helper.itemViewType) {
            0 -> {
                // item.type 1 selects the redpacket background and one gradient color pair; any
                // other type selects the discount background and a second pair.
                if (item.type == 1) {
                    // Taps on user_sb are delivered to the adapter's OnItemChildClickListener.
                    helper.setBackgroundRes(R.id.coupon_layout, R.mipmap.bg_coupon_redpacket)
                        .addOnClickListener(R.id.user_sb)
                        .getView<SuperButton>(R.id.user_sb).run {
                            setGradientStartColor(ContextCompat.getColor(mContext, R.color.c_ff8080))
                                .setGradientEndColor(ContextCompat.getColor(mContext, R.color.c_f85151))
                                .apply()
                        }
                } else {
                    helper.setBackgroundRes(R.id.coupon_layout, R.mipmap.bg_coupon_discount)
                        .addOnClickListener(R.id.user_sb)
                        .getView<SuperButton>(R.id.user_sb).run {
                            setGradientStartColor(ContextCompat.getColor(mContext, R.color.c_fcae17))
                                .setGradientEndColor(ContextCompat.getColor(mContext, R.color.c_fc9719))
                                .apply()
                        }

                }
            }
        }
    }
}
