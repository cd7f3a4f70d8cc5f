// Stand-in for TalkingData's TCAgent (analytics host). Nothing is collected or sent here.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
