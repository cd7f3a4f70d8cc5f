/*
 * Builds a panel from its arguments: a centred line with the side, stock name and code. The detail
 * screen then calls updateViewData with quote answers.
 */
package com.talrevel.stock.fragment.trade;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The Hong Kong / US quick trade panel of the detail screen (account type 0 simulated, 1 real). It shows
 * the stock and side, and the detail screen passes it the quote answers (ids 253, 255, 232, 446).
 */
public class HKUSQuickSaleFragment extends Fragment {
    private TextView infoView;
    /**
     * Only the latest answer is kept; earlier ones and their request ids are dropped.
     */
    private String lastResult;

    public static HKUSQuickSaleFragment newInstance(String stockName, String innerCode, String stockCode, String stockMarket,
                                                    String price, int buySellType, int accountType, boolean ahOpen,
                                                    String amount, String orderType) {
        // Kept in the arguments Bundle so the values survive fragment recreation.
        Bundle arguments = new Bundle();
        arguments.putString("stockName", stockName);
        arguments.putString("innerCode", innerCode);
        arguments.putString("stockCode", stockCode);
        arguments.putString("stockMarket", stockMarket);
        arguments.putString("price", price);
        arguments.putInt("buySellType", buySellType);
        arguments.putInt("accountType", accountType);
        arguments.putBoolean("ahOpen", ahOpen);
        arguments.putString("amount", amount);
        arguments.putString("orderType", orderType);
        HKUSQuickSaleFragment fragment = new HKUSQuickSaleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        infoView = new TextView(inflater.getContext());
        infoView.setGravity(Gravity.CENTER);
        Bundle arguments = getArguments();
        // Without arguments the text stays empty.
        if (arguments != null) {
            // getInt gives 0 when the key is absent, so a missing side shows as buy; any value
            // other than 0 shows as sell.
            String side = arguments.getInt("buySellType") == 0 ? "买入" : "卖出";
            // A missing name or code is printed as the text "null".
            infoView.setText(side + " " + arguments.getString("stockName") + " " + arguments.getString("stockCode"));
        }
        return infoView;
    }

    /** Quote answers for the traded stock; the latest is kept for the panel. */
    public void updateViewData(int requestId, String result) {
        // requestId is not used; each call replaces the stored result.
        lastResult = result;
    }
}
