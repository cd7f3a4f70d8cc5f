/*
 * Holds the pay page's selections as static fields shared by the caller, PayActivity and the
 * coupon dialogs. pay resets the price tier and coupon choice, records the result callback and
 * opens PayActivity with the product id and the user's phone. startCoursePay also remembers the
 * web-initiated type and id, and afterCoursePaid reports success with code 0, then clears the
 * callback and those ids. The coupon dialogs write their choice back into couponId, selectedCoupon
 * and useCoupon.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.tool.DialogUtils;

import java.util.List;

/**
 * 课程 / 产品购买：打开支付页（PayActivity，initRequest.id 为课程或产品 id），并保存支付页的选择
 * （支付方式、价格档、优惠券、手机号）；支付页把结果交给 payResultCallBack。
 */
public class PayManager {
    private static final String PAY_ACTIVITY = "com.talrevel.stock.PayActivity";

    /** 支付方式（"100" 为受限渠道的渠道内支付） */
    public static String payType = "";
    public static String payTypeName = "";
    public static String couponId = "";
    public static Coupon selectedCoupon;
    public static boolean useCoupon = true;
    /** 选中的价格档 */
    public static int selectedIndex;
    public static Object selectedData;
    public static String priceText = "";
    public static String userMobile = "";
    public static String billNo = "";
    /** 最近一次从网页发起的课程支付 */
    public static String lastPayType = "";
    public static String lastPayId = "";
    public static PayResultCallBack payResultCallBack;

    public static class Coupon {
        private String id;
        private String cost;

        public String getId() { return id; }
        public String getCost() { return cost; }
    }

    /** 购买课程 / 产品（未登录先登录） */
    public static void pay(Activity activity, Object productId, PayResultCallBack callBack) {
        // If login is needed, no state changes and the pay page does not open.
        if (UserManager.needLogin(activity, 1)) {
            return;
        }
        payResultCallBack = callBack;
        // Reset so the last purchase's tier and coupon don't carry into this one. payType,
        // priceText, userMobile and billNo are not reset here.
        selectedIndex = 0;
        selectedCoupon = null;
        useCoupon = true;
        couponId = "";
        ActivityRequestContext request = new ActivityRequestContext(-1);
        // String.valueOf accepts any id type, so numeric and text product ids both work.
        request.setId(String.valueOf(productId));
        request.setUserPhone(UserManager.userMobile());
        StockNavigator.open(PAY_ACTIVITY, request);
    }

    public static void pay(Activity activity, Object productId) {
        pay(activity, productId, null);
    }

    /** 网页发起的课程支付 */
    public static void startCoursePay(Activity activity, String typeCode, String courseId, PayResultCallBack callBack) {
        lastPayType = typeCode;
        lastPayId = courseId;
        pay(activity, courseId, callBack);
    }

    /** 支付成功后：回调发起方并清掉这次支付 */
    public static void afterCoursePaid(Activity activity, String typeCode, String courseId) {
        if (payResultCallBack != null) {
            payResultCallBack.onResult(0, courseId);
        }
        // Cleared even when no callback was set, so the next payment does not reuse this caller.
        payResultCallBack = null;
        lastPayType = "";
        lastPayId = "";
    }

    /** 金额文字转数字，空或非数字为 0 */
    public static Double parseAmount(String amount) {
        try {
            // Null input throws inside the try and also gives 0.0; " 12.50 " is trimmed and gives
            // 12.5.
            return Double.parseDouble(amount.trim());
        } catch (Exception e) {
            return 0.0;
        }
    }

    /** 是否使用优惠券（优惠金额 discount） */
    public static void showCouponDialog(Context context, Object courseId, Object discount) {
        new AlertDialog.Builder(context)
                .setTitle("优惠券")
                .setMessage("可优惠 " + discount)
                .setPositiveButton("使用", (d, w) -> useCoupon = true)
                .setNegativeButton("不使用", (d, w) -> {
                    useCoupon = false;
                    couponId = "";
                })
                .show();
    }

    /** 从可用优惠券中选一张（或不使用），选定后回调刷新价格 */
    public static void showCouponDialog(Context context, Object courseId, List<Coupon> coupons, DialogUtils.ResultCallback callback) {
        int size = coupons == null ? 0 : coupons.size();
        // One extra slot holds the no-coupon choice, so null or empty coupons show only that
        // option. With 2 coupons there are 3 items, and index 2 means no coupon.
        String[] items = new String[size + 1];
        for (int i = 0; i < size; i++) {
            items[i] = "优惠 " + coupons.get(i).getCost();
        }
        items[size] = "不使用优惠券";
        new AlertDialog.Builder(context)
                .setTitle("优惠券")
                .setItems(items, (d, which) -> {
                    // An index below size picks that coupon. The last index clears the choice, and
                    // the callback then gets null.
                    if (which < size) {
                        selectedCoupon = coupons.get(which);
                        couponId = selectedCoupon.getId();
                        useCoupon = true;
                    } else {
                        selectedCoupon = null;
                        couponId = "";
                        useCoupon = false;
                    }
                    if (callback != null) {
                        callback.onResult(selectedCoupon);
                    }
                })
                .show();
    }
}
