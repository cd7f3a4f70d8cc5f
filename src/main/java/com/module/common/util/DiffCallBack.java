/*
 * Compares an old and a new list for DiffUtil, treating a null list as empty. Both item identity
 * and content are tested with equals and no payload is built, so an item whose equals covers all
 * its fields shows up as a removal plus an insertion, never as a change.
 */
package com.module.common.util;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class DiffCallBack<T> extends DiffUtil.Callback {

    public List<T> oldList;
    public List<T> newList;

    public DiffCallBack(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // This is the same test as the next method, so once items match their contents always
        // match; a null element throws NullPointerException.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
