/*
 * Opens course detail pages and starts course payments. The course id and pay type of the payment
 * in progress stay in static fields until refreshCourseState clears them.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.PayResultCallBack;

/**
 * 网页里的课程：课程详情即购买页（PayActivity 按 initRequest.id 请求课程详情），支付走 PayManager；
 * 记下正在支付的课程，微信支付结果回来后用它收尾。
 */
public class CourseManager {
    private static final String PAY_ACTIVITY = "com.talrevel.stock.PayActivity";

    public static String currentCourseId = "";
    public static String currentPayType = "";

    public static void toCourseDetail(Activity activity, String courseId, int requestCode) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setId(courseId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        // Started for a result, so the caller's onActivityResult receives requestCode when the
        // page closes.
        Intent intent = new Intent().setClassName(activity, PAY_ACTIVITY).putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toCoursePayment(Activity activity, String courseId, String payType, PayResultCallBack callBack) {
        // Recorded before the pay call so the values are available while the payment is under way.
        currentCourseId = courseId;
        currentPayType = payType;
        PayManager.startCoursePay(activity, payType, courseId, callBack);
    }

    /** 支付成功后：交回结果并清掉这次支付 */
    public static void refreshCourseState(Activity activity, String courseId, String payType) {
        // Uses the ids passed in rather than the stored ones, then resets the stored pair to "".
        PayManager.afterCoursePaid(activity, payType, courseId);
        currentCourseId = "";
        currentPayType = "";
    }
}
