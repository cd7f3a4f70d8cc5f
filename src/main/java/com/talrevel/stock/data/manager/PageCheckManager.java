/*
 * Tells whether an activity is a given page by reading the initRequest extra from its launch
 * intent and comparing its nextType. A null activity or a missing extra gives false.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;

import com.talrevel.stock.activity.basic.ActivityRequestContext;

/**
 * 当前页面是否为某一页（页面由 initRequest 的 nextType 标明，例如 4 为新股申购）
 */
public class PageCheckManager {
    public static boolean isOnPage(Activity activity, int page) {
        if (activity == null) {
            return false;
        }
        ActivityRequestContext request = (ActivityRequestContext) activity.getIntent().getSerializableExtra("initRequest");
        return request != null && request.getNextType() == page;
    }
}
