package com.gallenia.libs.bar;

import android.view.View;

/**
 * One item of a title-bar BarMenu: its id, its name and the view that shows it.
 */
public class BarMenuItem {
	protected int mItemId;
	protected String mItemName;
	protected View mItemView;

	public int getItemId() {
		return mItemId;
	}

	public String getItemName() {
		return mItemName;
	}

	public View getItemView() {
		return mItemView;
	}
}
