package com.calveren;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDexApplication;

import com.calveren.push.PushHandlerActivity;

import app.chart.AppInitializer;
import app.chart.StockColorUtils;
import app.chart.UserSession;
import app.util2.AppContext;

/**
 * Application of the second program. Keeps the process-wide instance, the activity on top and
 * whether any activity is visible.
 */
public class App extends MultiDexApplication {
    public static App instance;

    /**
     * Set by a type-2 push that arrives while the app is in the background: the strategy lists
     * are refreshed when the app comes back.
     */
    public static boolean strategyRefreshPending;

    /**
     * The last resumed activity, whichever library it comes from (one-tap login pages too).
     */
    public Activity topActivity;

    private int startedActivities;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.instance = this;
        AppContext.init(this);
        StockColorUtils.loadPrefs();
        UserSession.restore();
        AppInitializer.initSdks(this);
        AppInitializer.initWechat(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
                // A push opened while the program was closed waits for the first screen after the splash.
                if (activity instanceof AppCompatActivity) {
                    PushHandlerActivity.handleIfNotSplash(activity.getClass().getSimpleName(), (AppCompatActivity) activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }
}
