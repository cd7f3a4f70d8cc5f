// Stand-in for the card-scan SDK's ScanHandler (the bank-card scan screen's message handler). A failed engine start
// ends the screen with RESULT_CANCELED and the error code, and tells the result listener.
package com.pelrofen.ccrengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ScanHandler extends Handler {
    private final CopyOfISCardScanActivity activity;

    public ScanHandler(CopyOfISCardScanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == EngineInitTask.MSG_INIT_FAILED) {
            activity.setResult(Activity.RESULT_CANCELED,
                    new Intent().putExtra(CopyOfISCardScanActivity.EXTRA_KEY_RESULT_ERROR_CODE, msg.arg1));
            if (CopyOfISCardScanActivity.listenerStatic != null) {
                CopyOfISCardScanActivity.listenerStatic.resultErrorCallBack(msg.arg1);
            }
            activity.finish();
        }
    }
}
