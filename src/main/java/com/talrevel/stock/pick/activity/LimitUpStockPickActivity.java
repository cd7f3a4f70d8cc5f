/*
 * Lists the market home's limit-up stocks in a plain vertical RecyclerView. setLayout builds the
 * list and its adapter, and onCreate loads the data once through refreshData. refreshData sends
 * request 736 with the user token and newplate=1, parses the answer as QuoteHomeData, and replaces
 * the rows with its riselimitstocks.
 */
package com.talrevel.stock.pick.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuoteHomeData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.pick.adapter.LimitUpStockPickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole limit-up pick list of the market home (request 736, its riselimitstocks), with the reasons unfolded
 * on tap.
 */
public class LimitUpStockPickActivity extends SystemBasicSubActivity {
    private LimitUpStockPickAdapter adapter;

    @Override
    protected void setLayout() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LimitUpStockPickAdapter(false);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshData writes into adapter, which setLayout creates, so the list must exist before
        // this call.
        refreshData();
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("newplate", 1));
        // The Disposable is kept in mDisposables alongside the screen's other calls. No error
        // callback is given, so a failed request is only logged and the current rows stay.
        mDisposables.add(NetworkRequest.request(736, params, QuoteHomeData.class, data -> {
            if (data != null && data.getRiselimitstocks() != null) {
                // A null answer or a null list leaves the old rows. Otherwise the adapter gets a
                // fresh copy rather than the parsed list itself.
                adapter.setNewData(new ArrayList<>(data.getRiselimitstocks()));
            }
        }));
    }
}
