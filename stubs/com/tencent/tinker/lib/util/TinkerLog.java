// Stand-in for Tinker (hot fix; com.tencent.tinker:tinker-android-lib is not served), as far as Bugly's
// Beta.installTinker() reaches it: with no Tinker application in place it finds no ApplicationLike, logs that
// through TinkerLog and installs nothing. The types below only need to exist for Bugly's classes to load.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public interface TinkerLogImp {
        void e(String tag, String msg, Object... args);
    }

    private static TinkerLogImp imp;

    public static void setTinkerLogImp(TinkerLogImp logImp) {
        imp = logImp;
    }

    private static String text(String fmt, Object... args) {
        return args == null || args.length == 0 ? fmt : String.format(fmt, args);
    }

    public static void e(String tag, String fmt, Object... args) {
        if (imp != null) {
            imp.e(tag, fmt, args);
        } else {
            Log.e(tag, text(fmt, args));
        }
    }

    public static void w(String tag, String fmt, Object... args) {
        Log.w(tag, text(fmt, args));
    }

    public static void i(String tag, String fmt, Object... args) {
        Log.i(tag, text(fmt, args));
    }

    public static void d(String tag, String fmt, Object... args) {
        Log.d(tag, text(fmt, args));
    }
}
