package com.talrevel.stock.ui.component.lrecyclerview.interfaces;

/** Called by LRecyclerView when the list is scrolled to its end. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
