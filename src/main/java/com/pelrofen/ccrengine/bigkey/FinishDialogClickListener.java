/*
 * Dialog button handler that finishes the scan activity whatever button index arrives. It sets no
 * result.
 */
package com.pelrofen.ccrengine.bigkey;

import android.content.DialogInterface;

public final class FinishDialogClickListener implements DialogInterface.OnClickListener {
	public ISBaseScanActivity activity;

	public FinishDialogClickListener(ISBaseScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		activity.finish();
	}
}
