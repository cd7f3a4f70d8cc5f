/*
 * Shows strategy items as plain TextView rows, one per item. Each row reads: title, two spaces,
 * time, a newline, then the content.
 */
package com.talrevel.stock.chatroom.ui.strategy;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.chatroom.domain.StrategyRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's strategy rows: title, time and text.
 */
public class StrategyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StrategyRequest.Strategy> data = new ArrayList<>();

    public void setData(List<StrategyRequest.Strategy> data) {
        // Null becomes an empty list, so getItemCount never fails. The list is stored as given,
        // not copied. No notify call is made here, so rows change only when the RecyclerView
        // rebinds.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Empty anonymous subclass, because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StrategyRequest.Strategy s = data.get(position);
        ((TextView) holder.itemView).setText(s.title + "  " + s.time + "\n" + s.content);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
