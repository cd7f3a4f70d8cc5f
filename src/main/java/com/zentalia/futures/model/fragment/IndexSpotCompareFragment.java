/*
 * Builds a vertical list with one text row per contract for the stock code handed to newInstance.
 * onViewCreated starts the request, and an answer or a failure both end in show. show redraws the
 * rows while the view exists and then passes the data to the listener, whether or not the view is
 * still there. request holds the single call in flight, and both requestData and onDestroyView
 * dispose it.
 */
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

import io.reactivex.disposables.Disposable;

import com.talrevel.base.network.ServerHost;
import com.zentalia.futures.data.StockIndexFuturesBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.widget.ISpotCompareListener;

/**
 * The futures module's index futures-vs-spot panel (written from its callers): it asks the futures service
 * (stockindexfuture.ashx) for the index's contracts, lists each with its price and basis, and tells the host
 * what came back (null on a failure).
 */
public class IndexSpotCompareFragment extends Fragment {
    /**
     * Set by the host, and may stay null, in which case show only draws rows.
     */
    private ISpotCompareListener listener;
    private LinearLayout container;
    /**
     * The latest call only; a newer requestData disposes the older one so its late answer cannot
     * overwrite fresher rows.
     */
    private Disposable request;

    /**
     * The code travels in the arguments Bundle so it survives the fragment being recreated;
     * requestData reads it back and needs these arguments to be present.
     */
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
        // Built in code rather than inflated; show fills it with one TextView per contract.
        container = new LinearLayout(inflater.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every new view, so a fragment coming back from the back stack asks again.
        requestData();
    }

    public void requestData() {
        if (request != null) {
            request.dispose();
        }
        // Success goes to show with the data and any error goes to show(null), so the listener
        // hears once per finished call either way.
        request = HttpRetrofitClient.getInstance(ServerHost.url("taojinuser/")).createNiuguFuturesHttpApi()
                .stockIndexFutures(getArguments().getString("stockCode"))
                .compose(HttpRetrofitClient.<StockIndexFuturesBean>toKeepTransformers())
                .subscribe(this::show, error -> show(null));
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.dispose();
        }
        // Cleared so show can tell the view is gone and skip drawing, while still informing the
        // listener.
        container = null;
        super.onDestroyView();
    }

    private void show(StockIndexFuturesBean data) {
        if (container != null) {
            // Old rows go first, so a refresh replaces the list instead of appending to it.
            container.removeAllViews();
            if (data != null && data.getList() != null) {
                for (StockIndexFuturesBean.FuturesItem item : data.getList()) {
                    TextView row = new TextView(container.getContext());
                    // Fields are joined with two spaces, e.g. name IF2406, price 3512.4, basis
                    // -8.6 gives "IF2406  3512.4  -8.6".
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
