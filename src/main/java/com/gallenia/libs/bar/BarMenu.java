/*
 * Keeps an ordered list of BarMenuItem entries that callers add, read, search by item id and
 * remove by object, index or id. Every method works on the one list in mLstItems, so inserts and
 * removals shift later positions.
 */
package com.gallenia.libs.bar;

import java.util.ArrayList;
import java.util.List;

public class BarMenu {

	private List<BarMenuItem> mLstItems = new ArrayList<BarMenuItem>();
	
	public BarMenuItem addItem(BarMenuItem item) {
		mLstItems.add(item);
		return item;
	}
	
	public BarMenuItem addItem(int position,BarMenuItem item) {
		mLstItems.add(position,item);
		return item;
	}
	
	public void addItems(List<BarMenuItem> lstItems) {
		mLstItems.addAll(lstItems);
	}
	
	/**
	 * Hands out the internal list itself, so edits made through it change this menu.
	 */
	public List<BarMenuItem> getItems() {
		return mLstItems;
	}
	
	public BarMenuItem getItem(int position) {
		return mLstItems.get(position);
	}
	
	public void clear() {
		mLstItems.clear();
	}
	
	/**
	 * Returns the first match, so with duplicate ids later items stay hidden; null if none match.
	 */
	public BarMenuItem getItemById(int itemId) {
		BarMenuItem item = null;
		for (int i = 0; i < mLstItems.size(); i++) {
			item = mLstItems.get(i);
			if(item.getItemId() == itemId) {
				return item;
			}
		}
		item = null;
		return item;
	}
	
	public int getItemCount() {
		return mLstItems.size();
	}
	
	public boolean removeItem(BarMenuItem item){
		if(mLstItems.contains(item)){
			return mLstItems.remove(item);
		}
		return false;
	}
	
	/**
	 * With three items, only positions 0 to 2 remove anything; -1 or 3 give null rather than
	 * throwing.
	 */
	public BarMenuItem removeItem(int position) {
		if (position >= 0 && position <= mLstItems.size() - 1) {
			return mLstItems.remove(position);
		}
		return null;
	}
	
	public boolean removeItemById(int itemId){
		BarMenuItem item = getItemById(itemId);
		if(item == null){
			return false;
		}
		return removeItem(item);
	}
	
	public boolean hasItemId(int itemId) {
		BarMenuItem tempItem = null;
		for (int i = 0; i < mLstItems.size(); i++) {
			tempItem = mLstItems.get(i);
			if(tempItem.getItemId() == itemId){
				return true;
			}
		}
		return false;
	}
}
