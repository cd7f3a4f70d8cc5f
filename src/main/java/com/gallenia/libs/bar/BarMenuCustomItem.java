/*
 * Menu item that carries a caller-supplied View plus flags for filling, clickability and use of
 * the general item background. The id is written straight into the inherited mItemId field, and
 * the flags are plain stored values with no logic here.
 */
package com.gallenia.libs.bar;

import android.view.View;

public class BarMenuCustomItem extends BarMenuItem {

	private View mCustomView = null;
	private boolean mIsFill = false;
	private boolean mClickable = false;
	/**
	 * Starts true, unlike the other two flags, so the general background applies unless it is
	 * turned off.
	 */
	private boolean mSupportGeneralItemBackground = true;
	
	//Attach to the view that will fill to it.
	private View mTargetView = null;
	
	/**
	 * Leaves the custom view null until setCustomView is called.
	 */
	public BarMenuCustomItem(int itemId) {
		super();
		mItemId = itemId;
	}
	
	public BarMenuCustomItem(int itemId, View customView) {
		super();
		mItemId = itemId;
		mCustomView = customView;
	}
	
	public void setCustomView(View customView) {
		mCustomView = customView;
	}
	
	public View getCustomView() {
		return mCustomView;
	}
	
	public void setFill(boolean fill) {
		mIsFill = fill;
	}
	
	public boolean isFill() {
		return mIsFill;
	}
	
	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}
	
	public boolean isClickable() {
		return mClickable;
	}
	
	public void setSupportGeneralItemBackground(boolean enabled) {
		mSupportGeneralItemBackground = enabled;
	}
	
	public boolean isSupportGeneralItemBackground() {
		return mSupportGeneralItemBackground;
	}
	
	public void setTargetView(View fillView) {
		mTargetView = fillView;
	}
	
	public View getTargetView() {
		return mTargetView;
	}
	
}
