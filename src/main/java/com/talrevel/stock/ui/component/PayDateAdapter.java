/*
 * Supplies one TextView row per CoursePayDateData to an AdapterView. Each row shows the period
 * text, two spaces, then discount and unit; it is red when selectType is "1" and grey otherwise. A
 * null list gives no rows, and convertView is reused when it is a TextView.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.data.entity.CoursePayDateData;

import java.util.List;

/**
 * Rows of the pay page's period list: the period text and its price with unit; the row whose
 * selectType is "1" is drawn selected (red), the others grey.
 */
public class PayDateAdapter extends BaseAdapter {
    private final Context context;
    private final List<CoursePayDateData> list;

    public PayDateAdapter(Context context, List<CoursePayDateData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public CoursePayDateData getItem(int position) {
        // No bounds or null check; the AdapterView asks only for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView; every property set below is set again, so a reused row never
        // keeps another row's colour.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12dp in pixels, e.g. 36px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        CoursePayDateData data = getItem(position);
        // Falls back to the selcycle value when text is null.
        String text = data.getText() != null ? data.getText() : data.getSelcycle();
        // E.g. text "一个月", discount "99", unit "元" gives "一个月  99元"; a null unit adds nothing.
        view.setText(text + "  " + data.getDiscount() + (data.getUnit() == null ? "" : data.getUnit()));
        // "1".equals(...) is false for null, so a missing selectType draws grey.
        view.setTextColor("1".equals(data.getSelectType()) ? Color.parseColor("#FF424A") : Color.parseColor("#8998A5"));
        return view;
    }
}
