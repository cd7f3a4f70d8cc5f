/*
 * Wraps a View.OnClickListener so that clicks arriving within intervalMillis of the last forwarded
 * click are dropped. An optional offline gate shows a toast instead. State lives in the wrapper
 * instance, so one wrapper must serve all the clicks it throttles. installThrottle puts a wrapper
 * with default settings around a view's existing listener by swapping it in through reflection.
 */
package app.ui.click;

import android.view.View;

import com.calveren.App;
import com.calveren.R;
import com.module.common.util.network.NetworkUtils;

import com.zentalia.futures.util.ToastUtils;

import java.lang.reflect.Field;

/**
 * View的防抖点击事件.
 */
public class ViewClickThrottle implements View.OnClickListener {

    /**
     * 回调接口（主要是提示太过频繁点击）
     * 如果你只想做防抖的事情
     * 请忽略这个回调
     */
    public interface ViewThrottleCallback{
        void onThrottled();
    }

    /**
     * 代理出去用于代替设置自己
     */
    public View.OnClickListener delegate;
    /**
     * 回调
     */
    public ViewThrottleCallback callback;
    /**
     * 上次点击的时间（默认为0）
     */
    public long lastClickTime = 0;
    /**
     * 间隔的时间（默认为1000）
     */
    public long intervalMillis = 1000;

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
    public ViewClickThrottle(View.OnClickListener delegate, long intervalMillis, ViewThrottleCallback callback) {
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
     * @param checkNetwork   是否检查网络
     */
    public ViewClickThrottle(View.OnClickListener delegate, long intervalMillis, ViewThrottleCallback callback, boolean checkNetwork) {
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
    public ViewClickThrottle(View.OnClickListener delegate, long intervalMillis) {
        this.delegate = delegate;
        this.intervalMillis = intervalMillis;
    }

    /**
     * 构造函数 不带回调
     *
     * @param delegate 实际操作的监听
     */
    public ViewClickThrottle(View.OnClickListener delegate) {
        // Defaults apply: a 1000 ms interval, no network check and no callback, so throttled
        // clicks are dropped silently.
        this.delegate = delegate;
    }

    /**
     * 构造函数 不带回调
     *
     * @param delegate 实际操作的监听
     */
    public ViewClickThrottle(View.OnClickListener delegate, long intervalMillis, boolean checkNetwork) {
        this.delegate = delegate;
        this.intervalMillis = intervalMillis;
        this.checkNetwork = checkNetwork;
    }

    /**
     * 构造函数 不带回调
     *
     * @param delegate       实际操作的监听
     * @param checkNetwork   是否检查网络
     */
    public ViewClickThrottle(View.OnClickListener delegate, boolean checkNetwork) {
        this.delegate = delegate;
        this.checkNetwork = checkNetwork;
    }

    /**
     * 防抖的监听回调事件
     */
    @Override
    public void onClick(View v) {
        // When offline with checkNetwork on, only the toast is shown; the delegate, the callback
        // and lastClickTime are all left alone.
        if (!NetworkUtils.isConnected(App.getContext()) && checkNetwork) {
            ToastUtils.showToast(App.getContext().getString(R.string.s_network_error_go_setting));
        } else {
            // Example at 1000 ms: after a forwarded click whose handler returns at t=5000, a click
            // at 5400 is throttled and one at 6000 is forwarded.
            if (System.currentTimeMillis() - lastClickTime >= intervalMillis) {
                delegate.onClick(v);
                // Set after the handler returns, so a slow handler extends the blocked period; a
                // delegate that throws leaves the value unchanged.
                lastClickTime = System.currentTimeMillis();
            } else {
                if (callback != null) {//如果你只想做防抖的事情，请忽略这个回调
                    callback.onThrottled();
                }
            }
        }
    }

    /**
     * 通过反射把view已设置的点击监听替换为防抖监听
     */
    public static void installThrottle(final View view) {
        // Must run after setOnClickListener, because it wraps whatever listener is present at that
        // moment. Calling it twice wraps the wrapper, so both windows apply, and a later
        // setOnClickListener replaces it.
        try {
            Field field = View.class.getDeclaredField("mListenerInfo");
            field.setAccessible(true);
            // clazz is the declared type of mListenerInfo; getField below finds only public
            // fields, so the lookup depends on mOnClickListener being public in that type.
            Class clazz = field.getType();
            Object listenerInfo = field.get(view);

            field = clazz.getField("mOnClickListener");
            View.OnClickListener listener = (View.OnClickListener) field.get(listenerInfo);

            field.set(listenerInfo, new ViewClickThrottle(listener));

        } catch (Exception e) {
            // Any failure, including a view that has no listener info yet, is only printed, and
            // the view keeps its existing listener.
            e.printStackTrace();
        }
    }
}
