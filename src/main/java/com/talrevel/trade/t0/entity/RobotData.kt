/*
 * Holds one robot account record that Gson fills in, with the JSON key "brokerUserId" also
 * accepted for BrokerUserId, and shows it as a list entry. It derives whole-number maximum and
 * minimum fund bounds, computing each once and reusing it on later calls.
 */
package com.talrevel.trade.t0.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.talrevel.trade.t0.logic.AuthorizeStockAdapter
import kotlin.math.floor

data class RobotData(
        val state: Int,
        val stateText: String,
        val result: Int,
        val userId: String,
        val bankName: String,
        val securityId: String,
        @SerializedName(value = "BrokerUserId", alternate = ["brokerUserId"])
        val BrokerUserId: String,
        val isSuccess: Int,
        val availableCapital: Double,
        val availableCapitalText: String,
        val minAmountOfFunds: Double,
        val minAmountOfFundsText: String,
        val maxAmountOfFunds: Double,
        val maxAmountOfFundsText: String,
        val upperLimit: Int,
        val strategyName: String,
        val text: String,
        val strategyToken: String,
        val basicToken: String,
        var topText: String?,
        var bottomText: String?,
        var recommendStockInfo: List<RecommendStock>?,
        var notRecommendStockInfo: List<SupportStock>?,
        var notSupportedStockInfo: List<NotSupportStock>?,
        var customerInfo: RobotLoginInfo?
) : MultiItemEntity {

    /**
     * The adapter supplies the type constant, so it picks this entry's layout among the other
     * entities.
     */
    override fun getItemType(): Int {
        return AuthorizeStockAdapter.getRobotDataItemType()
    }

    /**
     * This is not a constructor property, so equals, hashCode and copy ignore it, and a copy
     * recomputes the value.
     */
    private var availableValue: Long? = null

    // Cached; falls back to the floored capital when the text is not a whole number
    fun getMaxValue(): Long {
        availableValue?.let {
            return it
        }
        // For example, "12000" gives 12000, while "12000.5" makes toLong throw, so floor(12000.5)
        // gives 12000.
        val parseLong = try {
            availableCapitalText.toLong()
        } catch (e: Exception) {
            floor(availableCapital).toLong()
        }
        availableValue = parseLong
        return parseLong
    }

    private var minAvailableValue: Long? = null
    fun getMinValue(): Long {
        if (minAvailableValue == null) {
            // toLong truncates toward zero, so 99.9 becomes 99.
            minAvailableValue = minAmountOfFunds.toLong()
        }
        return minAvailableValue!!
    }

}
