package com.talrevel.stock.strategy

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.StrategyFirmOfferBean

/**
 * 机构交易通详情的TypeToken
 */
class StrategyFirmOfferTypeToken : TypeToken<BaseStrategyBean<StrategyFirmOfferBean>>()
