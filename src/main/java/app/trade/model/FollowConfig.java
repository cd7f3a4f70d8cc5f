/*
 * Holds four string settings (minimum and maximum follow balance, a stop-loss rate and a phone
 * number) and defines value equality over them. The balances and the rate are kept as text, so
 * numeric checks must parse them first; equals compares the raw strings, so "100" and "100.00"
 * count as different.
 */
package app.trade.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FollowConfig {
    @NotNull
    public String followBalanceMin;
    @NotNull
    public String followBalanceMax;
    @NotNull
    public String followStopLessRate;
    @NotNull
    public String phone;
    @NotNull
    public final String getFollowBalanceMin() {
        return this.followBalanceMin;
    }
    @NotNull
    public final String getFollowBalanceMax() {
        return this.followBalanceMax;
    }

    @NotNull
    public final String getFollowStopLessRate() {
        return this.followStopLessRate;
    }

    @NotNull
    public final String getPhone() {
        return this.phone;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof FollowConfig) {
                FollowConfig that = (FollowConfig)other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls String.equals,
                // so a field left unset on both sides still matches.
                if(Intrinsics.areEqual(this.followBalanceMin, that.followBalanceMin) && Intrinsics.areEqual(this.followBalanceMax, that.followBalanceMax) && Intrinsics.areEqual(this.followStopLessRate, that.followStopLessRate) && Intrinsics.areEqual(this.phone, that.phone)) {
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
        // Uses the same four fields in the same order as equals; with all four null the result is
        // 0, and with only phone set it is simply phone.hashCode().
        String value = this.followBalanceMin;
        int result = ((value != null?value.hashCode():0) * 31);
        value = this.followBalanceMax;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.followStopLessRate;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.phone;
        return result + (value != null?value.hashCode():0);
    }

    @Override
    @NotNull
    public String toString() {
        return "T1FollowConfigEntity(followBalanceMin=" + this.followBalanceMin + ", followBalanceMax=" + this.followBalanceMax + ", followStopLessRate=" + this.followStopLessRate + ", phone=" + this.phone + ")";
    }
}
