/*
 * Gson type token capturing the generic BaseStrategyBean<StrategySquareBean> type so that square
 * responses can be parsed.
 */
package com.talrevel.stock.strategy

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.StrategySquareBean

class StrategySquareTypeToken : TypeToken<BaseStrategyBean<StrategySquareBean>>()
