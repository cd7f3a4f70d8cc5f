package com.talrevel.stock.data.manager;

import android.content.Context;

/**
 * Hook Splash runs on its worker thread after the stock code table. The tree names no startup task
 * to run here.
 */
public class StartupTaskManager {
    public static void run(Context context) {
    }
}
