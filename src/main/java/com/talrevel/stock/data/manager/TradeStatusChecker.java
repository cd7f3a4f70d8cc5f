/*
 * Checks a trade status response. It shows a toast and returns false when the response is null or
 * carries an error. Otherwise it returns true only when the response has an action.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;

/** 理财交易状态返回的检查：没有返回或带错误时提示（tip 为空时提示服务器的错误）并返回 false。 */
public class TradeStatusChecker {

    public static boolean isValid(TradeLCBasicData data, Context context, String tip) {
        if (data == null) {
            // With no data and no tip, the method returns false without any toast.
            if (!StringUtils.isEmpty(tip)) {
                ToastTool.showToast(tip);
            }
            return false;
        }
        if (!StringUtils.isEmpty(data.getError())) {
            // A non-empty tip takes precedence over the server's error text.
            ToastTool.showToast(StringUtils.isEmpty(tip) ? data.getError() : tip);
            return false;
        }
        // A response with no error but a null action is still rejected, without a toast.
        return data.getAction() != null;
    }
}
