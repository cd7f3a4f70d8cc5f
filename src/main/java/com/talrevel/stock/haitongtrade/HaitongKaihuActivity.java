/*
 * Hosts one HostPage fragment in the layout's contentLayout container and gives it a page id and
 * stock selections. onCreate checks login and auth info first. If either check fails, it calls
 * HaiTongManager.requestHaitongAuth and builds the fragment only when that callback fires;
 * otherwise it builds the fragment at once. Stock picks for request code 10062 arrive by two
 * routes, a sticky StockSelectEvent while the screen is resumed and an activity result, and both
 * send the same three-key map to the fragment. Outer navigation requests from the fragment are
 * passed to HaiTongManager.dealCode.
 */
package com.talrevel.stock.haitongtrade;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import cn.ixrira.page.HostPage;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.event.StockSelectEvent;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HaitongKaihuActivity extends SystemBasicSubActivity {
    /**
     * Stays null until initHaitongFragment runs, so the event and result handlers ignore stock
     * picks that arrive before the auth callback fires.
     */
    private HostPage htFragment;

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.ht_kaihu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        View view = findViewById(R.id.statusBarInsert);
        setStatusBarPaddingAndHeightInsertView(view);
        titleNameView.setText("海通开户");
        // A logged-out user or missing auth info sends the screen through the auth request, and no
        // page content is built until its TokenFinish callback fires.
        if (!UserManager.isUserLogin() || !HostPage.hasValidAuthInfo()) {
            LogUtil.d("haitongtest", "获取token");
            HaiTongManager.requestHaitongAuth(this, new TokenFinish() {
                @Override
                public void getFinish() {
                    LogUtil.d("haitongtest", "token获取成功");
                    initHaitongFragment();
                }
            });
        } else {
            initHaitongFragment();
        }
    }

    private void initHaitongFragment() {
        LogUtil.d("haitongtest", "111");

        // Reuses an instance the fragment manager already holds under tag "1", such as one
        // restored with the activity, so a second copy is not added on top of it.
        if (htFragment == null) {
            htFragment = (HostPage) getSupportFragmentManager().findFragmentByTag("1");
        }
        if (htFragment == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            htFragment = new HostPage();
            transaction.add(R.id.contentLayout, htFragment, "1");
            transaction.commit();
            // These setters run right after commit, which is asynchronous, so they apply to the
            // instance before it is attached to its container.
            htFragment.setRunAlone(true);//设置单独页面模式
            htFragment.setSpreadColorToStatusBar(true);//设置状态栏图标蔓延模式
            LogUtil.d("haitongtest", "222");
        } else {
            LogUtil.d("haitongtest", "333");
            htFragment.updateHost();
        }
        LogUtil.d("haitongtest", "可见1：" + htFragment.isAdded() + htFragment.isDetached() + htFragment.isVisible() + htFragment.isHidden());
        LogUtil.d("haitongtest", "444");
        // getData runs on both branches, so the page id and navigate listener are set again each
        // time this method runs.
        getData();
    }

    private void getData() {
        htFragment.setPageId("1001111");
        htFragment.setOnOuterNavigateListener(new HostPage.OnOuterNavigateListener() {
            @Override
            public boolean onOuterNavigate(String pageId, Map<String, Object> param) {
                return HaiTongManager.dealCode(pageId, param, HaitongKaihuActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering while resumed lets a sticky StockSelectEvent posted while the screen was
        // paused reach this subscriber as soon as it returns, because sticky subscribers receive
        // the last posted event when they register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 页面发生切换时候直接在外部更新跳转
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void HaitongEvent(StockSelectEvent event) {
        // The sticky event is removed before the request code check, so it is not delivered again
        // on the next register, and it is consumed even when the code does not match.
        EventBus.getDefault().removeStickyEvent(event);
        // Only request code 10062 is handled; the fragment is switched to page id "10062" before
        // the stock data is sent under the "stock_info" channel.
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
        // Builds the same payload as HaitongEvent but reads it from Intent extras, so a missing
        // extra puts a null into the map; the market string is mapped through getHaitongMarket
        // first.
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
