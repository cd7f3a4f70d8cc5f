/*
 * Binds the three-level list built by SearchStockDetailActivity: date titles that expand and
 * collapse, subtitle rows, and rank rows that open a detail screen. init registers each item type
 * key with its layout, and convertItem picks the binding from the holder's view type and casts the
 * item to the matching entity class. Tapping a title toggles its subtree through the adapter's
 * expand helpers. Tapping a rank row passes its name and id to the activity given in the
 * constructor.
 */
package com.talrevel.stock.billboard

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.kotlinData.SearchStockResult
import com.talrevel.stock.data.entity.kotlinData.SearchStockResultTitle
import com.talrevel.stock.data.entity.kotlinData.SearchStockSubTitle
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.util.LogUtil

class SearchStockDetailAdapter(private val activity: SystemBasicSubActivity)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * These keys must equal the item types the entities report, because convertItem casts by view
     * type and a mismatch would throw a ClassCastException.
     */
    companion object {
        const val ITEM_TYPE_TITLE = 0
        const val ITEM_TYPE_SUB_TITLE = 1
        const val ITEM_TYPE_ITEM = 2
    }

    init {
        addItemType(ITEM_TYPE_TITLE, R.layout.layout_billboard_search_stock_seaction_title)

        addItemType(ITEM_TYPE_SUB_TITLE, R.layout.layout_biliborad_stock_rank_title)

        addItemType(ITEM_TYPE_ITEM, R.layout.layout_billboard_stock_rank_item)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // A null item throws here.
        convertItem(helper, item!!)
    }

    protected fun convertItem(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            ITEM_TYPE_TITLE -> {
                val title = item as SearchStockResultTitle
                holder.setText(R.id.titleName, title.title)
                        .setText(R.id.titleBuyCount, title.subTitle)
                        .setImageResource(R.id.imageExpand, if (title.isExpanded) R.drawable.xiwei_arrow_up else R.drawable.xiwei_arrow_down)
                LogUtil.log("lv0.isExpanded  " + title.isExpanded)
                holder.itemView.setOnClickListener {
                    // The position is read at click time, not at bind time, because expanding or
                    // collapsing an earlier title shifts the rows below it.
                    val pos = holder.adapterPosition
                    if (title.isExpanded) {
                        collapse(pos, false)
                    } else {
                        // Expands this title and, through expandAll, its subtitles' children as
                        // well, without animation.
                        expandAll(pos, false, true)
                    }
                }
            }
            ITEM_TYPE_SUB_TITLE -> {
                // Subtitles get no click listener, so a subtitle group cannot be collapsed on its
                // own.
                val title = item as SearchStockSubTitle
                holder.setText(R.id.titleName, title.title)
            }

            ITEM_TYPE_ITEM -> {
                val bean = item as SearchStockResult.SearchInfoBean.SellAreaListBean.SellAreaSortListBean
                holder.setText(R.id.stockName, bean.name)
                holder.setText(R.id.buyCount, bean.buyAmount)
                holder.setText(R.id.sellCount, bean.sellAmount)
                holder.setText(R.id.dayUpRate, bean.successRate)
                holder.setTextColor(R.id.dayUpRate, ColorUtil.getRateColor(bean.successRate))

                // Tag slots follow the list size: with none, both slots are hidden; with ["a",
                // "b", "c"], "a" and "b" are shown and "c" is ignored; with ["a"], only the first
                // slot shows.
                if(bean.tagName.isEmpty()) {
                    holder.setGone(R.id.tag1, false)
                    holder.setGone(R.id.tag2, false)
                }
                else if(bean.tagName.size >= 2) {
                    holder.setGone(R.id.tag1, true)
                    holder.setText(R.id.tag1, bean.tagName[0])
                    holder.setGone(R.id.tag2, true)
                    holder.setText(R.id.tag2, bean.tagName[1])
                } else {
                    holder.setGone(R.id.tag1, true)
                    holder.setText(R.id.tag1, bean.tagName[0])
                    holder.setGone(R.id.tag2, false)
                }
                // Passing false to setGone hides the view, so the bottom divider is hidden on
                // every rank row.
                holder.setGone(R.id.bottomLine, false)

                holder.itemView.setOnClickListener {
                    val name = bean.name
                    startSalesDetail(name ,bean.id.toString())
                }
            }
        }
    }

    /**
     * Opens BillBoardSalesDetailActivity through the hosting activity, passing intTag 2, the row's
     * id as text and its name as stockName.
     */
    private fun startSalesDetail(name: String ,id: String) {
        val context = ActivityRequestContext()
        context.intTag = 2
        context.id = id
        context.stockName = name
        activity.moveNextActivity(BillBoardSalesDetailActivity::class.java, context)
    }


}
