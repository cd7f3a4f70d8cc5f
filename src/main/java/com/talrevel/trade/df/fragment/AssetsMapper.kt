/*
 * Turns a credit-account assets response into display rows of label, value text and optional
 * color, as an RxJava Function used with map. The response code and message are copied over
 * unchanged. The data becomes ten rows in a fixed order. Only the two profit rows get a color,
 * from TradeDfManager.getValueColor; the others carry null.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.entity.TradeDfAssetsInfo
import io.reactivex.functions.Function

object AssetsMapper : Function<ResWrapper<TradeDfAssetsInfo>, ResWrapper<List<Triple<String, String?, Int?>>>> {

    override fun apply(t: ResWrapper<TradeDfAssetsInfo>): ResWrapper<List<Triple<String, String?, Int?>>> {
        return mapAssets(t)
    }

    private fun mapAssets(it: ResWrapper<TradeDfAssetsInfo>): ResWrapper<List<Triple<String, String?, Int?>>> {
        val newObj = ResWrapper<List<Triple<String, String?, Int?>>>()
        newObj.code = it.code
        // If data is null, every value is null, but all ten labelled rows are still built, so the
        // list is never empty.
        newObj.data = listOf(
                Triple("总资产", it.data?.totalAssetText, null),
                Triple("总负债", it.data?.totalDebtText, null),
                Triple("净资产", it.data?.netAssetText, null),
                Triple("维持担保比例", it.data?.collateralRatioText, null),
                Triple("可用资金", it.data?.availableFundText, null),
                Triple("可用保证金", it.data?.availableMarginText, null),
                Triple("持仓总市值", it.data?.positionValueText, null),
                Triple("持仓总盈亏", it.data?.positionProfitText,
                        TradeDfManager.getValueColor(it.data?.positionProfitText)),
                Triple("持仓总盈亏比例", it.data?.positionProfitPercentText,
                        TradeDfManager.getValueColor(it.data?.positionProfitPercentText)),
                Triple("融资负债金额", it.data?.creditBuyDebtText, null))
        newObj.message = it.message
        return newObj
    }
}
