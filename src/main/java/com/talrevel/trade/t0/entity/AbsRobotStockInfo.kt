package com.talrevel.trade.t0.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.trade.t0.logic.AuthorizeStockAdapter

/**
 * A held stock offered for the robot's authorization list (one row of AuthorizeStockAdapter):
 * the shares held, the count the user authorizes (stockNum) and whether it is picked.
 */
abstract class AbsRobotStockInfo : MultiItemEntity {
    var stockId: String? = null
    var exchangeId: Int = 0
    var stockName: String? = null
    var stockCode: String? = null
    var price: Double = 0.0
    var lastPrice: Double = 0.0
    var numberOfShares: Int = 0
    var stockNum: Int = 0
    var isChecked: Boolean = false
    /** Match score of the stock with the strategy. */
    var match: String? = null
    var isAvailable: Boolean = true

    override fun getItemType(): Int = AuthorizeStockAdapter.typeItem
}

/** Stock the strategy recommends. */
class RecommendStock : AbsRobotStockInfo()

/** Stock the strategy supports without recommending it. */
class SupportStock : AbsRobotStockInfo()

/** Stock the strategy cannot trade: shown, never selectable. */
class NotSupportStock : AbsRobotStockInfo() {
    init {
        isAvailable = false
    }
}
