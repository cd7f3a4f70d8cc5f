package com.calveren.mvp.ui.adapter

import com.calveren.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The rights of the user's VIP level (memberInfo.equitys), one name a row. */
class VipRightsListAdapter(data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_vip_rights_list, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        helper.setText(R.id.name_actv, (item as? Map<*, *>)?.get("name")?.toString() ?: item.toString())
    }
}
