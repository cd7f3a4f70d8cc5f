// Stand-in for sticky-headers-recyclerview 0.4 (com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter),
// over the AndroidX RecyclerView (the served 0.4.3 is built on the support RecyclerView): rows
// with the same header id share one header.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
