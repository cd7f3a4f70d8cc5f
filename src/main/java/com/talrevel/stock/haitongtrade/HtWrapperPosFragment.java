/*
 * Wraps a child HostPage under a header that shows the trade account. When the user already has
 * valid auth, the child is created in onCreate. Otherwise it is created in onFragmentResume after
 * the requestHaitongAuth callback, with a loading dialog shown in the meantime, and later resumes
 * refresh it through updateHost. initHaitongFragment wires the child's listeners: trade pages open
 * HaitongMainPageTradeActivity, other navigations go to HaiTongManager.dealCode, token re-fetches
 * call requestHaitongAuth, and login changes rewrite the header text. isVisiable follows resume
 * and pause and is reported back to the child through onHostVisiable.
 */
package com.talrevel.stock.haitongtrade;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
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
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.event.StockSelectEvent;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HtWrapperPosFragment extends BaseLazyLoadFragment implements HostPage.OnHostVisiableListener {
    private HostPage htFragment;

    private LinearLayout header;

    private TextView tv_account;
    /**
     * True between onFragmentResume(boolean) and onFragmentPause; onHostVisiable returns it, so
     * the child HostPage can ask whether this wrapper is showing.
     */
    private boolean isVisiable = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInflateLazy(false);
        // When auth is already valid, the child is added this early; its container
        // R.id.contentLayout comes from the layout that onCreateView inflates later.
        if (UserManager.isUserLogin() && HostPage.hasValidAuthInfo()) {
            initHaitongFragment();
        }
    }

    @Override
    public void onFragmentResume(boolean isVisibleToUser_real) {
        super.onFragmentResume(isVisibleToUser_real);
        isVisiable = true;
        LogUtil.d("haitongtest", "" + HostPage.hasValidAuthInfo());
        // A logged-in user without valid auth gets a loading dialog and an auth request, and the
        // dialog is hidden and the child built only in the callback. A logged-out user falls
        // through to the refresh path, which does nothing while htFragment is null.
        if (UserManager.isUserLogin() && !HostPage.hasValidAuthInfo()) {
            showLoadingDialog("加载中，请稍候...");
            HaiTongManager.requestHaitongAuth(baseActivity, new TokenFinish() {
                @Override
                public void getFinish() {
                    hideLoading();
                    LogUtil.d("haitongtest", "111");
                    initHaitongFragment();
                }
            });
        } else {
            refreshHaitongFragment(isVisibleToUser_real);
        }
    }

    private void refreshHaitongFragment(boolean isVisibleToUser_real) {
        // Refreshes only when isVisibleToUser_real is false; when it is true, or before the child
        // exists, nothing happens.
        if (htFragment != null && !isVisibleToUser_real) {
            LogUtil.d("haitongtest", "333");
            LogUtil.d("haitongtest", "可见：" + htFragment.isAdded() + htFragment.isDetached() + htFragment.isVisible());
            htFragment.updateHost();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        isVisiable = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ht_wrapper_fragment_layout;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        // The visibility listener is also set in initHaitongFragment, so it ends up in place
        // whether the child was created before or after this point.
        if (htFragment != null) {
            htFragment.setOnHostVisiableListener(this);
        }
    }

    private void findView() {
        // getView is non-null here because onCreateView has already returned; header and
        // tv_account must exist in ht_wrapper_fragment_layout.
        header = getView().findViewById(R.id.header);
        tv_account = getView().findViewById(R.id.tv_account);
        setStatusBarPaddingAndHeight(header);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header posts a BrokerEvent with argument "1" on the default EventBus
                // for other subscribers to handle.
                EventBus.getDefault().post(new BrokerEvent("1"));
            }
        });

    }

    private void initHaitongFragment() {
        LogUtil.d("haitongtest", "444");
        // Creates the child only once; a later call, such as from a second auth callback,
        // refreshes the existing child with updateHost instead.
        if (htFragment == null) {
            LogUtil.d("haitongtest", "555");
            // The child fragment manager ties the HostPage's lifecycle to this wrapper, not to the
            // activity.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            htFragment = new HostPage();
            transaction.add(R.id.contentLayout, htFragment, "1");
            transaction.commit();
            htFragment.setSpreadColorToStatusBar(true);//设置状态栏图标蔓延模式
        } else {
            htFragment.updateHost();
        }
        LogUtil.d("haitongtest", "可见1：" + htFragment.isAdded() + htFragment.isDetached() + htFragment.isVisible() + htFragment.isHidden());
        LogUtil.d("haitongtest", "666");
        // Every listener below is set on each call, for a newly created child and for an existing
        // one alike.
        htFragment.setOnHostVisiableListener(this);
        htFragment.setOnOuterNavigateListener(new HostPage.OnOuterNavigateListener() {
            @Override
            public boolean onOuterNavigate(String pageId, Map<String, Object> param) {
                // Trade pages open in HaitongMainPageTradeActivity, with the id and map carried in
                // an ActivityRequestContext; these are the same getters that activity's getData
                // reads from initRequest.
                if (HaiTongManager.isTradePage(pageId)) {
                    ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                    mActivityRequestContext.setId(pageId);
                    mActivityRequestContext.setHaitongMap(param);
                    moveNextActivity(HaitongMainPageTradeActivity.class, mActivityRequestContext);
                    return true;
                } else {
                    return HaiTongManager.dealCode(pageId, param, baseActivity);
                }
            }
        });
        htFragment.setOnCheckTokenListener(new HostPage.OnCheckTokenListener() {
            @Override
            public void onReGetToken(String pageId, String authInput) {
                HaiTongManager.requestHaitongAuth(baseActivity, null);
            }
        });
        htFragment.setOnLoginTradeListener(new HostPage.OnLoginTradeListener() {
            @Override
            public void onLogin(int i, String account) {
                // A value of 1 appends the account inside full-width parentheses after the label;
                // any other value shows the bare label.
                if (i == 1) {
                    tv_account.setText("海通证券（" + account + "）");
                } else {
                    tv_account.setText("海通证券");
                }
            }
        });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Registration happens in the no-argument resume hook, and unregistering happens in
        // onFragmentPause; the guard avoids the exception EventBus throws when a subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 设置顶部视图的上内边距
     */
    private void setStatusBarPaddingAndHeight(View statusBarView) {
        // On API 23 and above, the top padding is 72 raw pixels plus 45 dp; below that it is 45 dp
        // alone. For example, at density 2.0 this is 72 + 90 = 162 px versus 90 px. The header's
        // other paddings are kept.
        final int dp30 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 72, getResources().getDisplayMetrics()) + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        final int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarView.setPadding(statusBarView.getPaddingLeft(), dp30, statusBarView.getPaddingRight(), statusBarView.getPaddingBottom());
        } else {
            statusBarView.setPadding(statusBarView.getPaddingLeft(), dp10, statusBarView.getPaddingRight(), statusBarView.getPaddingBottom());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 页面发生切换时候直接在外部更新跳转
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void HaitongEvent(StockSelectEvent event) {
        // Handles request code 10062 the same way the two activities do; if the child does not
        // exist yet, the sticky event is still removed and the pick is discarded.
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
    public boolean onHostVisiable() {
        return isVisiable;
    }
}
