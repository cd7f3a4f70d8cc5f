/*
 * Holds one fund account's figures (available, balance and withdrawable amounts as strings, plus a
 * currency, an account id and an integer account type), with value equality over all six.
 * FollowAccountInfo keeps these in a list, and its own equality relies on this equals.
 */
package app.trade.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FundAccountInfo {
    @NotNull
    public String available;
    @NotNull
    public String fundAccountId;
    public int accountType;
    @NotNull
    public String balance;
    @NotNull
    public String withdrawable;
    @NotNull
    public String currency;

    @NotNull
    public final String getAvailable() {
        return this.available;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof FundAccountInfo) {
                FundAccountInfo that = (FundAccountInfo)other;
                // accountType is compared first by ==; the other five strings go through
                // Intrinsics.areEqual, which treats two nulls as equal.
                if(accountType == that.accountType && Intrinsics.areEqual(this.available, that.available) && Intrinsics.areEqual(this.balance, that.balance) && Intrinsics.areEqual(this.currency, that.currency) && Intrinsics.areEqual(this.fundAccountId, that.fundAccountId) && Intrinsics.areEqual(this.withdrawable, that.withdrawable)) {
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
        // Hashes in the same order that equals checks: accountType, available, balance, currency,
        // fundAccountId, withdrawable. For example, accountType 1 with all strings null gives
        // 1*31^5 = 28629151.
        int seed = (accountType ) * 31;
        String value = this.available;
        int result = (seed + (value != null?value.hashCode():0)) * 31;
        value = this.balance;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.currency;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.fundAccountId;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.withdrawable;
        return result + (value != null?value.hashCode():0);
    }

    @Override
    @NotNull
    public String toString() {
        return "FundAccoundInfo(accountType=" + accountType + ", available=" + this.available + ", balance=" + this.balance + ", currency=" + this.currency + ", fundAccountId=" + this.fundAccountId + ", withdrawable=" + this.withdrawable + ")";
    }
}
