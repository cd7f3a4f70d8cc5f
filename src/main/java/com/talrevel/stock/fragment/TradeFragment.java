/*
 * Wraps the simulated order form for one stock in a frame of its own. newInstance stores the stock
 * and side in arguments; onViewCreated gives that same Bundle and the current trade listener to a
 * new SimTradeFragment and places it in the frame through the child fragment manager. The listener
 * may be set before or after the form exists: it is kept in a field and forwarded either way.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrevel.stock.fragment.daytrade.listener.TradeListener;

/**
 * The trade panel of the detail screen: hosts the simulated order form (SimTradeFragment) for one stock
 * and side, passes it the host's trade listener, and leaves full-screen when the form asks.
 */
public class TradeFragment extends Fragment {
    private TradeListener tradeListener;
    private boolean stockConnect;
    private SimTradeFragment simTradeFragment;
    private FrameLayout container;

    public static TradeFragment newInstance(String stockName, String innerCode, String stockCode, String market,
                                            String newPrice, String upPrice, String downPrice, String markUp,
                                            int buySellType, int statType) {
        Bundle arguments = new Bundle();
        arguments.putString("stockName", stockName);
        arguments.putString("innerCode", innerCode);
        arguments.putString("stockCode", stockCode);
        arguments.putString("market", market);
        arguments.putString("newPrice", newPrice);
        arguments.putString("upPrice", upPrice);
        arguments.putString("downPrice", downPrice);
        arguments.putString("markUp", markUp);
        arguments.putInt("buySellType", buySellType);
        arguments.putInt("statType", statType);
        TradeFragment fragment = new TradeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setTradeListener(TradeListener tradeListener) {
        this.tradeListener = tradeListener;
        // Before onViewCreated the form is null, so the listener is only stored and handed over
        // when the form is built.
        if (simTradeFragment != null) {
            simTradeFragment.setTradeListener(tradeListener);
        }
    }

    /** Whether the stock is traded through the Shanghai / Shenzhen-Hong Kong connect. */
    public void setStockConnect(boolean stockConnect) {
        this.stockConnect = stockConnect;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // A generated id lets the child transaction find this frame, since replace needs a
        // container with an id in the view tree.
        container = new FrameLayout(inflater.getContext());
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        simTradeFragment = new SimTradeFragment();
        // The form receives this page's own argument Bundle unchanged.
        simTradeFragment.setArguments(getArguments());
        simTradeFragment.setTradeListener(tradeListener);
        // replace removes any fragment already in this frame before adding the new form.
        getChildFragmentManager().beginTransaction().replace(container.getId(), simTradeFragment).commit();
    }

    /** The order form goes back from full height to its own height. */
    public void exitFullScreen() {
        // Before onCreateView the frame is null, and until it is added to a parent its layout
        // params are null; in both cases nothing changes.
        if (container != null) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                container.setLayoutParams(params);
            }
        }
    }
}
