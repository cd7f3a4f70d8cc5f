/*
 * Inflates one tip layout without a parent and keeps the view; TipsHelper gets it from a TipsType
 * and inserts it beside a target.
 */
package com.talrevel.stock.ui.component.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 一种提示视图（加载中 / 加载失败 / 空），由 {@link TipsType} 的布局生成
 */
public class Tips {
    private final View view;

    public Tips(Context context, int layoutRes) {
        view = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public View getView() {
        return view;
    }
}
