/*
 * Gson type token that captures the generic BaseStrategyBean<HistoryPlanBean> type for parsing
 * history-plan responses.
 */
package com.talrevel.stock.strategy

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.HistoryPlanBean

class HistoryPlanTypeToken: TypeToken<BaseStrategyBean<HistoryPlanBean>>()
