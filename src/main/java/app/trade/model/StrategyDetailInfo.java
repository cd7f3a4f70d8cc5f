/*
 * Pairs a strategy's StatisticalData with its StrategyDetail and hands equality and hashing to
 * those two classes, so changing either class's equals or hashCode changes the results here.
 */
package app.trade.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StrategyDetailInfo {
    @NotNull
    public StatisticalData statisticalData;
    @NotNull
    public StrategyDetail strategyDetail;
    @NotNull
    public final StatisticalData getStatisticalData() {
        return this.statisticalData;
    }

    @NotNull
    public final StrategyDetail getStrategyDetail() {
        return this.strategyDetail;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof StrategyDetailInfo) {
                StrategyDetailInfo that = (StrategyDetailInfo)other;
                // Intrinsics.areEqual calls StatisticalData.equals and StrategyDetail.equals, and
                // also treats two null parts as equal.
                if(Intrinsics.areEqual(this.statisticalData, that.statisticalData) && Intrinsics.areEqual(this.strategyDetail, that.strategyDetail)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        StatisticalData data = this.statisticalData;
        // Null parts add 0; otherwise the result is statisticalData.hashCode() * 31 +
        // strategyDetail.hashCode().
        int result = ((data != null?data.hashCode():0) * 31);
        StrategyDetail detail = this.strategyDetail;
        return result + (detail != null?detail.hashCode():0);
    }

    @Override
    @NotNull
    public String toString() {
        // Nests both parts' toString output under the T1StrategyDetailEntity label.
        return "T1StrategyDetailEntity(statisticalData=" + this.statisticalData + ", stategyDetail=" + this.strategyDetail + ")";
    }
}
