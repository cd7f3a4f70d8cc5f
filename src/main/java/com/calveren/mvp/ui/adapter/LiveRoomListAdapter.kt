/*
 * Binds each string in the list to one live-room card, using that same string as the cover image
 * source, the text of both labels and the test for the live tag. Only the row at adapter position
 * 0 gets a top margin, so the list starts with a gap.
 */
package com.calveren.mvp.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.calveren.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.module.common.view.ShadowLayout
import com.module.common.image.ImageLoader
import com.module.common.util.DimenUtils as DensityUtils

class LiveRoomListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_live_room_list) {

    /**
     * Converted once when the adapter is built and reused for every bind, so the first-row gap
     * stays the same across rebinds.
     */
    private var marginTop: Int = DensityUtils.dp2px(16f)

    override fun convert(helper: BaseViewHolder, item: String) {
        // root_layout
        val rootLayout = helper.getView<ShadowLayout>(com.talrevel.stock.app2.R.id.root_layout)
        val rootLayoutParams = rootLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Rows are recycled, so the else branch must clear the margin; without it a holder first
        // bound at position 0 would carry the gap to a later row.
        if (helper.adapterPosition == 0) {
            rootLayoutParams.topMargin = marginTop
        } else {
            rootLayoutParams.topMargin = 0
        }
        // Assigning the params back is what makes the view lay out again with the new margin.
        rootLayout.layoutParams = rootLayoutParams

        // The cover uses 4dp rounded corners, with default_live_cover passed as the fallback
        // drawable.
        ImageLoader.loadWithRadius(mContext, item, helper.getView<ImageView>(R.id.live_aciv), R.drawable.default_live_cover, DensityUtils.dp2px(4f).toFloat())
        // The live tag is shown only when the string is exactly "1".
        helper.setText(R.id.teacher_actv, item)
                        .setText(com.talrevel.stock.app2.R.id.title_actv, item)
                .setVisible(com.talrevel.stock.app2.R.id.live_tag_layout, android.text.TextUtils.equals(item, "1"))
    }
}
