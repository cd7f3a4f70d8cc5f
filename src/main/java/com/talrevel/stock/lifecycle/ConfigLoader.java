package com.talrevel.stock.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talrevel.stock.MyApplication;

/**
 * Activity lifecycle callbacks of MyApplication: the app counts as alive (MyApplication.isAppAlive,
 * read by the push router) while any of its activities exists.
 */
public class ConfigLoader implements Application.ActivityLifecycleCallbacks {
    private int activityCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
        MyApplication.setAppAlive(true);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCount--;
        MyApplication.setAppAlive(activityCount > 0);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
