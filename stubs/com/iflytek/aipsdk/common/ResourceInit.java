// Stand-in for the speech SDK's ResourceInit (unpacks the SDK's bundled resources; there are none here).
package com.iflytek.aipsdk.common;

import android.content.Context;

public class ResourceInit {
    public static void init(Context context) {
    }
}
