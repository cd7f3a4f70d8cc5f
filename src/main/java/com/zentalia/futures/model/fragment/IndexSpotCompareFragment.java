package com.zentalia.futures.model.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zentalia.futures.data.StockIndexFuturesBean;
import com.zentalia.futures.widget.ISpotCompareListener;

/**
 * Stand-in for the futures module's index futures-vs-spot panel (its HTTP service is not built): it lists
 * the contracts of a bean it is given and tells the host it has no data of its own.
 */
public class IndexSpotCompareFragment extends Fragment {
    private ISpotCompareListener listener;
    private LinearLayout container;

    public static IndexSpotCompareFragment newInstance(String stockCode) {
        Bundle arguments = new Bundle();
        arguments.putString("stockCode", stockCode);
        IndexSpotCompareFragment fragment = new IndexSpotCompareFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setISpotCompareListener(ISpotCompareListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        container = new LinearLayout(inflater.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestData();
    }

    public void requestData() {
        show(null);
    }

    private void show(StockIndexFuturesBean data) {
        if (container != null) {
            container.removeAllViews();
            if (data != null && data.getList() != null) {
                for (StockIndexFuturesBean.FuturesItem item : data.getList()) {
                    TextView row = new TextView(container.getContext());
                    row.setText(item.getName() + "  " + item.getPrice() + "  " + item.getBasis());
                    container.addView(row);
                }
            }
        }
        if (listener != null) {
            listener.onDataReturn(data);
        }
    }
}
