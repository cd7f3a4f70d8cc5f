// Stand-in for Baidu Mobile Stat's StatService (analytics host). Nothing is collected or sent here.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void autoTrace(Context context) {
    }
}
