/*
 * Binds feed cards in a list, each with a time, column name, title and background image. Every
 * card's image width is set from the screen width, clicking a card opens its forum post, and an
 * end spacer is shown only after the last card.
 */
package com.talrevel.stock.activity.main.fragment.find.top

import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.FindTopDataViewData
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.util.DensityUtil

class FindTopDataViewAdapter(private val activity: SystemBasicActivity)
    : BaseQuickAdapter<FindTopDataViewData, BaseViewHolder>(R.layout.item_find_dataview) {

    public override fun convert(holder: BaseViewHolder, item: FindTopDataViewData?) {
        bindItem(holder, item)
    }


    protected fun bindItem(helper: BaseViewHolder, data: FindTopDataViewData?) {
        //时间，类型，标签，图片
        val imageView = helper.getView<ImageView>(R.id.bg)
        // Subtracts 26dp of margin and divides by 2.1 so slightly under two cards fit across; a
        // 1080px screen with a 78px margin gives 1002 / 2.1 ≈ 477px.
        var item_width = (ScreenSize.width - DensityUtil.dpToPx(26)).toDouble()
        item_width = item_width / 2.1
        val headLayoutParams = ConstraintLayout.LayoutParams(item_width.toInt(), ConstraintLayout.LayoutParams.WRAP_CONTENT)
        imageView.layoutParams = headLayoutParams
        // A null item leaves every text and the image bound to null rather than skipping the card.
        helper.setText(R.id.time, data?.time)
        helper.setText(R.id.dataType, data?.columnname)
        helper.setText(R.id.title, data?.title)
        StringUtils.loadImage(data?.backgroundurl, imageView, R.drawable.default_img)
        helper.itemView.setOnClickListener(ItemClickListener(data))
        // Compares against the adapter's own list size, so only the final card shows the spacer
        // and recycled cards hide it again.
        if (helper.adapterPosition == this.data.size - 1) {
            helper.setVisible(R.id.endSpaceView, true)
        } else {
            helper.setGone(R.id.endSpaceView, false)
        }
    }

    /**
     * Holds the item it was made for, so each bind attaches a new listener with that card's data.
     */
    private class ItemClickListener(private val data: FindTopDataViewData?) : View.OnClickListener {
        override fun onClick(view: View) {
            // Passes the post id, which can be null when the item is null.
            StockNavigator.openBbsPost(data?.bbsid, "0", true)

        }

    }
}
