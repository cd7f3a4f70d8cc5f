// Stand-in for the card-scan SDK's SdkInitTask (starts the ID-card engine with the app key). The key check stays in
// force: a refusal goes to the scan screen's handler.
package com.pelrofen.idcardscan.sdk;

public class SdkInitTask implements Runnable {
    public static final int MSG_INIT_FAILED = 1;

    private final CopyOfISCardScanActivity activity;
    private final String appKey;

    public SdkInitTask(CopyOfISCardScanActivity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        int code = CopyOfISCardScanActivity.getScanSdk(activity).initIDCardScan(activity, appKey);
        if (code != 0) {
            CopyOfISCardScanActivity.getHandler(activity).obtainMessage(MSG_INIT_FAILED, code, 0).sendToTarget();
        }
    }
}
