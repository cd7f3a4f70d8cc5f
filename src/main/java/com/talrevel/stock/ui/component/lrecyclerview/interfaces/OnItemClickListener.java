package com.talrevel.stock.ui.component.lrecyclerview.interfaces;

import android.view.View;

/** Row clicks of an LRecyclerViewAdapter; position is the inner adapter's. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
