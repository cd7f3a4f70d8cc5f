/*
 * Wraps an adapter item-child click listener and forwards a click only when enough time has passed
 * since the last forwarded one. An optional offline check runs first and shows a toast instead.
 * The timestamp lives in the instance, so one wrapper must receive every click it is meant to
 * throttle.
 */
package app.ui.click;

import android.view.View;

import com.calveren.App;
import com.calveren.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.module.common.util.network.NetworkUtils;

import com.zentalia.futures.util.ToastUtils;

/**
 * Item防抖点击监听.
 */
public class ItemClickThrottle implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * 回调接口（主要是提示太过频繁点击）
     * 如果你只想做防抖的事情
     * 请忽略这个回调
     */
    public interface ItemThrottleCallback{
        /**
         * Called once for each click dropped by the time window; clicks stopped by the offline
         * check never reach it.
         */
        void onThrottled();
    }

    /**
     * 代理出去用于代替设置自己
     */
    public BaseQuickAdapter.OnItemChildClickListener delegate;
    /**
     * 回调
     */
    public ItemThrottleCallback callback;
    /**
     * 上次点击的时间（默认为0）
     */
    public long lastClickTime = 0;
    /**
     * 间隔的时间（默认为500）
     */
    public long intervalMillis = 500;
    /**
     * 检查是否有网络
     */
    public boolean checkNetwork = false;

    /**
     * 构造函数
     *
     * @param delegate       实际操作的监听
     * @param intervalMillis 间隔时间（毫秒）
     * @param callback       回调
     */
    public ItemClickThrottle(BaseQuickAdapter.OnItemChildClickListener delegate, long intervalMillis, ItemThrottleCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
        this.intervalMillis = intervalMillis;
    }

    /**
     * 构造函数
     *
     * @param delegate       实际操作的监听
     * @param intervalMillis 间隔时间（毫秒）
     * @param callback       回调
     * @param checkNetwork   检查是否有网络
     */
    public ItemClickThrottle(BaseQuickAdapter.OnItemChildClickListener delegate, long intervalMillis, ItemThrottleCallback callback, boolean checkNetwork) {
        this.delegate = delegate;
        this.callback = callback;
        this.intervalMillis = intervalMillis;
        this.checkNetwork = checkNetwork;
    }

    /**
     * 构造函数 匿名调用
     *
     * @param delegate       实际操作的监听
     * @param intervalMillis 间隔时间（毫秒）
     */
    public ItemClickThrottle(BaseQuickAdapter.OnItemChildClickListener delegate, long intervalMillis) {
        this.delegate = delegate;
        this.intervalMillis = intervalMillis;
    }

    /**
     * 构造函数 不带回调
     *
     * @param delegate 实际操作的监听
     */
    public ItemClickThrottle(BaseQuickAdapter.OnItemChildClickListener delegate) {
        // With this constructor the 500 ms default applies and the network is not checked;
        // throttled clicks are dropped silently because callback stays null.
        this.delegate = delegate;
    }

    /**
     * 构造函数 不带回调
     *
     * @param delegate       实际操作的监听
     * @param intervalMillis 间隔时间（毫秒）
     * @param checkNetwork   检查是否有网络
     */
    public ItemClickThrottle(BaseQuickAdapter.OnItemChildClickListener delegate, long intervalMillis, boolean checkNetwork) {
        this.delegate = delegate;
        this.intervalMillis = intervalMillis;
        this.checkNetwork = checkNetwork;
    }

    /**
     * 构造函数 不带回调
     *
     * @param delegate     实际操作的监听
     * @param checkNetwork 检查是否有网络
     */
    public ItemClickThrottle(BaseQuickAdapter.OnItemChildClickListener delegate, boolean checkNetwork) {
        this.delegate = delegate;
        this.checkNetwork = checkNetwork;
    }

    /**
     * 防抖的监听回调事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // When checkNetwork is true and the device is offline, only the toast happens: the
        // delegate is skipped, the callback is not called and lastClickTime is left as it was.
        if (!NetworkUtils.isConnected(App.getContext()) && checkNetwork) {
            ToastUtils.showToast(App.getContext().getString(R.string.s_network_error_go_setting));
        } else {
            // lastClickTime starts at 0, so the first click passes. Example at 500 ms: if the last
            // forwarded click finished at t=1000, a click at 1300 (gap 300) is throttled and one
            // at 1500 (gap 500) is forwarded.
            if (System.currentTimeMillis() - lastClickTime >= intervalMillis) {
                delegate.onItemChildClick(adapter, view, position);
                // Read after the delegate returns, so the window counts from the end of the
                // handler; if the delegate throws, lastClickTime is not updated and the next click
                // passes.
                lastClickTime = System.currentTimeMillis();
            } else {
                if (callback != null) {//如果你只想做防抖的事情，请忽略这个回调
                    callback.onThrottled();
                }
            }
        }
    }
}
