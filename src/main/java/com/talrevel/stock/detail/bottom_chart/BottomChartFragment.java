package com.talrevel.stock.detail.bottom_chart;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrevel.stock.activity.basic.ActivityRequestContext;

/**
 * The expanded index panel under the detail / watch screens: the index of the request context (with the
 * index strip's JSON as text) and whether Hong Kong level-2 quotes may be shown.
 */
public class BottomChartFragment extends Fragment {
    private ActivityRequestContext requestContext;
    private String text;
    private boolean level2;
    private TextView titleView;

    public static BottomChartFragment newInstance(ActivityRequestContext requestContext, String text, boolean level2) {
        BottomChartFragment fragment = new BottomChartFragment();
        fragment.requestContext = requestContext;
        fragment.text = text;
        fragment.level2 = level2;
        return fragment;
    }

    public void setLevel2(boolean level2) {
        this.level2 = level2;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        refreshData();
        return titleView;
    }

    /** Redraws with the current skin (the text follows refreshData). */
    public void applySkin() {
        refreshData();
    }

    public void refreshData() {
        if (titleView != null && requestContext != null) {
            titleView.setText(requestContext.getStockName() + " " + requestContext.getStockCode());
        }
    }
}
