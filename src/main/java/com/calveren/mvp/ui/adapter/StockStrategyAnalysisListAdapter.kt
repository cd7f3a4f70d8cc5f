/*
 * Binds strategy-analysis entities through two layouts chosen by item type, 1 for text and 2 for
 * video. Both types fill time, title, subtitle and a VIP tag. Video rows also get a formatted
 * duration and a rounded cover image. After the per-type binding, every row gets position-based
 * decoration: the first row has a 16.5dp top margin and no divider, and the last row swaps its
 * holder view for a bottom block.
 */
package com.calveren.mvp.ui.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.NonNull
import com.calveren.R
import com.calveren.mvp.model.entity.StrategyAnalysisItemEntity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.module.common.image.ImageLoader
import com.module.common.util.DimenUtils as DensityUtils

class StockStrategyAnalysisListAdapter(data: MutableList<StrategyAnalysisItemEntity>) :
    BaseMultiItemQuickAdapter<StrategyAnalysisItemEntity, BaseViewHolder>(data) {

    init {
        // 1：文字条目，2：视频条目
        addItemType(1, R.layout.item_stock_strategy_analysis_list_text)
        addItemType(2, R.layout.item_stock_strategy_analysis_list_video)
    }

    /**
     * 第一个条目的上边距
     */
    private val marginTop = DensityUtils.dp2px(16.5f)

    override fun convert(@NonNull helper: BaseViewHolder, item: StrategyAnalysisItemEntity) {
        // Any item type other than 1 or 2 binds no content but still receives the position
        // decoration below.
        when (helper.itemViewType) {
            1 -> {
                // The VIP tag is shown only when authStatus equals the string "1";
                // TextUtils.equals also tolerates a null status.
                helper.setText(R.id.time_actv, item.time)
                    .setText(R.id.title_actv, item.title)
                    .setText(R.id.content_actv, item.subTitle)
                    .setVisible(R.id.vip_tag_aciv, TextUtils.equals(item.authStatus, "1"))
            }
            2 -> {
                helper.setText(R.id.time_actv, item.time)
                    .setText(R.id.title_actv, item.title)
                    .setText(R.id.content_actv, item.subTitle)
                    .setText(R.id.video_time_actv, mContext.getString(R.string.s_time_duration, item.videoLength))
                    .setVisible(R.id.vip_tag_aciv, TextUtils.equals(item.authStatus, "1"))
                // The cover URL is loaded into the video view with a default cover drawable and a
                // 4dp corner radius converted to pixels.
                ImageLoader.loadWithRadius(
                    mContext,
                    item.coverImg,
                    helper.getView<ImageView>(R.id.video_aciv),
                    R.drawable.default_video_cover,
                    DensityUtils.dp2px(4f).toFloat()
                )
            }
        }

        val rootView = helper.getView<ViewGroup>(R.id.root_layout)
        val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
        // Both branches assign margin and divider visibility because recycled holders carry over
        // the last row's state; position 0 gets 16.5dp and no divider, all others get 0 and a
        // divider.
        if (helper.adapterPosition == 0) {
            params.topMargin = marginTop
            helper.setVisible(R.id.div_v_1, false)
        } else {
            params.topMargin = 0
            helper.setVisible(R.id.div_v_1, true)
        }


        // Only the last data row shows bottom_layout and hides holder_v; every other row does the
        // reverse.
        if (helper.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.holder_v, false).setVisible(R.id.bottom_layout, true)
        } else {
            helper.setVisible(R.id.holder_v, true).setVisible(R.id.bottom_layout, false)
        }

        // Reassigning the params is what applies the changed top margin to the view.
        rootView.layoutParams = params
    }
}
