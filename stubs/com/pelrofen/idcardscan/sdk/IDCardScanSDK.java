// Stand-in for the ID-card scanning engine IDCardScanSDK (a native recognition engine of the card-scan SDK). The app
// key check stays in force and always refuses here; detectBorder and recognize return what a run or a test has
// handed with handResult, and 'no result' (null) otherwise.
package com.pelrofen.idcardscan.sdk;

import android.content.Context;

public class IDCardScanSDK {
    public static final int ERROR_APP_KEY_REFUSED = -1;
    private static int[] handedBorder;
    private static ResultData handedResult;

    private String trimImageName, oriImageName, oriBackName, trimBackName, shotImageName, avatarImageName;

    /** Hands the border and the result the next frame is recognised with. */
    public static synchronized void handResult(int[] border, ResultData result) {
        handedBorder = border;
        handedResult = result;
    }

    /** Checks the app key with the vendor's licence service; there is none here, so it refuses. */
    public int initIDCardScan(Context context, String appKey) {
        return ERROR_APP_KEY_REFUSED;
    }

    public int[] detectBorder(byte[] data, int width, int height, int left, int top, int right, int bottom) {
        synchronized (IDCardScanSDK.class) {
            return handedBorder;
        }
    }

    public ResultData recognize(byte[] data, int width, int height, String imageFolder, int completeCardMode) {
        synchronized (IDCardScanSDK.class) {
            ResultData r = handedResult;
            handedResult = null;
            return r;
        }
    }

    public void setSaveTrimImageFileName(String name) {
        trimImageName = name;
    }

    public void setSaveOriImageFileName(String name) {
        oriImageName = name;
    }

    public void setFileNameStringOriBack(String name) {
        oriBackName = name;
    }

    public void setFileNameStringTrimBack(String name) {
        trimBackName = name;
    }

    public void setSavefileNameStringShotIdCard(String name) {
        shotImageName = name;
    }

    public void setSavefileNameStringAvar(String name) {
        avatarImageName = name;
    }

    public void release() {
    }
}
