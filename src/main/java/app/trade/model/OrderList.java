/*
 * One page of order results: total count, page number, page size and the OrderListItemEntity items
 * on this page, with value equality over all four.
 */
package app.trade.model;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderList {
    public int totalCount;
    public int page;
    public int pageSize;
    @NotNull
    public ArrayList<OrderListItemEntity> dataList;
    @NotNull
    public final ArrayList<OrderListItemEntity> getDataList() {
        return this.dataList;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof OrderList) {
                OrderList that = (OrderList)other;
                // dataList equality is ArrayList.equals, so both pages must hold equal items in
                // the same order.
                if(totalCount == that.totalCount && page == that.page && pageSize == that.pageSize && Intrinsics.areEqual(this.dataList, that.dataList)) {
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
        // For totalCount 2, page 1 and pageSize 10 this gives ((2*31+1)*31+10)*31 = 60853 before
        // the list hash is added; a null list adds 0.
        int result = ((totalCount * 31 + page) * 31 + pageSize) * 31;
        ArrayList list = this.dataList;
        return result + (list != null?list.hashCode():0);
    }

    @Override
    @NotNull
    public String toString() {
        return "T1OrderListEntity(totalCount=" + totalCount + ", page=" + page + ", pageSize=" + pageSize + ", dataList=" + this.dataList + ")";
    }
}
