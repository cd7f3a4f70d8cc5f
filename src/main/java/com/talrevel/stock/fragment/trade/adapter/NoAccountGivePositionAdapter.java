/*
 * Shows the shares given on account opening as a plain list whose rows are single TextViews built
 * in code, with no item layout. The adapter keeps the caller's list reference rather than a copy,
 * and setData swaps that reference and redraws all rows.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.data.entity.GivePositionData;

import java.util.List;

/**
 * 开户赠股列表：每行一只股票（名称、代码、数量、市值）
 */
public class NoAccountGivePositionAdapter extends RecyclerView.Adapter<NoAccountGivePositionAdapter.ViewHolder> {

    private List<GivePositionData.DataBean> data;
    private final Context context;

    public NoAccountGivePositionAdapter(List<GivePositionData.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setData(List<GivePositionData.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Padding is 12dp converted to pixels and halved vertically: at density 3.0 that is 36px
        // left and right and 18px top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GivePositionData.DataBean bean = data.get(position);
        ((TextView) holder.itemView).setText(bean.getStockname() + " " + bean.getStockcode()
                + "    " + bean.getNum() + "股    " + bean.getMarketvalue());
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so setData(null) empties the list instead of failing in
        // onBindViewHolder.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
