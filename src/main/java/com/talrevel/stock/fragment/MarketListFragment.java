/*
 * Shows one market's quote list. The block is fixed by a subclass's constructor; onCreateView
 * builds a RecyclerView with a StockRankingAdapter, each onResume sends request 737 for that
 * block, and its answer replaces the adapter's rows. onPause disposes the pending request, so no
 * answer lands while the page is not in front.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockRankingData;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.quotes.adapter.StockRankingAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 行情页（MarketStockFragment）中没有自己页面的市场子页：该市场的行情列表（请求 737，block 为市场），
 * 按涨跌幅降序，用沪深排行的 StockRankingAdapter 显示。
 */
public class MarketListFragment extends Fragment {

    /** 737 的 block：科创板、港股、美股、期货、基金、新三板、环球 */
    public static final int KCB = 7, HK = 8, US = 9, FUTURES = 10, FUND = 11, XSB = 12, GLOBAL = 13;

    private final int block;
    private StockRankingAdapter adapter;
    private Disposable request;

    /**
     * Protected: each market page subclass supplies its own constant through a public no-argument
     * constructor.
     */
    protected MarketListFragment(int block) {
        this.block = block;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new StockRankingAdapter(requireActivity());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built again on every resume, so coming back to the page refreshes it; start 0 and end 50
        // bound the rows asked for.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("block", block));
        params.add(new KeyValueData("sort", 15));
        params.add(new KeyValueData("type", 1));
        params.add(new KeyValueData("start", 0));
        params.add(new KeyValueData("end", 50));
        request = NetworkRequest.request(737, params, StockRankingData.class, data -> {
            // A null list leaves the rows already shown; the adapter exists here because
            // onCreateView runs before onResume.
            if (data.getList() != null) {
                adapter.replaceData(data.getList());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // request stays null until the first resume; disposing drops the callback so no answer
        // reaches the adapter after pause.
        if (request != null) {
            request.dispose();
        }
    }
}
