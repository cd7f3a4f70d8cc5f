/*
 * Describes the data and item rendering for a bottom list popup: implementers must supply the
 * title, the data list and click handling, while defaults cover the subtitle, selected index, item
 * layout, header layout and binding of String items.
 */
package com.talrevel.base.dialog

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.talrevel.base.R
import com.chad.library.adapter.base.BaseViewHolder

interface OnBottomListPopupCreater<T> {
    /**
     * 标题
     */
    fun getTitle(): String?

    fun getSubTitle(): String? {
        return null
    }

    fun getSelectPosition(): Int{
        return 0
    }

    @LayoutRes
    fun getItemViewLayoutId(): Int {
        return R.layout.base_popu_center_impl_item
    }

    fun getHeaderViewLayoutId(): Int? {
        return 0
    }

    fun convertItemView(context: Context, helper: BaseViewHolder, item: T, isSelect: Boolean) {
        // Only String items are bound here, and any other item type leaves the view untouched
        // unless overridden; the selected item uses Base_NC12 and the others use Base_NC3.
        when (item) {
            is String -> {
                helper.setText(R.id.item_content, item)
                helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, if (isSelect) R.color.Base_NC12 else R.color.Base_NC3))
            }
        }
    }

    fun onItemClickListener(position: Int, item: T)

    fun getDataList() : List<T>
}
