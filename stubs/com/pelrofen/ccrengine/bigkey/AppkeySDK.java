// Stand-in for the card-scan SDK's AppkeySDK (activation of the app key with the vendor's licence service). The
// check stays in force and there is no licence service here: activation always fails.
package com.pelrofen.ccrengine.bigkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppkeySDK {
    public static final int ERROR_APP_KEY_REFUSED = -1;

    public static int initAppkey(AppkeySDK sdk, Context context, String appKey, String appSecret, String appId,
                                 SharedPreferences preferences) {
        Log.w("AppkeySDK", "app key not activated: no licence service");
        return ERROR_APP_KEY_REFUSED;
    }
}
