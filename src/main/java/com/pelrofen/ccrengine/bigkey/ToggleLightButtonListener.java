/*
 * Click handler that turns the camera light on or off and keeps the button icon in step with it.
 * The activity's shared isLightOn flag picks the branch.
 */
package com.pelrofen.ccrengine.bigkey;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public final class ToggleLightButtonListener implements View.OnClickListener {

	public ISBaseScanActivity activity;
	public final ImageView imageView;
	public final Bitmap lightOffBitmap;
	public final Bitmap lightOnBitmap;

    public ToggleLightButtonListener(ISBaseScanActivity activity, ImageView imageView, Bitmap lightOffBitmap, Bitmap lightOnBitmap) {
		this.activity = activity;
		this.imageView = imageView;
		this.lightOffBitmap = lightOffBitmap;
		this.lightOnBitmap = lightOnBitmap;
	}

	@Override
	public void onClick(View view) {
		// Both branches do the same three things: swap the icon, call the static light helper with
		// the activity's camera, and invert the flag so the next tap goes the other way.
		if (activity.isLightOn) {
			imageView.setImageBitmap(lightOffBitmap);
			ISBaseScanActivity.turnLightOff(activity.camera);
			activity.isLightOn = false;
		} else {
			imageView.setImageBitmap(lightOnBitmap);
			ISBaseScanActivity.turnLightOn(activity.camera);
			activity.isLightOn = true;
		}
	}
}
