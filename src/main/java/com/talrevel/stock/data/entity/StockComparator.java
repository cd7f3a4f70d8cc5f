/*
 * Orders StockDataContext rows for list sorting. index 0 sorts by change rate and index 1 by new
 * price; any other index treats all rows as equal. sort 0 is ascending and any other value is
 * descending. Null rows and null values always sort last, because those returns skip the sort
 * flag. For change rate, rows whose open status is "1" sort after the others in both directions.
 * If both open statuses are null, the rows count as equal whatever their rates. Text that does not
 * parse as a number counts as 0.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.Comparator;

public class StockComparator implements Comparator<StockDataContext> {

    private int index,sort;

    public StockComparator(int index,int sort) {
        this.index=index;
        this.sort=sort;
    }

    @Override
    public int compare(StockDataContext stockData, StockDataContext t1) {
        // These null checks run before the sort flag is read, so a null row stays at the end in
        // both ascending and descending order.
        if(stockData==null && t1==null) {
            return 0;
        } else
        if(stockData==null) {
            return 1;
        } else
        if(t1==null) {
            return -1;
        } else
        switch (index) {
            case 0 :
                if (stockData.getChangeRate() == null && t1.getChangeRate() == null) {
                    return 0;
                } else if(stockData.getChangeRate() == null) {
                    return 1;
                } else if(t1.getChangeRate() == null) {
                    return -1;
                } else {
                    return compareTo(getFloat(stockData.getChangeRate()), getFloat(t1.getChangeRate()),stockData.getOpenStatus(),t1.getOpenStatus());
                }
            case 1 :
                if (stockData.getNewPrice() == null && t1.getNewPrice() == null) {
                    return 0;
                } else if(stockData.getNewPrice() == null) {
                    return 1;
                } else if(t1.getNewPrice() == null) {
                    return -1;
                } else {
                    return compareTo(getFloat(stockData.getNewPrice()), getFloat(t1.getNewPrice()));
                }
            default :
                return 0;
        }

    }

    /**
     * With sort 0, rates "1.5" and "-2", and both statuses "0", Float.compareTo gives a positive
     * result, so the -2 row comes first. If either status is "1" and the other is not, that row
     * goes last whatever its rate.
     */
    private int compareTo(float oldV,float newV,String dkColor1,String dkColor2) {
        if(sort == 0) {
            if (dkColor1 == null && dkColor2 == null) {
                return 0;
            }
            if ("1".equals(dkColor1) && !"1".equals(dkColor2)) {
                return 1;
            }
            if ("1".equals(dkColor2) && !"1".equals(dkColor1)) {
                return -1;
            }
            return (Float.valueOf(oldV)).compareTo(newV);
        } else {
            if (dkColor1 == null && dkColor2 == null) {
                return 0;
            }
            if ("1".equals(dkColor2) && !"1".equals(dkColor1)) {
                return -1;
            }
            if ("1".equals(dkColor1) && !"1".equals(dkColor2)) {
                return 1;
            }
            // Swapping the operands gives descending order; the status checks above keep "1" rows
            // last in this branch too.
            return (Float.valueOf(newV)).compareTo(Float.valueOf(oldV));
        }
    }

    private int compareTo(float oldV,float newV) {
        if(sort == 0) {
            return (Float.valueOf(oldV)).compareTo(newV);
        } else {
            return (Float.valueOf(newV)).compareTo(Float.valueOf(oldV));
        }
    }

    /**
     * A parse failure yields 0, so a placeholder such as "--" sorts as 0. Callers have already
     * excluded null.
     */
    private float getFloat(String s) {
        float i=0;
        try {
            i=Float.parseFloat(s);
        } catch (Exception e) {

        }
        return i;
    }
}
