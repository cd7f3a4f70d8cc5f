/*
 * Binds a two-row-type list: rows of type 0 show a date header, and rows of type 1 show a strategy
 * name plus a nested RecyclerView of its position changes. The nested list's adapter, click
 * listener, animator and divider are built on the first bind of a holder and reused afterwards,
 * with only the data swapped. A tap inside the nested list either opens stock detail with the
 * row's stock fields or, after a login check, opens a buy or sell page chosen by bsType. The first
 * row of the whole list gets a small top margin.
 */
package com.calveren.mvp.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calveren.R
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.model.entity.UserStrategyAdjItemEntity
import com.calveren.mvp.model.entity.UserStrategyAdjMultiItemEntity
import com.calveren.mvp.ui.activity.StockDetailActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import app.chart.OneClickLogin
import app.chart.UserSession
import com.module.common.util.DimenUtils as DensityUtils
import java.util.HashMap

/**
 * activity is used only for the login check; navigation and trade calls use the adapter's mContext
 * cast to AppCompatActivity instead.
 */
class AdjustPositionRecordListAdapter(private val activity: AppCompatActivity, data: MutableList<UserStrategyAdjMultiItemEntity>) :
    BaseMultiItemQuickAdapter<UserStrategyAdjMultiItemEntity, BaseViewHolder>(data) {

    /**
     * Pixel value of 5dp, computed once in init and applied only to the row at adapter position 0.
     */
    private var marginTop = 0

    init {
        // The item type ids 0 and 1 must match the itemType each UserStrategyAdjMultiItemEntity
        // reports, since the base adapter picks the layout by that value.
        addItemType(0, R.layout.item_adjust_position_record_list_head)
        addItemType(1, R.layout.item_adjust_position_record_list)
        marginTop = DensityUtils.dp2px(5f)
    }

    override fun convert(helper: BaseViewHolder, item: UserStrategyAdjMultiItemEntity) {
        // The margin is set on every bind because holders are recycled: without the else branch, a
        // holder first used for position 0 would keep its gap when reused lower down.
        helper.getView<ViewGroup>(R.id.root_layout).run {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            if (helper.adapterPosition == 0) {
                layoutParams.topMargin = marginTop
            } else {
                layoutParams.topMargin = 0
            }
            // Assigning the params back makes the view request a new layout, so the changed margin
            // is applied.
            this.layoutParams = layoutParams
        }
        when (helper.itemViewType) {
            0 -> {
                helper.setText(R.id.date_actv, item.date)
            }
            1 -> {
                // Taps on the name are delivered to whatever OnItemChildClickListener the owner
                // sets on this adapter.
                helper.setText(R.id.strategy_name_actv, item.name).addOnClickListener(R.id.strategy_name_actv)
                // setGone shows the view when the argument is true and sets it to GONE when false,
                // so this title is visible only while isVipMember() returns true.
                helper.setGone(R.id.operation_title_actv, UserSession.isVipMember())

                helper.getView<RecyclerView>(R.id.sub_recycler_view).run {
                    // A null adapter means this holder's nested list has never been set up; doing
                    // the setup only here keeps addItemDecoration from stacking another divider on
                    // every rebind.
                    if (adapter == null) {
                        val adapter = AdjustPositionRecordSubListAdapter(item.subList)
                        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                            override fun onItemChildClick(
                                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                view: View,
                                position: Int
                            ) {
                                // The entity is read from adapter.data at click time rather than
                                // captured from item, so after setNewData swaps the list the click
                                // still maps to the row now shown.
                                val entity = adapter.data[position] as UserStrategyAdjItemEntity
                                when (view.id) {
                                    R.id.click_v -> {
                                        // Numeric fields marketType and bsType are turned into
                                        // strings because the map carries only String values.
                                        val map = HashMap<String, String>()
                                        map["marketType"] = entity.marketType.toString()
                                        map["innerCode"] = entity.innerCode
                                        map["stockName"] = entity.stockName
                                        map["stockCode"] = entity.stockCode
                                        map["bsType"] = entity.bsType.toString()
                                        StockDetailActivity.navigator.openStockDetail(mContext as AppCompatActivity, map)
                                    }
                                    R.id.follow_up_sb -> {
                                        // A trade page opens only when tryLogin returns true;
                                        // otherwise the tap does nothing more here.
                                        if (OneClickLogin.tryLogin(activity)) {
                                            // bsType 1 opens the buy page; every other value,
                                            // including 0 or unknown codes, opens the sell page.
                                            if (entity.bsType == 1) {
                                                //买
                                                PublicRequestManager.toHxH5TradeBuy(
                                                    mContext as AppCompatActivity,
                                                    entity.stockName,
                                                    entity.stockCode,
                                                    entity.innerCode
                                                )
                                            } else {
                                                //卖
                                                PublicRequestManager.toHxH5TradeSell(
                                                    mContext as AppCompatActivity,
                                                    entity.stockName,
                                                    entity.stockCode,
                                                    entity.innerCode
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        // Change animations are turned off so rebinding nested rows redraws them
                        // in place instead of cross-fading.
                        itemAnimator = DefaultItemAnimator()
                        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                        setHasFixedSize(true)
                        addItemDecoration(
                            HorizontalDividerItemDecoration
                                .Builder(mContext)
                                .color(ContextCompat.getColor(mContext, R.color.c_div_1))
                                .size(DensityUtils.dp2px(0.5f))
                                .margin(DensityUtils.dp2px(12f))
                                .build()
                        )
                        setAdapter(adapter)
                    } else {
                        (adapter as AdjustPositionRecordSubListAdapter).run {
                            // Reused holder: only the data changes, while the listener, decoration
                            // and animator set up earlier stay in place.
                            setNewData(item.subList)
                        }
                    }
                }
            }
        }
    }
}
