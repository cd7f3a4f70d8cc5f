package com.module.common.util;

import android.app.Activity;

/** An activity's string extra, "" when absent. */
public class ConvertUtil {
    public static String getStringExtra(Activity activity, String key) {
        String value = activity.getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }
}
