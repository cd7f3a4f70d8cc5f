/*
 * Routes push notifications to app screens, including taps made while no activity of the app is
 * running. In that case launchWithMessage starts this activity with the raw JSON, and handleIntent
 * saves it in PrefsStore under pushMsgKey, finishes, and relaunches the app through
 * SplashActivity. A later activity calls handleIfNotSplash with its class name, and
 * handlePendingPush then reads, clears and parses the saved entry and passes it to dispatchPush.
 * dispatchPush picks a screen by the message type, and only when a user is logged in. The single
 * preference entry is the state shared between these steps.
 */
package com.calveren.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.calveren.manager.PublicRequestManager;
import com.calveren.mvp.model.entity.JPushExtraEntity;
import com.calveren.mvp.ui.activity.MyStrategyActivity;
import com.calveren.mvp.ui.activity.NotificationActivity;
import com.calveren.mvp.ui.activity.SplashActivity;
import com.google.gson.Gson;

import app.chart.UserSession;
import app.util2.PrefsStore;

import java.util.HashMap;
import java.util.Map;

public class PushHandlerActivity extends Activity {
    public static final String pushMsgKey = "pushMsg";

    public static void handlePendingPush(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        try {
            String pushMsg = PrefsStore.getString(pushMsgKey, "");
            if (!TextUtils.isEmpty(pushMsg)) {
                // The entry is cleared before parsing and dispatch, so each stored message is used
                // at most once, even when Gson or a target screen throws and the catch only prints
                // the error.
                PrefsStore.putString(pushMsgKey, "");
                dispatchPush(activity, new Gson().fromJson(pushMsg, JPushExtraEntity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleIfNotSplash(String className, AppCompatActivity activity) {
        // The splash screen is skipped so the saved message waits for the next activity; passing
        // "SplashActivity" returns without reading it.
        if (isNotSplash(className)) {
            handlePendingPush(activity);
        }
    }

    private void handleIntent(Intent intent) {
        String pushMsg = intent.hasExtra(pushMsgKey) ? intent.getStringExtra(pushMsgKey) : null;
        // A missing or empty extra just closes this activity, so no stored message is overwritten.
        if (TextUtils.isEmpty(pushMsg)) {
            finish();
        } else {
            // The JSON must be saved before relaunching, because the splash intent carries no
            // extras and the message is read back later by handlePendingPush.
            PrefsStore.putString(pushMsgKey, pushMsg);
            finish();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setComponent(new ComponentName(this.getPackageName(), SplashActivity.class.getCanonicalName()));
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(mainIntent);
        }
    }

    public static boolean isNotSplash(String className) {
        // A null or empty name is treated like the splash screen, so nothing is dispatched.
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        return !className.equals(SplashActivity.class.getSimpleName());
    }

    public static void dispatchPush(AppCompatActivity act, JPushExtraEntity extra) {
        // Every branch needs a logged-in session, and types that are not listed do nothing. For
        // example, type 2 opens MyStrategyActivity, and 5 opens NotificationActivity with index
        // "1".
        switch (extra.getType()) {
            case 9:
                if (UserSession.isLoggedIn()) {
                    PublicRequestManager.toWebByUrl(act, extra.getUrl(), "");
                }
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (UserSession.isLoggedIn()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("index", "1");
                    NotificationActivity.start(act, params);
                }
                break;
            case 2:
                if (UserSession.isLoggedIn()) {
                    MyStrategyActivity.start(act, null);
                }
                break;
            case 10:
                if (UserSession.isLoggedIn()) {
                    PublicRequestManager.openPage(act, 1);
                }
                break;
        }
    }

    public static void launchWithMessage(Context context, String message) {
        Intent pushIntent = new Intent(context, PushHandlerActivity.class);
        pushIntent.putExtra(pushMsgKey, message);
        // FLAG_ACTIVITY_NEW_TASK is required because the caller passes a non-activity context,
        // such as the push receiver's.
        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(pushIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance gets later taps here, so they are handled the same way as in
        // onCreate.
        handleIntent(intent);
    }
}
