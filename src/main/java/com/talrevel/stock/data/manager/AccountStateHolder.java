package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.widget.Toast;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.TradePzBasicData;

/**
 * The signed-in trading account state kept for the process; cleared on exit (MainActivity), on log-out
 * (SettingsActivity) and on leaving the community ranking (sort order).
 */
public class AccountStateHolder {
    public static Object account;
    public static Object accountInfo;
    public static Object sortOrder;

    /**
     * A trade answer that carries an error number other than "0" (or no answer at all) is an error: its
     * text is shown and true tells the screen to stop handling it. lastRequest is the order sent last.
     */
    public static boolean handleError(TradePzBasicData data, Activity activity, ActivityRequestContext lastRequest) {
        if (data == null) {
            return true;
        }
        String errorNo = data.getErrorNo();
        if (errorNo != null && errorNo.length() > 0 && !"0".equals(errorNo)) {
            Toast.makeText(activity, data.getErrorInfo(), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
