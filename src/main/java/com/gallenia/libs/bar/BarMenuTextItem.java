/*
 * Menu item with an id and name plus stored text size, color and bold settings, whose item view is
 * read back as a TextView.
 */
package com.gallenia.libs.bar;

import android.graphics.Color;
import android.widget.TextView;

public class BarMenuTextItem extends BarMenuItem {

	/**
	 * Size starts at -1 and color at Color.TRANSPARENT until the setters run.
	 */
	private int mTextSize = -1;
	private int mTextColor = Color.TRANSPARENT;
	private boolean mIsTextBold = false;
	
	public BarMenuTextItem(){
		super();
	}
	
	public BarMenuTextItem(int id,String name){
		super();
		mItemId = id;
		mItemName = name;
	}
	
	/**
	 * Casts the inherited mItemView, so a view that is not a TextView throws ClassCastException
	 * here.
	 */
	@Override
	public TextView getItemView() {
		return (TextView)mItemView;
	}
	
	public void setTextSize(int size) {
        mTextSize = size;
	}
    
    public int getTextSize() {
		return mTextSize;
	}
    
	public void setTextColor(int color) {
        mTextColor = color;
	}
    
    public int getTextColor() {
		return mTextColor;
	}
    
    public void setTextBold(boolean bold) {
    	mIsTextBold = bold;
	}
    
    public boolean isTextBold() {
		return mIsTextBold;
	}
}
