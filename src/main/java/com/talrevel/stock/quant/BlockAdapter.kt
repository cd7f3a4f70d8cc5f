/*
 * Binds each Block row of a BaseQuickAdapter list: the block name and its up/down rate, plus up to
 * two of its stocks. setTitles sets one pair of column captions for every row, so call it before
 * rows are bound. Clicking the row opens the block detail, and clicking a stock sub-row opens that
 * stock's detail.
 */
package com.talrevel.stock.quant

import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.Block
import com.talrevel.stock.data.entity.kotlinData.CloseStock
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.tool.StringUtils

/**
 * 板块列表适配器
 */

class BlockAdapter(listData: ArrayList<Block> = ArrayList(), layoutId: Int = R.layout.item_quant_twomargin_block)
    : BaseQuickAdapter<Block, BaseViewHolder>(layoutId, listData) {
    /**
     * Empty until setTitles runs, and shared by both stock sub-rows of every item.
     */
    private var leftTitle = ""
    private var rightTitle = ""

    fun setTitles(name1: String, name2: String) {
        leftTitle = name1
        rightTitle = name2
    }

    /**
     * Holders are recycled, so each branch sets the visibility of both stock sub-rows to avoid
     * stale content.
     */
    override fun convert(helper: BaseViewHolder?, item: Block?) {
        // The rate text and its color both come from updownrate, with ColorUtil choosing the
        // color.
        helper?.setText(R.id.blockName, item?.platename)
        helper?.setText(R.id.blockUpdownRate, item?.updownrate)
        helper?.setTextColor(R.id.blockUpdownRate, ColorUtil.getRateColor(item?.updownrate))
        helper?.itemView?.setOnClickListener(BlockItemClickListener(item))
        // Example: with one stock, row 1 is filled and row 2 is hidden with setVisible(false),
        // which keeps its space; with no stocks, both rows are removed with setGone(false).
        if (!StringUtils.isEmpty(item?.stocks)) {
            helper?.setVisible(R.id.stock1Bg, true)
            val firstStock = item!!.stocks[0]
            helper?.setText(R.id.stockName1, firstStock.stockname)
            // The caption views are written only in this branch, since they belong to the stock
            // sub-rows.
            helper?.setText(R.id.leftTitle1, leftTitle)
            helper?.setText(R.id.leftTitle2, leftTitle)
            helper?.setText(R.id.rightTitle1, rightTitle)
            helper?.setText(R.id.rightTitle2, rightTitle)
            // The left column shows tradeqrr and the right column shows updownrate, each colored
            // by ColorUtil.getValueColor.
            helper?.setText(R.id.leftValue1, firstStock.tradeqrr)
            helper?.setTextColor(R.id.leftValue1, ColorUtil.getValueColor(firstStock.tradeqrr))
            helper?.setText(R.id.rightValue1, firstStock.updownrate)
            helper?.setTextColor(R.id.rightValue1, ColorUtil.getValueColor(firstStock.updownrate))

            // The listener captures firstStock at bind time, so a click opens the stock bound to
            // this holder.
            helper?.getView<ConstraintLayout?>(R.id.stock1Bg)?.setOnClickListener(FirstStockClickListener(firstStock))
            if (item.stocks.size > 1) {
                helper?.setVisible(R.id.stock2Bg, true)
                val secStock = item.stocks[1]
                helper?.setText(R.id.stockName2, secStock.stockname)
                helper?.setText(R.id.leftValue2, secStock.tradeqrr)
                helper?.setTextColor(R.id.leftValue2, ColorUtil.getValueColor(secStock.tradeqrr))
                helper?.setText(R.id.rightValue2, secStock.updownrate)
                helper?.setTextColor(R.id.rightValue2, ColorUtil.getValueColor(secStock.updownrate))

                helper?.getView<ConstraintLayout?>(R.id.stock2Bg)?.setOnClickListener(SecondStockClickListener(secStock))
            } else {
                helper?.setVisible(R.id.stock2Bg, false)
            }
        } else {
            helper?.setGone(R.id.stock1Bg, false)
            helper?.setGone(R.id.stock2Bg, false)
        }
    }

    /**
     * Passes innercode twice, and derives the plate type from the block's market through
     * StockNavigator.getPlateType.
     */
    private class BlockItemClickListener(private val block: Block?) : View.OnClickListener {
        override fun onClick(v: View?) {
            StockNavigator.startBlockDetail(block?.innercode, block?.market, block?.platename, block?.platecode, StockNavigator.getPlateType(block?.market), block?.innercode)

        }

    }

    /**
     * Resolves the market type from stock.market, then opens the stock detail.
     */
    private class FirstStockClickListener(private val stock: CloseStock) : View.OnClickListener {
        override fun onClick(v: View?) {
            StockNavigator.startStockDetail(MarketTypeResolver.getMarketType(stock.market), stock.innercode, stock.stockcode, stock.stockname, stock.market)
        }

    }

    /**
     * Same navigation as FirstStockClickListener, applied to the second stock.
     */
    private class SecondStockClickListener(private val stock: CloseStock) : View.OnClickListener {
        override fun onClick(v: View?) {
            StockNavigator.startStockDetail(MarketTypeResolver.getMarketType(stock.market), stock.innercode, stock.stockcode, stock.stockname, stock.market)
        }

    }


}
