/*
 * Represents one order row: strategy and security ids and names, an integer side with a text note,
 * and price, quantity, traded amount and traded quantity as strings. It also holds an integer
 * order status with its note and an add time with its own note. Numeric values are kept as text,
 * so callers must parse them before arithmetic. equals and hashCode cover all fourteen fields.
 */
package app.trade.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderListItemEntity {
    @NotNull
    public String strategyId;
    @NotNull
    public String strategyName;
    @NotNull
    public String securityId;
    @NotNull
    public String securityName;
    public int side;
    @NotNull
    public String sideNote;
    @NotNull
    public String price;
    @NotNull
    public String quantity;
    @NotNull
    public String tradeAmt;
    @NotNull
    public String tradeQty;
    public int orderStatus;
    @NotNull
    public String orderStatusNote;
    @NotNull
    public String addTime;
    @NotNull
    public String addTimeNote;

    @NotNull
    public final String getSecurityId() {
        return this.securityId;
    }

    @NotNull
    public final String getSecurityName() {
        return this.securityName;
    }

    /**
     * side is the raw integer; the string field sideNote travels alongside it and has no getter,
     * so read it through the public field.
     */
    public final int getSide() {
        return this.side;
    }

    @NotNull
    public final String getPrice() {
        return this.price;
    }

    @NotNull
    public final String getQuantity() {
        return this.quantity;
    }

    @NotNull
    public final String getTradeAmt() {
        return this.tradeAmt;
    }

    @NotNull
    public final String getTradeQty() {
        return this.tradeQty;
    }

    public final int getOrderStatus() {
        return this.orderStatus;
    }

    @NotNull
    public final String getOrderStatusNote() {
        return this.orderStatusNote;
    }

    /**
     * Only addTime has a getter; addTimeNote is read through its public field.
     */
    @NotNull
    public final String getAddTime() {
        return this.addTime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof OrderListItemEntity) {
                OrderListItemEntity that = (OrderListItemEntity)other;
                // All fourteen fields must match: side and orderStatus by ==, the twelve strings
                // through Intrinsics.areEqual, where null equals null.
                if(Intrinsics.areEqual(this.strategyId, that.strategyId) && Intrinsics.areEqual(this.strategyName, that.strategyName) && Intrinsics.areEqual(this.securityId, that.securityId) && Intrinsics.areEqual(this.securityName, that.securityName) && side == that.side && Intrinsics.areEqual(this.sideNote, that.sideNote) && Intrinsics.areEqual(this.price, that.price) && Intrinsics.areEqual(this.quantity, that.quantity) && Intrinsics.areEqual(this.tradeAmt, that.tradeAmt) && Intrinsics.areEqual(this.tradeQty, that.tradeQty) && orderStatus == that.orderStatus && Intrinsics.areEqual(this.orderStatusNote, that.orderStatusNote) && Intrinsics.areEqual(this.addTime, that.addTime) && Intrinsics.areEqual(this.addTimeNote, that.addTimeNote)) {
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
        // Starts from strategyId; a null string contributes 0, so an item with every string null
        // and side and orderStatus both 0 hashes to 0.
        String value = this.strategyId;
        int result = ((value != null?value.hashCode():0) * 31);
        value = this.strategyName;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.securityId;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.securityName;
        result = (result + (value != null?value.hashCode():0)) * 31;
        // side is added as its plain int value, at its place between securityName and sideNote.
        result = ((result + (side)) * 31);
        value = this.sideNote;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.price;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.quantity;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.tradeAmt;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.tradeQty;
        result = (result + (value != null?value.hashCode():0)) * 31;
        // orderStatus likewise enters raw, between tradeQty and orderStatusNote; this order
        // mirrors equals and the field declarations, and any new field must be added in both
        // places.
        result = (result + (orderStatus)) * 31;
        value = this.orderStatusNote;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.addTime;
        result = (result + (value != null?value.hashCode():0)) * 31;
        value = this.addTimeNote;
        return result + (value != null?value.hashCode():0);
    }

    @Override
    @NotNull
    public String toString() {
        // Prints all fourteen fields, including the note fields that have no getters.
        return "OrderListItemEntity(strategyId=" + this.strategyId + ", strategyName=" + this.strategyName + ", securityId=" + this.securityId + ", securityName=" + this.securityName + ", side=" + side + ", sideNote=" + this.sideNote + ", price=" + this.price + ", quantity=" + this.quantity + ", tradeAmt=" + this.tradeAmt + ", tradeQty=" + this.tradeQty + ", orderStatus=" + orderStatus + ", orderStatusNote=" + this.orderStatusNote + ", addTime=" + this.addTime + ", addTimeNote=" + this.addTimeNote + ")";
    }
}
