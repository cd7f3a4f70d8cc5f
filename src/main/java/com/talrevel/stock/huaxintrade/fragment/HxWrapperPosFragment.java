/*
 * Embeds the Huaxin account fragment as a child of a lazy-loading fragment and reports its
 * visibility to a HostPage host. The child is added in onCreate. onActivityCreated pads the header
 * and wires its tap to post a BrokerEvent "10". Each resume after the first asks the child to
 * refresh its status. EventBus registration follows fragment resume and pause, so sticky stock
 * selections with code 10062 reach the child through changeStock only while this fragment is
 * active.
 */
package com.talrevel.stock.huaxintrade.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrira.page.HostPage;

import com.broker.trade.event.BrokerEvent;
import com.talrevel.stock.R;
import com.talrevel.stock.event.StockSelectEvent;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.haitongtrade.HaiTongManager;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.trade.hx.TradeHuaxinManager;
import com.talrevel.trade.hx.fragment.TradeHuaXinAccountWrapperFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HxWrapperPosFragment extends BaseLazyLoadFragment implements HostPage.OnHostVisiableListener {
    private LinearLayout headerLayout;
    private TradeHuaXinAccountWrapperFragment accountFragment;
    private TextView accountLabel;
    /**
     * Set true in onFragmentResume(boolean) and false in onFragmentPause. onHostVisiable returns
     * it to the host.
     */
    private boolean hostVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInflateLazy(false);
        // Adds the child through getChildFragmentManager, so it lives and is destroyed with this
        // fragment. The null check in addAccountFragment keeps it to one instance.
        addAccountFragment();
    }

    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        hostVisible = true;
        LogUtil.d("haitongtest", HostPage.hasValidAuthInfo() + "");
        refreshAccountStatus(first);
    }

    private void refreshAccountStatus(boolean first) {
        // The first resume is skipped because a freshly added child has nothing stale. Later
        // resumes call updateStatus so the child reflects account changes made while hidden.
        if (accountFragment != null && !first) {
            LogUtil.d("haitongtest", "333");
            LogUtil.d("haitongtest", "可见：" + accountFragment.isAdded() + accountFragment.isDetached() + accountFragment.isVisible());
            accountFragment.updateStatus();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        hostVisible = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initHeaderView();
    }


    private void initHeaderView() {
        headerLayout = (LinearLayout) getView().findViewById(R.id.header);
        accountLabel = (TextView) getView().findViewById(R.id.tv_account);
        applyHeaderPadding(headerLayout);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header does not handle the tap itself. It posts BrokerEvent "10" for
                // whichever subscriber reacts to that code.
                EventBus.getDefault().post(new BrokerEvent("10"));
            }
        });
    }

    private void addAccountFragment() {
        LogUtil.d("haitongtest", "444");
        if (accountFragment == null) {
            LogUtil.d("haitongtest", "555");
            FragmentTransaction mFragTransaction = getChildFragmentManager().beginTransaction();
            accountFragment = TradeHuaxinManager.INSTANCE.accountWrapperFragment();
            mFragTransaction.add(R.id.contentLayout, accountFragment, "1");
            mFragTransaction.commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hx_wrapper_fragment_layout;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The guard stops a repeated resume from registering twice, which EventBus rejects.
        // onFragmentPause undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    private void applyHeaderPadding(View cachedHeaderView) {
        // On API 23 and above, the top padding adds a fixed 72 px (COMPLEX_UNIT_PX returns the
        // value unchanged) to 45 dp. At density 3.0 that gives 72 + 135 = 207 px. Below API 23 it
        // is 45 dp alone, 135 px at the same density.
        if (Build.VERSION.SDK_INT >= 23) {
            int screenHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 72, getResources().getDisplayMetrics());
            int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            int paddingTop = screenHeight + defaultHeight;
            cachedHeaderView.setPadding(cachedHeaderView.getPaddingLeft(),
                    paddingTop,
                    cachedHeaderView.getPaddingRight(),
                    cachedHeaderView.getPaddingBottom());

        } else {
            int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
            int paddingTop = defaultHeight;
            cachedHeaderView.setPadding(cachedHeaderView.getPaddingLeft(),
                    paddingTop,
                    cachedHeaderView.getPaddingRight(),
                    cachedHeaderView.getPaddingBottom());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives sticky stock selections, so a selection posted before this fragment registers is
     * still delivered on the next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void HaitongEvent(StockSelectEvent message) {
        //移除已接收的粘性事件
        EventBus.getDefault().removeStickyEvent(message);
        // Only code 10062 is acted on, and only after the child exists. changeStock receives the
        // event's own code, market, name and inner code.
        if ((message.getRequestCode() == 10062) && accountFragment != null) {
            String stockName = message.getStockName();
            String stockCode = message.getStockCode();
            String subMarket = HaiTongManager.getHaitongMarket(message.getStockMarket());
            HashMap stock = new HashMap<>();
            stock.put("key_sec_name", stockName);
            stock.put("key_sec_code", stockCode);
            stock.put("key_market_code", subMarket);
            accountFragment.changeStock(message.getStockCode(), message.getStockMarket(), message.getStockName(), message.getInnerCode());
        }
    }

    @Override
    public boolean onHostVisiable() {
        // Lets HostPage ask whether this page is currently resumed. It reports false before the
        // first resume and after any pause.
        return hostVisible;
    }
}
