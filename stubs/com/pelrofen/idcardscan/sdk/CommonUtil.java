// Stand-in for the card-scan SDK's CommonUtil (diagnostics for a failed app-key check: the package and the key).
package com.pelrofen.idcardscan.sdk;

import android.content.Context;

public class CommonUtil {
    public static String getPkgSigKeyLog(Context context, String appKey) {
        return "package: " + context.getPackageName() + ", app key: " + appKey;
    }
}
