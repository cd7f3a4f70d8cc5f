/*
 * Runs a repeating autofocus loop. Each message whose what is 100 triggers one autofocus. While
 * the camera is non-null, it then posts the next 100 message to the activity's focusHandler two
 * seconds later.
 */
package com.pelrofen.ccrengine.bigkey;

import android.os.Handler;
import android.os.Message;

public final class AutoFocusHandler extends Handler {
	public ISBaseScanActivity activity;

	public AutoFocusHandler(ISBaseScanActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        if ( msg.what == 100 ) {
            try {
                if ( activity.camera != null ) {
                    activity.camera.autoFocus(null);
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            // The camera is checked again after the attempt. Once it is null, no further message
            // is posted and the loop stops.
            if ( activity.camera != null ) {
                activity.focusHandler.sendEmptyMessageDelayed(100, 2000);
            }

        }
        super.handleMessage(msg);
    }
}
