// Stand-in for the card-scan SDK's EngineInitTask (starts the bank-card engine after checking the app key with the
// vendor's licence service). The licence check stays in force and there is no licence service here: it always
// refuses, and the scan screen's handler hears the refusal.
package com.pelrofen.ccrengine;

public class EngineInitTask implements Runnable {
    public static final int MSG_INIT_FAILED = 1;
    public static final int ERROR_APP_KEY_REFUSED = -1;

    private final CopyOfISCardScanActivity activity;
    private final String appKey;

    public EngineInitTask(CopyOfISCardScanActivity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        CopyOfISCardScanActivity.getHandler(activity)
                .obtainMessage(MSG_INIT_FAILED, ERROR_APP_KEY_REFUSED, 0).sendToTarget();
    }
}
