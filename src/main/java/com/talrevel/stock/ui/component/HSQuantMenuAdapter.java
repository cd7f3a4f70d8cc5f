/*
 * Feeds a RecyclerView with one centred TextView per menu item, showing its label. setData copies
 * the given items into the adapter's own list and refreshes every row. A tap passes the row's view
 * and its current adapter position to the click listener.
 */
package com.talrevel.stock.ui.component;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.data.entity.EntranceData;

import java.util.ArrayList;
import java.util.List;

/** The horizontal quant menu of an A-share detail screen: one label per entrance menu item. */
public class HSQuantMenuAdapter extends RecyclerView.Adapter<HSQuantMenuAdapter.MenuHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<EntranceData.Menu> data = new ArrayList<>();
    private OnItemClickListener listener;

    public void setData(List<EntranceData.Menu> list) {
        data.clear();
        // A null list just empties the menu.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public EntranceData.Menu getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is created in code with no layout params, so the RecyclerView's layout manager
        // supplies its defaults.
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position).getLabelname());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time rather than captured at bind time, so it
                // follows later moves. It is NO_POSITION (-1) when the holder is no longer bound
                // to an item.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        MenuHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
