/*
 * Holds a sub-user's stock holdings as a list of StockListItemEntity plus a total market value
 * string, with value equality built from both.
 */
package app.trade.model;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubUserPosition {
    @NotNull
    public  ArrayList<StockListItemEntity> stockList;
    @NotNull
    public  String totalMarketValue;


    @NotNull
    public final String getTotalMarketValue() {
        return this.totalMarketValue;
    }

    @NotNull
    public final ArrayList<StockListItemEntity> getStockList() {
        return this.stockList;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof SubUserPosition) {
                SubUserPosition that = (SubUserPosition)other;
                // The list compares by ArrayList.equals, so the same stocks in a different order
                // make two positions unequal.
                if(Intrinsics.areEqual(this.totalMarketValue, that.totalMarketValue) && Intrinsics.areEqual(this.stockList, that.stockList)) {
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
        // Hashes totalMarketValue first and the list second, the same order equals checks. An
        // empty list hashes to 1, so an empty position with a null total gives 1.
        String value = this.totalMarketValue;
        int result = ((value != null?value.hashCode():0) * 31);
        ArrayList list = this.stockList;
        return result + (list != null?list.hashCode():0);
    }

    @Override
    @NotNull
    public String toString() {
        return "T1SubUserPositionEntity(totalMarketValue=" + this.totalMarketValue + ", stockList=" + this.stockList + ")";
    }
}
