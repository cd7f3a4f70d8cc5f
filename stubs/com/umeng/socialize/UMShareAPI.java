// Stand-in for the Umeng share SDK's UMShareAPI (social share and sign-in host). Nothing is signed in here, so
// there is no authorisation to delete: deleteOauth refuses (onError) unless a test's own call to
// setAuthResultForTest has set the result; onActivityResult has no platform screen to hear from.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> testResult;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, String> result = testResult;
        if (result != null) {
            listener.onComplete(platform, ACTION_DELETE, result);
        } else {
            listener.onError(platform, ACTION_DELETE, new IllegalStateException("no share host"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** For tests only: the result later sign-in calls complete with (null: refuse again). */
    public static void setAuthResultForTest(Map<String, String> result) {
        testResult = result;
    }
}
