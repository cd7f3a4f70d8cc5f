/*
 * Binds notification entities into two row layouts chosen by item type. Type 0 shows time and
 * content, while type 1 shows time, title, a tip and an action button whose label depends on the
 * notification code. In both cases only the first row gets a top margin, and every other row is
 * reset to zero.
 */
package com.calveren.mvp.ui.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import com.calveren.R
import com.calveren.mvp.model.entity.NotificationItemEntity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.module.common.util.DimenUtils as DensityUtils

class NotificationListAdapter(data: MutableList<NotificationItemEntity>) : BaseMultiItemQuickAdapter<NotificationItemEntity, BaseViewHolder>(data) {

    private var marginTop: Int

    init {
        // Each entity's item type selects a layout here, so convert only sees types 0 and 1 as
        // registered.
        addItemType(0, R.layout.item_notification_list)
        addItemType(1, R.layout.item_notification_list_vip)

        marginTop = DensityUtils.dp2px(24f)
    }

    override fun convert(helper: BaseViewHolder, item: NotificationItemEntity) {
        // root_layout
        val rootLayout = helper.getView<LinearLayout>(com.talrevel.stock.app2.R.id.root_layout)
        val rootLayoutParams = rootLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Recycled holders can move away from position 0, so the else branch must reset the margin
        // to zero.
        if (helper.adapterPosition == 0) {
            rootLayoutParams.topMargin = marginTop
        } else {
            rootLayoutParams.topMargin = 0
        }
        rootLayout.layoutParams = rootLayoutParams

        // The view type follows the entity's type, so each branch touches only views that exist in
        // its own layout.
        when (helper.itemViewType) {
            0 -> helper.setText(R.id.time_actv, item.time)
                            .setText(com.talrevel.stock.app2.R.id.content_actv, item.content)
            1 -> helper.setText(R.id.time_actv, item.time)
                            .setText(com.talrevel.stock.app2.R.id.content_actv, item.title)
                            .setText(R.id.tip_actv, item.content)
                            .setText(com.talrevel.stock.app2.R.id.vip_sb, if (item.notificationCode == 4) R.string.s_renew_now else R.string.s_open_now)
                            .addOnClickListener(com.talrevel.stock.app2.R.id.vip_sb)
        }
    }

}
