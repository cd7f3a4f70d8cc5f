/*
 * Describes a strategy: a long id, strings for name, version, vender and sender id, and an integer
 * status, with value equality over all six. StrategyDetailInfo pairs it with StatisticalData. Only
 * name has a getter, so the other fields are read directly.
 */
package app.trade.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StrategyDetail {
    public long strategyId;
    @NotNull
    public String name;
    @NotNull
    public String version;
    @NotNull
    public String vender;
    public int status;
    @NotNull
    public String senderId;
    @NotNull
    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof StrategyDetail) {
                StrategyDetail that = (StrategyDetail)other;
                // Id and status compare by ==, the four strings via Intrinsics.areEqual, with two
                // nulls counted as equal.
                if(strategyId == that.strategyId && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.version, that.version) && Intrinsics.areEqual(this.vender, that.vender) && status == that.status && Intrinsics.areEqual(this.senderId, that.senderId)) {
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
        long id = this.strategyId;
        // The long id is folded as id ^ (id >>> 32), the Long.hashCode scheme; id 7 gives 7, and
        // id 4294967297 gives 0.
        int seed = (((int)(id ^ id >>> 32) * 31));
        String value = this.name;
        int result = (seed + (value != null?value.hashCode():0)) * 31;
        value = this.version;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.vender;
        result = ((result + (value != null?value.hashCode():0)) * 31);
        // status is read before senderId but added right after vender, matching the order in
        // equals.
        int currentStatus = this.status;
        value = this.senderId;
        result = (result + currentStatus) * 31;
        int senderHash = 0;
        if(value != null) {
            senderHash = value.hashCode();
        }

        return result + senderHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "StategyDetail(strategyId=" + this.strategyId + ", name=" + this.name + ", version=" + this.version + ", vender=" + this.vender + ", status=" + this.status + ", senderId=" + this.senderId + ")";
    }
}
