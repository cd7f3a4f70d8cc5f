// Stand-in for the speech SDK's ResourceUtil: names an engine resource for the native engine (type 0: in the app's
// assets; otherwise a path as given).
package com.iflytek.aipsdk.util;

import android.content.Context;

public class ResourceUtil {
    public static final int ASSETS = 0;

    public static String generateResourcePath(Context context, int type, String path) {
        if (path == null) {
            return null;
        }
        return type == ASSETS ? "assets/" + path : path;
    }
}
