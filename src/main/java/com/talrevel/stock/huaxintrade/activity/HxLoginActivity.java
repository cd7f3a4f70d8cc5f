/*
 * Hosts the Huaxin account fragment in a sub-activity and shapes the title bar and tab bars from
 * the flags carried by initRequest. onCreate reads the three flags and wires the shared
 * clickListener to the title and tab buttons. Unless it is in login-only mode, it also asks for
 * the broker list. It then attaches the account fragment once. A successful login returns
 * RESULT_OK with a boolean extra and closes the screen. A picked stock reaches the fragment's
 * changeStock from either a sticky StockSelectEvent (received while registered between onResume
 * and onPause) or an activity result, both with code 10062.
 */
package com.talrevel.stock.huaxintrade.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.event.StockSelectEvent;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.manager.BrokerStateManager;
import com.talrevel.stock.data.resolver.impl.BrokerDataParser;
import com.talrevel.trade.hx.TradeHuaxinManager;
import com.talrevel.trade.hx.fragment.TradeHuaXinAccountWrapperFragment;
import com.talrevel.trade.hx.util.TradeHxLoginNotifyListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/****
 * 华鑫登录,注册,账户Activity
 */
public class HxLoginActivity extends SystemBasicSubActivity implements TradeHxLoginNotifyListener {
    private TradeHuaXinAccountWrapperFragment accountFragment;
    private RelativeLayout logoLayout;
    private LinearLayout contentLayout;

    /**
     * Starts empty so the open-account click always has a non-null list before request 257
     * answers. It is replaced only when the parser reports the matching action type.
     */
    private List<BrokerData> brokerList = new ArrayList<>();
    /**
     * Copied from initRequest.isBoo() and used only as a pass-through argument to
     * BrokerStateManager.chooseBroker.
     */
    private boolean booFlag;
    private boolean showTab = false;  //显示A股/外汇 还是A股实盘/模拟开户
    private boolean onlyLogin = false;//只有登录

    @Override
    protected void setLayout() {
        setContentView(R.layout.hx_registerandlogin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        View statusInsert = findViewById(R.id.statusBarInsert);
        setStatusBarPaddingAndHeightInsertView(statusInsert);
        // With no initRequest the three flags keep their false defaults. The normal tab bar then
        // shows and the broker list is requested.
        if (initRequest != null) {
            booFlag = initRequest.isBoo();
            showTab = initRequest.isShowTab();
            onlyLogin = initRequest.isOnlyLogin();
        }
        /*****登录 与 开户******/
        titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
        ImageView left = (ImageView) findViewById(R.id.titleBackImg);
        TextView mainTitle = (TextView) findViewById(R.id.mainTitleView);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        logoLayout = (RelativeLayout) findViewById(R.id.logoLayout);
        titleBackBtn.setOnClickListener(clickListener);
        left.setImageResource(R.drawable.titlebar_black_lefterbackicon);
        RelativeLayout chooseBorkerBtn = (RelativeLayout) findViewById(R.id.sTitleRightBtn);
        chooseBorkerBtn.setOnClickListener(clickListener);
        RelativeLayout selectTradeTypeLayout = (RelativeLayout) findViewById(R.id.selectTradeTypeLayout);
        RelativeLayout foreignSwitchTypeLayout = (RelativeLayout) findViewById(R.id.foreignSwitchTypeLayout);
        Button realBtn = (Button) findViewById(R.id.foreign_real_trade);
        Button virtualBtn = (Button) findViewById(R.id.foreign_virtual_trade);
        realBtn.setText("A股实盘");
        virtualBtn.setText("A股模拟");
        virtualBtn.setOnClickListener(clickListener);
        mainTitle.setText("华鑫证券");
        // showTab decides which of the two tab bars is visible. INVISIBLE keeps the hidden bar's
        // space in the layout, unlike GONE below.
        if (showTab) {
            selectTradeTypeLayout.setVisibility(View.INVISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.VISIBLE);
        } else {
            selectTradeTypeLayout.setVisibility(View.VISIBLE);
            foreignSwitchTypeLayout.setVisibility(View.INVISIBLE);
        }
        chooseBorkerBtn.setVisibility(View.VISIBLE);
        // Login-only mode removes the foreign switch bar and the broker button with GONE,
        // overriding the settings above. It also skips the broker-list request, so brokerList
        // stays empty.
        if (onlyLogin) {//只显示登录
            foreignSwitchTypeLayout.setVisibility(View.GONE);
            chooseBorkerBtn.setVisibility(View.GONE);
        } else {
            TextView button = (TextView) findViewById(R.id.chooseBorkerBtn);
            button.setOnClickListener(clickListener);
            refreshData();
        }
        // Runs after the flags are read because attachAccountFragment chooses the fragment variant
        // from onlyLogin and initRequest.
        attachAccountFragment();
    }

    /**
     * Adds the account fragment at most once; the null check keeps a second call from stacking
     * another copy in contentLayout. Login-only mode uses the login-only fragment. Otherwise the
     * stock fields of initRequest, when present, are passed to it.
     */
    private void attachAccountFragment() {
        if (null == accountFragment) {
            FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();

            if (onlyLogin)
                accountFragment = TradeHuaxinManager.INSTANCE.accountWrapperFragment(true);
            else if (initRequest == null)
                accountFragment = TradeHuaxinManager.INSTANCE.accountWrapperFragment(false);
            else accountFragment = TradeHuaxinManager.INSTANCE.accountWrapperFragment(
                    initRequest.getStockCode(), initRequest.getStockMark(), initRequest.getStockName(), initRequest.getInnerCode(), initRequest.getBuySellType());
            mFragTransaction.add(R.id.contentLayout, accountFragment, "1");
            mFragTransaction.commit();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Callers can check for RESULT_OK with "trade_hx_login_tag" set to true to learn that
        // login completed.
        Intent data = new Intent().putExtra("trade_hx_login_tag", true);
        setResult(RESULT_OK, data);
        this.finish();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            // Both the title's right button and the inline choose button hand over to the broker
            // chooser with type 1, booFlag and the current request, then close this screen.
            if (i == R.id.chooseBorkerBtn || i == R.id.sTitleRightBtn) {
                BrokerStateManager.chooseBroker(1, booFlag, HxLoginActivity.this.initRequest, HxLoginActivity.this);
                HxLoginActivity.this.finish();
            } else if (i == R.id.titleBackBtn) {
                HxLoginActivity.this.finish();
            } else if (i == R.id.foreign_virtual_trade) {//点击进入华鑫模拟
                // Trade type 1 is written to BrokerStateManager and to initRequest before
                // initRequest is passed on. This keeps the stored preference and TradeActivity's
                // request in agreement.
                BrokerStateManager.setUserTradeType(HxLoginActivity.this, 1);
                initRequest.setIndex(1);
                initRequest.setUserTradeType(1);
                moveNextActivity(TradeActivity.class, initRequest);
                finish();
            } else if (i == R.id.btn_open_account) {//开户
                // Passes whatever brokerList holds at click time. That list is empty until request
                // 257 has answered with the matching action type.
                BrokerStateManager.openAccount(HxLoginActivity.this, brokerList);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void HaitongEvent(StockSelectEvent message) {
        // Removing the sticky event at once stops EventBus from delivering it again when onResume
        // registers this activity next time.
        EventBus.getDefault().removeStickyEvent(message);
        // Only code 10062 is handled here. Events that arrive before the account fragment exists
        // are dropped.
        if ((message.getRequestCode() == 10062) && accountFragment != null) {
            accountFragment.changeStock(message.getStockCode(), message.getStockMarket(), message.getStockName(), message.getInnerCode());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard matters because EventBus throws if a subscriber registers twice. Paired with
        // onPause, it limits delivery to the resumed state.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void refreshData() {
        //经纪商列表
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request 257 fetches the broker list. Its answer comes back through updateViewData under
        // the same id.
        requestContext.setRequestID(257);
        requestContext.setType(1);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        switch (requestId) {
            /************获取经纪商信息*********/
            case 257:
                List<BrokerData> tempList = BrokerDataParser.parse(result);
                // actionType is a static field that parse sets, so it is checked after the call.
                // Lists returned for any other action are discarded.
                if ("chooseopenaccountnew".equals(BrokerDataParser.actionType)) {
                    brokerList = tempList;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same stock change as the event path, but read from the returned Intent's extras. A
        // result without data is ignored.
        if (requestCode == 10062 && accountFragment != null && data != null) {
            String code = data.getStringExtra("stockCode");
            String marketCode = data.getStringExtra("stockMarket");
            String stockName = data.getStringExtra("stockName");
            String innerCode = data.getStringExtra("innerCode");
            accountFragment.changeStock(code, marketCode, stockName, innerCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
