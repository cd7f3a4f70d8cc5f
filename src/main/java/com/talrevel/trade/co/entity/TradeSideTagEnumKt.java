/*
 * Turns a nullable Integer key into a TradeSideTagEnum, falling back to OTHER_TAG when the key is
 * null or has no match.
 */
package com.talrevel.trade.co.entity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TradeSideTagEnumKt {

    // 按 key 查找对应枚举，找不到时返回 OTHER_TAG
    @NotNull
    public static final TradeSideTagEnum getTagByEnum(@Nullable Integer key) {
        if (key == null) {
            return TradeSideTagEnum.OTHER_TAG;
        }
        TradeSideTagEnum tradeSideTagEnumByKey = null;
        // This is a linear scan where the first match wins, so if two constants share a key, the
        // one declared earlier is returned.
        for (TradeSideTagEnum tradeSideTagEnum : TradeSideTagEnum.values()) {
            if (Intrinsics.areEqual(key, tradeSideTagEnum.getKey())) {
                tradeSideTagEnumByKey = tradeSideTagEnum;
                break;
            }
        }
        return tradeSideTagEnumByKey == null ? TradeSideTagEnum.OTHER_TAG : tradeSideTagEnumByKey;
    }
}
