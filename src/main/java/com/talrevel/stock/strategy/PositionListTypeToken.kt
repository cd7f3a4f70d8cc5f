/*
 * Captures the generic position-list response type so Gson can rebuild it despite erasure.
 */
package com.talrevel.stock.strategy

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.PositionBean

internal class PositionListTypeToken : TypeToken<BaseStrategyBean<List<PositionBean>>>()
