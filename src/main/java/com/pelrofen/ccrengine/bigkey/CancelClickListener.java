/*
 * Click handler that ends the scan screen. It sets RESULT_CANCELED before finishing so that the
 * code is delivered to the caller.
 */
package com.pelrofen.ccrengine.bigkey;

import android.app.Activity;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
	public ISBaseScanActivity activity;

	public CancelClickListener(ISBaseScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
