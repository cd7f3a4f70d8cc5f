/*
 * Holds today's and total income and yield as four strings, with value equality over them.
 * StrategyDetailInfo embeds one and builds its own equals and hashCode on these. Because values
 * are compared as text, "1.5" and "1.50" are unequal.
 */
package app.trade.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatisticalData {
    @NotNull
    public String todayIncome;
    @NotNull
    public String todayYield;
    @NotNull
    public String totalIncome;
    @NotNull
    public String totalYield;
    @NotNull
    public final String getTodayIncome() {
        return this.todayIncome;
    }

    @NotNull
    public final String getTodayYield() {
        return this.todayYield;
    }

    @NotNull
    public final String getTotalIncome() {
        return this.totalIncome;
    }

    @NotNull
    public final String getTotalYield() {
        return this.totalYield;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof StatisticalData) {
                StatisticalData that = (StatisticalData)other;
                // All four strings must match through Intrinsics.areEqual, where two nulls count
                // as equal.
                if(Intrinsics.areEqual(this.todayIncome, that.todayIncome) && Intrinsics.areEqual(this.todayYield, that.todayYield) && Intrinsics.areEqual(this.totalIncome, that.totalIncome) && Intrinsics.areEqual(this.totalYield, that.totalYield)) {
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
        // Hash order matches equals: todayIncome, todayYield, totalIncome, totalYield. With only
        // totalYield set, the result is just its string hash, since every earlier null term is 0.
        String value = this.todayIncome;
        int result = ((value != null?value.hashCode():0) * 31);
        value = this.todayYield;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.totalIncome;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.totalYield;
        return result + (value != null?value.hashCode():0);
    }

    @Override
    @NotNull
    public String toString() {
        // Output is labelled StatisticalData and appears nested inside the output of
        // StrategyDetailInfo.toString.
        return "StatisticalData(todayIncome=" + this.todayIncome + ", todayYield=" + this.todayYield + ", totalIncome=" + this.totalIncome + ", totalYield=" + this.totalYield + ")";
    }
}
