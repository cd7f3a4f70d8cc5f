package com.talrevel.stock.data.entity;

/**
 * Coupons of the user valid for a course (request 418).
 */
public class CouponListResponse {
    private java.util.List<com.talrevel.stock.data.manager.PayManager.Coupon> validdatas;

    public java.util.List<com.talrevel.stock.data.manager.PayManager.Coupon> getValiddatas() {
        return validdatas;
    }
}
