/*
 * Click handler for the light button. Each tap reads the activity's isLightOn to decide the
 * direction and then writes the opposite value back.
 */
package com.pelrofen.ccrengine.bigkey;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public final class ToggleLightClickListener implements View.OnClickListener {

	public ISBaseScanActivity activity;
	public final ImageView imageView;
	public final Bitmap lightOffBitmap;
	public final Bitmap lightOnBitmap;

	public ToggleLightClickListener(ISBaseScanActivity activity, ImageView imageView, Bitmap lightOffBitmap, Bitmap lightOnBitmap) {
		this.activity = activity;
		this.imageView = imageView;
		this.lightOffBitmap = lightOffBitmap;
		this.lightOnBitmap = lightOnBitmap;
	}

	@Override
	public void onClick(View view) {
		// When the light is on, the off icon is shown and the light is switched off. Otherwise the
		// on icon is shown and the light is switched on. The flag is written last in each branch.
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
