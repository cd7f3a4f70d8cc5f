/*
 * Shows the HostPage fragment declared in the layout under R.id.htFragment and opens it on the
 * page described by initRequest. In onCreate, the fragment is looked up, and getData gives it the
 * page id and parameter map. getData also sends outer navigation to HaiTongManager.dealCode and
 * token re-fetch requests to HaiTongManager.requestHaitongAuth. Each onResume registers for
 * StockSelectEvent and requests auth again when the user is logged in but HostPage reports no
 * valid auth info. Stock picks for request code 10062 arrive as a sticky event or as an activity
 * result, and both are sent to the fragment as the same three-key map.
 */
package com.talrevel.stock.haitongtrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixrira.page.HostPage;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.event.StockSelectEvent;
import com.talrevel.stock.data.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HaitongMainPageTradeActivity extends SystemBasicSubActivity {
    private HostPage htFragment;

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.ht_mainpage_trade);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews = false;
        translatedStatusBar();
        View view = findViewById(R.id.statusBarInsert);
        setStatusBarPaddingAndHeightInsertView(view);
        // The fragment comes from the inflated layout, not from a transaction, so this lookup
        // depends on R.id.htFragment being in ht_mainpage_trade; getData and setRunAlone use the
        // result directly.
        htFragment = (HostPage) getSupportFragmentManager().findFragmentById(R.id.htFragment);
        getData();

        htFragment.setRunAlone(true);//设置单独页面模式
    }

    private void getData() {
        // With no initRequest, no page id or listeners are set on the fragment.
        if (initRequest != null) {
            // The cast requires getHaitongMap to return a HashMap instance; any other Map
            // implementation throws ClassCastException here.
            HashMap<String, Object> hashMap = (HashMap<String, Object>) initRequest.getHaitongMap();
            htFragment.setPageId(initRequest.getId(), hashMap);
            htFragment.setOnOuterNavigateListener(new HostPage.OnOuterNavigateListener() {
                @Override
                public boolean onOuterNavigate(String pageId, Map<String, Object> param) {
                    return HaiTongManager.dealCode(pageId, param, HaitongMainPageTradeActivity.this);
                }
            });
            // Token re-fetch requests ignore both callback arguments and pass a null TokenFinish,
            // so nothing in this activity reacts when the new auth arrives.
            htFragment.setOnCheckTokenListener(new HostPage.OnCheckTokenListener() {
                @Override
                public void onReGetToken(String restCondition, String authInput) {
                    HaiTongManager.requestHaitongAuth(HaitongMainPageTradeActivity.this, null);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on every resume, so coming back to the screen after auth info has lapsed triggers a
        // fresh request; a logged-out user triggers none.
        if (UserManager.isUserLogin() && !HostPage.hasValidAuthInfo()) {
            HaiTongManager.requestHaitongAuth(this, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 页面发生切换时候直接在外部更新跳转
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void HaitongEvent(StockSelectEvent event) {
        // Consumed before the request code check, so a sticky event carrying any other code is
        // dropped here as well.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getRequestCode() == 10062 && htFragment != null) {
            String stockName = event.getStockName();
            String stockCode = event.getStockCode();
            String stockMarket = HaiTongManager.getHaitongMarket(event.getStockMarket());
            Map<String, Object> map = new HashMap<>();
            map.put("key_sec_name", stockName);
            map.put("key_sec_code", stockCode);
            map.put("key_market_code", stockMarket);
            htFragment.setPageId("10062");
            htFragment.sendDataToFlutter("stock_info", map);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles pickers that report back through onActivityResult the same way as HaitongEvent;
        // resultCode is not consulted, and missing extras become null map values.
        if (requestCode == 10062 && htFragment != null && data != null) {
            String stockName = data.getStringExtra("stockName");
            String stockCode = data.getStringExtra("stockCode");
            String stockMarket = data.getStringExtra("stockMarket");
            stockMarket = HaiTongManager.getHaitongMarket(stockMarket);
            Map<String, Object> map = new HashMap<>();
            map.put("key_sec_name", stockName);
            map.put("key_sec_code", stockCode);
            map.put("key_market_code", stockMarket);
            htFragment.setPageId("10062");
            htFragment.sendDataToFlutter("stock_info", map);
        }
    }
}
