/*
 * Click handler that only delegates to the activity's closePreviewUI.
 */
package com.pelrofen.ccrengine.bigkey;

import android.view.View;

public final class ClosePreviewClickListener implements View.OnClickListener {
	public ISBaseScanActivity activity;

	public ClosePreviewClickListener(ISBaseScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closePreviewUI();
	}
}
