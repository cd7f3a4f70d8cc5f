/*
 * Adapts any list of items into centred TextView rows. Stock beans show name over code, and other
 * item types show their String.valueOf text. The row whose inner code equals the selected code is
 * drawn in red, and the rest in dark grey. Every row hands its own item to the single click
 * listener.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.data.entity.HorizontalStockListData;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of stocks a detail screen was opened from, shown beside the landscape chart: name and code,
 * the current stock highlighted; a tap switches the screen to that stock.
 */
public class AcrossStockListAdapter<T> extends BaseAdapter {

    public interface OnStockClickListener<T> {
        void onStockClick(T item);
    }

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private String selectedCode;
    private OnStockClickListener<T> listener;

    public AcrossStockListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach it. A null list leaves the adapter empty.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * Compared with each bean's inner code by equals when a row is bound. A null or unknown code
     * highlights no row.
     */
    public void setSelectedCode(String innerCode) {
        this.selectedCode = innerCode;
    }

    public void setOnStockClickListener(OnStockClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is already a TextView and otherwise builds a new one.
        // Gravity is set again each time.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        T item = data.get(position);
        String innerCode = null;
        // Only HorizontalStockListData.ListBean items carry an inner code. Any other type keeps
        // innerCode null and so is never highlighted.
        if (item instanceof HorizontalStockListData.ListBean) {
            HorizontalStockListData.ListBean bean = (HorizontalStockListData.ListBean) item;
            innerCode = bean.getInnercode();
            view.setText(bean.getStockname() + "\n" + bean.getStockcode());
        } else {
            view.setText(String.valueOf(item));
        }
        view.setTextColor(innerCode != null && innerCode.equals(selectedCode) ? Color.parseColor("#F4484D") : Color.parseColor("#333333"));
        // The listener is rebound on every bind, so a recycled view reports its current item. The
        // listener field is read at tap time, so one set after binding still works.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStockClick(item);
            }
        });
        return view;
    }
}
