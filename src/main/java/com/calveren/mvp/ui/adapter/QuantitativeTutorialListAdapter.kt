/*
 * Binds tutorial entities into a text layout (type 0) or a video layout (type 1). Both show a
 * title and a VIP tag driven by authStatus, and the video layout adds content text, a formatted
 * duration and a rounded cover image. The first row alone gets a top margin, and recycled rows are
 * reset to zero.
 */
package com.calveren.mvp.ui.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.calveren.R
import com.calveren.mvp.model.entity.QuantTutorialItemEntity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.module.common.view.ShadowLayout
import com.module.common.image.ImageLoader
import com.module.common.util.DimenUtils as DensityUtils

class QuantitativeTutorialListAdapter(data: MutableList<QuantTutorialItemEntity>) : BaseMultiItemQuickAdapter<QuantTutorialItemEntity, BaseViewHolder>(data) {

    private var marginTop: Int

    init {
        // Each entity's item type picks one of these two layouts, so convert only sees types 0 and
        // 1 as registered.
        addItemType(0, R.layout.item_quantitative_tutorial_list_text)
        addItemType(1, R.layout.item_quantitative_tutorial_list_video)

        marginTop = DensityUtils.dp2px(15f)
    }

    override fun convert(helper: BaseViewHolder, item: QuantTutorialItemEntity) {
        // root_layout
        val rootLayout = helper.getView<ShadowLayout>(com.talrevel.stock.app2.R.id.root_layout)
        val rootLayoutParams = rootLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Resetting in the else branch keeps a reused holder from keeping the first row's gap.
        if (helper.adapterPosition == 0) {
            rootLayoutParams.topMargin = marginTop
        } else {
            rootLayoutParams.topMargin = 0
        }
        rootLayout.layoutParams = rootLayoutParams

        when (helper.itemViewType) {
            0 -> helper.setText(com.talrevel.stock.app2.R.id.title_actv, item.title)
                            .setVisible(R.id.vip_tag_aciv, TextUtils.equals(item.authStatus, "1"))
            1 -> {
                helper.setText(com.talrevel.stock.app2.R.id.title_actv, item.title)
                                .setText(com.talrevel.stock.app2.R.id.content_actv, item.content)
                                .setText(R.id.video_time_actv, mContext.getString(R.string.s_time_duration, item.videoLength))
                        .setVisible(R.id.vip_tag_aciv, TextUtils.equals(item.authStatus, "1"))
                // The cover uses 4dp rounded corners, with default_video_cover passed as the
                // fallback drawable.
                ImageLoader.loadWithRadius(mContext, item.coverImg, helper.getView<ImageView>(R.id.video_aciv), R.drawable.default_video_cover, DensityUtils.dp2px(4f).toFloat())
            }
        }
    }

}
