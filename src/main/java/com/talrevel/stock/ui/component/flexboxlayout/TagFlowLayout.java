package com.talrevel.stock.ui.component.flexboxlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wrapping row of selectable tags from a TagFlowAdapter. A tap toggles a tag; with a max select
 * count of 1 a tap on another tag moves the selection, otherwise taps beyond the maximum are
 * ignored.
 */
public class TagFlowLayout extends FlexboxLayout {
    private TagFlowAdapter<?> adapter;
    private int maxSelectCount = -1;
    private final List<View> tagViews = new ArrayList<>();
    private final Set<Integer> shown = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public <T> void setAdapter(TagFlowAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        removeAllViews();
        tagViews.clear();
        shown.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            view.setOnClickListener(v -> onTagClick(position));
            tagViews.add(view);
            addView(view);
        }
        applySelection();
    }

    private void onTagClick(int position) {
        Set<Integer> selected = adapter.getSelectedPositions();
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (maxSelectCount == 1) {
            selected.clear();
            selected.add(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(position);
        }
        applySelection();
    }

    /** Tells the adapter of every tag whose shown state differs from its selection. */
    void applySelection() {
        if (adapter == null) return;
        Set<Integer> selected = new HashSet<>(adapter.getSelectedPositions());
        for (int i = 0; i < tagViews.size(); i++) {
            boolean isSelected = selected.contains(i);
            if (isSelected == shown.contains(i)) continue;
            View view = tagViews.get(i);
            view.setSelected(isSelected);
            if (isSelected) {
                shown.add(i);
                adapter.onItemSelected(i, view);
            } else {
                shown.remove(i);
                adapter.onItemUnselected(i, view);
            }
        }
    }
}
