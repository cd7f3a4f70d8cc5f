package com.talrevel.stock.strategy

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.StrategyBean

/**
 * Captures the full generic type so Gson can build StrategyBean elements.
 */
internal class StrategyListTypeToken : TypeToken<BaseStrategyBean<List<StrategyBean>>>()
