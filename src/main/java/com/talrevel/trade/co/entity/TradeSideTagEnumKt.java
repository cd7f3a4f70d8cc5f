package com.talrevel.trade.co.entity;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a\u0017\u0010\u0003\u001a\u00020\u00022\b\u0010\u0001\u001a\u0004\u0018\u00010\0\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"", "side", "Lcom/talrevel/trade/co/entity/TradeSideTagEnum;", "getTagByEnum", "(Ljava/lang/Integer;)Lcom/talrevel/trade/co/entity/TradeSideTagEnum;", "Module-Trade_release"}, k = 2, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class TradeSideTagEnumKt {

    // 按 key 查找对应枚举，找不到时返回 OTHER_TAG
    @NotNull
    public static final TradeSideTagEnum getTagByEnum(@Nullable Integer num) {
        if (num == null) {
            return TradeSideTagEnum.OTHER_TAG;
        }
        TradeSideTagEnum tradeSideTagEnumByKey = null;
        for (TradeSideTagEnum tradeSideTagEnum : TradeSideTagEnum.values()) {
            if (Intrinsics.areEqual(num, tradeSideTagEnum.getKey())) {
                tradeSideTagEnumByKey = tradeSideTagEnum;
                break;
            }
        }
        return tradeSideTagEnumByKey == null ? TradeSideTagEnum.OTHER_TAG : tradeSideTagEnumByKey;
    }
}
