/*
 * Maps the whole body to TradeLCBasicData, giving null when unparseable.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.TradeLCBasicData;

/** 理财交易状态（196）的返回解析；解析不了时为 null。 */
public class TradeLcResolver {

    public static TradeLCBasicData parse(String json) {
        return JsonResolver.parse(json, TradeLCBasicData.class);
    }
}
