/*
 * Click handler that asks the activity's camera for a single autofocus pass with no callback.
 */
package com.pelrofen.ccrengine.bigkey;

import android.view.View;

public final class AutoFocusClickListener implements View.OnClickListener {
	public ISBaseScanActivity activity;

	public AutoFocusClickListener(ISBaseScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// With no camera the tap does nothing, and any exception is printed and swallowed.
			if (activity.camera != null) {
				activity.camera.autoFocus(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
