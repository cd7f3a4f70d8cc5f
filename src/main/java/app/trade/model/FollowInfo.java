/*
 * Describes one follow relationship: string ids for the follow and the user, numeric sub-user and
 * strategy ids, integer status, mode and odd-lot codes, and strings for the follow parameter,
 * times, trusted fund, stop-loss ratio and amount, and confirm dates. All fields are public and
 * take part in equals and hashCode, and status is the only one with a setter. Money and ratio
 * values stay as strings, so callers parse them before doing arithmetic.
 */
package app.trade.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FollowInfo {
    @NotNull
    public String followId;
    @NotNull
    public String userId;
    public long subUserId;
    public long strategyId;
    public int status;
    public int followMode;
    @NotNull
    public String followParam;
    public int oddLotMode;
    @NotNull
    public String followTime;
    @NotNull
    public String trustFund;
    @NotNull
    public String stopLossRatio;
    @NotNull
    public String confirmDate;
    @NotNull
    public String newConfirmDate;
    @NotNull
    public String stopLossAmount;

    public final long getSubUserId() {
        return this.subUserId;
    }

    /**
     * Status takes part in equals and hashCode, so changing it changes the hash; an instance held
     * in a HashSet or used as a HashMap key must be removed before this call and added back after
     * it.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getFollowMode() {
        return this.followMode;
    }

    @NotNull
    public final String getFollowParam() {
        return this.followParam;
    }

    public final int getOddLotMode() {
        return this.oddLotMode;
    }

    @NotNull
    public final String getTrustFund() {
        return this.trustFund;
    }

    @NotNull
    public final String getStopLossRatio() {
        return this.stopLossRatio;
    }

    @NotNull
    public final String getStopLossAmount() {
        return this.stopLossAmount;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof FollowInfo) {
                FollowInfo that = (FollowInfo)other;
                // All fourteen fields must match: longs and ints by ==, strings through
                // Intrinsics.areEqual, where two nulls are equal.
                if(Intrinsics.areEqual(this.followId, that.followId) && Intrinsics.areEqual(this.userId, that.userId) && this.subUserId == that.subUserId && this.strategyId == that.strategyId && this.status == that.status && this.followMode == that.followMode && Intrinsics.areEqual(this.followParam, that.followParam) && this.oddLotMode == that.oddLotMode && Intrinsics.areEqual(this.followTime, that.followTime) && Intrinsics.areEqual(this.trustFund, that.trustFund) && Intrinsics.areEqual(this.stopLossRatio, that.stopLossRatio) && Intrinsics.areEqual(this.confirmDate, that.confirmDate) && Intrinsics.areEqual(this.newConfirmDate, that.newConfirmDate) && Intrinsics.areEqual(this.stopLossAmount, that.stopLossAmount)) {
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
        String value = this.followId;
        int result = ((value != null?value.hashCode():0) * 31);
        value = this.userId;
        result = (result + (value != null?value.hashCode():0)) * 31;
        long number = this.subUserId;
        // A long is folded to an int by XOR with its upper 32 bits, as Long.hashCode does;
        // subUserId 5 gives 5, while 4294967297 (2^32+1) gives 0.
        result = (result + (int)(number ^ number >>> 32)) * 31;
        number = this.strategyId;
        // Chains strategyId, status and followMode in one expression, each step multiplying the
        // running total by 31 before adding the next field.
        result = (((result + (int)(number ^ number >>> 32)) * 31 + status) * 31 + (followMode)) * 31;
        value = this.followParam;
        result = ((result + (value != null?value.hashCode():0)) * 31);
        // oddLotMode enters the hash after followParam and before followTime, the same order in
        // which the fields are declared; any field added to equals must be added here too.
        int lotMode = this.oddLotMode;
        value = this.followTime;
        result = ((result + lotMode) * 31 + (value != null?value.hashCode():0)) * 31;
        value = this.trustFund;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.stopLossRatio;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.confirmDate;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.newConfirmDate;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.stopLossAmount;
        return result + (value != null?value.hashCode():0);
    }

    @Override
    @NotNull
    public String toString() {
        return "T1FollowInfoEntity(id=" + this.followId + ", userId=" + this.userId + ", subUserId=" + this.subUserId + ", strategyId=" + this.strategyId + ", status=" + this.status + ", followMode=" + this.followMode + ", followParam=" + this.followParam + ", oddLotMode=" + this.oddLotMode + ", followTime=" + this.followTime + ", trustFund=" + this.trustFund + ", stopLossRatio=" + this.stopLossRatio + ", confirmDate=" + this.confirmDate + ", newConfirmDate=" + this.newConfirmDate + ", stopLossAmount=" + this.stopLossAmount + ")";
    }
}
