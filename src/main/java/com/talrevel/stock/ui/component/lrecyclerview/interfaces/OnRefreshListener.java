package com.talrevel.stock.ui.component.lrecyclerview.interfaces;

/** Called by LRecyclerView when the list is pulled down from its top. */
public interface OnRefreshListener {
    void onRefresh();
}
