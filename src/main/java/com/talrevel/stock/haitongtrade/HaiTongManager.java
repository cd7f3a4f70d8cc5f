package com.talrevel.stock.haitongtrade;

import android.content.Context;

/**
 * Entry to the Haitong broker SDK (trade pages, account opening). The SDK itself is not in the
 * tree, so init keeps the application context for it.
 */
public class HaiTongManager {

    static Context appContext;

    public static void initHaitongSDK(Context context) {
        appContext = context.getApplicationContext();
    }
}
