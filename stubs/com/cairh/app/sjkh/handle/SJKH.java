// Stand-in for the CRH account-opening SDK's SJKH (the broker's account-opening host). There is no
// account-opening service here; start only logs the request.
package com.cairh.app.sjkh.handle;

import android.app.Activity;
import android.util.Log;

public class SJKH {
    public static void start(Activity activity, String downUrl, String channel, String mobileOrSign, String packageName,
                             String scheme) {
        Log.i("SJKH", "account opening not available: " + channel + " " + packageName);
    }
}
