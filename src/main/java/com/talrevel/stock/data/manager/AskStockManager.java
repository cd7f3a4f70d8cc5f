/*
 * Opens the ask-stock dialogue through StockNavigator, either for a given question and assigned
 * teacher or as a blank entry; the activity argument is not read.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;

/**
 * 问股：打开问股对话（问题 questionId，分配的老师 assignId）
 */
public class AskStockManager {
    public static void openQuestion(Activity activity, String questionId, String assignId) {
        StockNavigator.openDialogue(0, assignId, questionId, true);
    }

    public static void openAskStock(Activity activity) {
        StockNavigator.openDialogue(0, null, null, false);
    }
}
