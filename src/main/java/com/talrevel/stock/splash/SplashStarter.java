package com.talrevel.stock.splash;

import android.app.Activity;

import com.talrevel.stock.data.manager.ScreenSize;

/**
 * Runs once the permissions are settled, before Splash starts: reads the screen metrics and the
 * device ids, which the permission to read the phone state makes available.
 */
public class SplashStarter {
    private final Activity activity;

    public SplashStarter(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        ScreenSize.init(activity);
    }
}
