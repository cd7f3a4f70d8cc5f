/*
 * Thin front over ActivityStackManager's single instance, holding no state of its own. backToMain
 * names the home page by its fully qualified class name, so if MainActivity's name or package
 * changes, it finishes nothing.
 */
package com.talrevel.stock.tool;

import android.app.Activity;

/**
 * 打开着的页面栈（ActivityStackManager 的页面）：当前页、全部关闭、回到首页
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private static final String MAIN = "com.talrevel.stock.activity.main.MainActivity";

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public Activity currentActivity() {
        return ActivityStackManager.getInstance().currentActivity();
    }

    public void finishAll() {
        ActivityStackManager.getInstance().finishAll();
    }

    /** 关闭首页之上的所有页面 */
    public void backToMain() {
        ActivityStackManager.getInstance().finishAbove(MAIN);
    }
}
