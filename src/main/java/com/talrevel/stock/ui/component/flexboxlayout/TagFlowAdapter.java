package com.talrevel.stock.ui.component.flexboxlayout;

import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tags shown by a TagFlowLayout: getView builds one tag's view; onItemSelected / onItemUnselected
 * are told when a tag's selection changes. setSelectedPositions sets the selection before or after
 * the adapter is attached; clearSelection unselects all.
 */
public abstract class TagFlowAdapter<T> {
    private final List<T> data;
    private final Set<Integer> selected = new HashSet<>();
    private TagFlowLayout layout;

    public TagFlowAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlexboxLayout parent, int position, T t);

    public void onItemSelected(int position, View view) {
    }

    public void onItemUnselected(int position, View view) {
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public Set<Integer> getSelectedPositions() {
        return selected;
    }

    public void setSelectedPositions(int[] positions) {
        selected.clear();
        for (int position : positions) selected.add(position);
        if (layout != null) layout.applySelection();
    }

    public void clearSelection() {
        selected.clear();
        if (layout != null) layout.applySelection();
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
