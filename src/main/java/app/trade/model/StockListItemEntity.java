/*
 * Represents one held stock within SubUserPosition's list: security id and name, current and open
 * price, total position, proportion, market value and profit or loss, all stored as strings. Every
 * field has a getter, and equals, hashCode and toString cover all eight in declaration order.
 * Because the numbers are text, they must be parsed before comparison or arithmetic, and string
 * equality means "10" and "10.0" differ.
 */
package app.trade.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StockListItemEntity {
    @NotNull
    public String securityId;
    @NotNull
    public String stockName;
    @NotNull
    public String currentPrice;
    @NotNull
    public String openPrice;
    @NotNull
    public String totalPos;
    @NotNull
    public String proportion;
    @NotNull
    public String marketValue;
    @NotNull
    public String profitLoss;

    @NotNull
    public final String getSecurityId() {
        return this.securityId;
    }

    @NotNull
    public final String getStockName() {
        return this.stockName;
    }

    @NotNull
    public final String getCurrentPrice() {
        return this.currentPrice;
    }

    @NotNull
    public final String getOpenPrice() {
        return this.openPrice;
    }

    @NotNull
    public final String getTotalPos() {
        return this.totalPos;
    }

    @NotNull
    public final String getProportion() {
        return this.proportion;
    }

    @NotNull
    public final String getMarketValue() {
        return this.marketValue;
    }

    @NotNull
    public final String getProfitLoss() {
        return this.profitLoss;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof StockListItemEntity) {
                StockListItemEntity that = (StockListItemEntity)other;
                // All eight strings must match via Intrinsics.areEqual, which treats null on both
                // sides as equal and otherwise calls String.equals; SubUserPosition's list
                // equality depends on this.
                if(Intrinsics.areEqual(this.securityId, that.securityId) && Intrinsics.areEqual(this.stockName, that.stockName) && Intrinsics.areEqual(this.currentPrice, that.currentPrice) && Intrinsics.areEqual(this.openPrice, that.openPrice) && Intrinsics.areEqual(this.totalPos, that.totalPos) && Intrinsics.areEqual(this.proportion, that.proportion) && Intrinsics.areEqual(this.marketValue, that.marketValue) && Intrinsics.areEqual(this.profitLoss, that.profitLoss)) {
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
        // Each step computes (result + fieldHash) * 31, with null counted as 0. With only
        // profitLoss set to "A", the result is 65, its String hash, since each earlier null adds 0
        // and 0 * 31 stays 0.
        String value = this.securityId;
        int result = ((value != null?value.hashCode():0) * 31);
        value = this.stockName;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.currentPrice;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.openPrice;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.totalPos;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.proportion;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.marketValue;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.profitLoss;
        return result + (value != null?value.hashCode():0);
    }

    @Override
    @NotNull
    public String toString() {
        // Lists all eight fields by name, so logging a stock list prints every row in full.
        return "StockListItemEntity(securityId=" + this.securityId + ", stockName=" + this.stockName + ", currentPrice=" + this.currentPrice + ", openPrice=" + this.openPrice + ", totalPos=" + this.totalPos + ", proportion=" + this.proportion + ", marketValue=" + this.marketValue + ", profitLoss=" + this.profitLoss + ")";
    }
}
