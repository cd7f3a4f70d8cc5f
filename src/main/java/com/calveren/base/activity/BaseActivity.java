/*
 * Base MVP activity that sets up every screen in a fixed order in onCreate: it registers with
 * ActivityStack2, sets activity and mContext, inflates getLayoutId(), colours the status bar, runs
 * the subclass initView, and then sets isCreated. Each lifecycle override writes a start and a
 * finish log line, tagged with logTag and a timestamp, around its super call. Saving and restoring
 * state go to the empty onSaveData and onRestoreData hooks after the framework has done its own
 * part. getResources resets the configuration to defaults on every call. Small helpers wrap
 * colours, drawables, dimensions, screen size and toasts.
 */
package com.calveren.base.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.calveren.R;
import com.blankj.rxbus.RxBus;
import com.module.common.util.DimenUtils;
import com.module.mvp.view.MvpActivity;

import com.zentalia.futures.util.ToastUtils;
import app.util2.ActivityStack2;
import app.util2.KeyboardUtils;
import app.util2.Log2;
import com.talrevel.stock.util.StatusBarUtils;
import app.mvp.core.presenter.Presenter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * base activity 的封装
 */
public abstract class BaseActivity<P extends Presenter> extends MvpActivity<P> {


    static {

        // Runs once when the class loads, before any subclass instance exists, so vector drawables
        // can be loaded from resources in AppCompat contexts.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Both this field and mContext refer to this activity once onCreate assigns them, and both are
     * null before that.
     */
    public AppCompatActivity activity;

    public AppCompatActivity mContext;


    /**
     * Resolves through activity, so it is only usable after onCreate has assigned that field.
     */
    public int getResColor(int colorId) {

        return ContextCompat.getColor(activity, colorId);
    }

    public Drawable getDrawableCompat(int drawableId) {
        return ContextCompat.getDrawable(activity, drawableId);
    }


    @Override
    public Resources getResources() {
        // Every resource lookup in the activity goes through this override, getDimenPixelSize
        // included, so each one first applies a default Configuration (font scale 1) to the shared
        // Resources object.
        Resources res = super.getResources();
        //固定系统字体大小
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    /**
     * 是否已完成 onCreate
     */
    public boolean isCreated = false;


    /**
     * Holds the fully qualified class name after onCreate assigns it, and stays empty before that.
     */
    public String logTag = "";//当前 Activity Key
    /**
     * One formatter per activity, used only from the lifecycle callbacks in this class to stamp
     * log lines.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 获取 activity 的 Layout 资源Id
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * activity 生命周期
     * <p>
     * onCreate() -> onStart() -> onRestoreInstanceState() -> onResume() -> onPause()
     * 退出应用：
     * onPause() -> onStop() -> onDestroy()
     * </p>
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The activity is registered before the framework's onCreate runs, and it is taken off the
        // stack again as the last step of onDestroy.
        ActivityStack2.addActivity(this);
        logTag = getClass().getName();
        Log2.logWithTag(logTag, "Activity  " + logTag + "正在执行onCreate  被创建了" + "   时间:" + timeFormat.format(new Date()));
        super.onCreate(savedInstanceState);

        // Must be set before setContentView and initView, because subclass initView code and
        // getResColor read this field.
        activity = mContext = this;
        // The layout is inflated before the status bar colour is set and before initView runs, so
        // findViewById in subclasses can find their views.
        setContentView(getLayoutId());

        //状态栏背景色
        StatusBarUtils.setColor(this, getResColor(R.color.c_transparent), 0);

        // isCreated turns true only after initView returns, so it stays false if initView throws.
        initView(savedInstanceState);

        Log2.logWithTag(logTag, "Activity  " + logTag + "完成执行onCreate" + "   时间:" + timeFormat.format(new Date()));
        isCreated = true;

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log2.logWithTag(logTag, "Activity  " + logTag + "正在执行onSaveInstanceState  正在保存数据" + "   时间:" + timeFormat.format(new Date()));
        super.onSaveInstanceState(outState);


        // Subclass data is written into the same Bundle after the framework has saved view state.
        onSaveData(outState);
        Log2.logWithTag(logTag, "Activity  " + logTag + "完成保存数据" + "   时间:" + timeFormat.format(new Date()));
    }

    public void onSaveData(@NonNull Bundle outState) {

    }

    public void onRestoreData(@NonNull Bundle savedInstanceState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log2.logWithTag(logTag, "Activity  " + logTag + "正在执行onRestoreInstanceState  正在恢复数据" + "   时间:" + timeFormat.format(new Date()));
        super.onRestoreInstanceState(savedInstanceState);


        // The framework calls this only when saved state exists, after onStart, and subclass data
        // is restored after the framework's own view restore.
        onRestoreData(savedInstanceState);
        Log2.logWithTag(logTag, "Activity  " + logTag + "完成恢复数据" + "   时间:" + timeFormat.format(new Date()));
    }


    @Override
    public void onStart() {
        Log2.logWithTag(logTag, "Activity  " + logTag + "正在执行onStart  正在显示出来" + "   时间:" + timeFormat.format(new Date()));
        super.onStart();

        Log2.logWithTag(logTag, "Activity  " + logTag + "完成执行onStart" + "   时间:" + timeFormat.format(new Date()));
    }

    /**
     * 正要已经出现
     */
    @Override
    public void onResume() {

        Log2.logWithTag(logTag, "Activity  " + logTag + "正在执行onResume  正要已经出现" + "   时间:" + timeFormat.format(new Date()));
        super.onResume();

        // The activity is recorded as current only after the framework's resume has finished.
        Log2.logWithTag(logTag, "Activity  " + logTag + "完成执行onResume" + "   时间:" + timeFormat.format(new Date()));
        //记录当前 Activity
        ActivityStack2.setCurrentActivity(this);


    }

    @Override
    public void onStop() {
        Log2.logWithTag(logTag, "Activity  " + logTag + "正在执行onStop  退出前台了" + "   时间:" + timeFormat.format(new Date()));
        super.onStop();

        Log2.logWithTag(logTag, "Activity  " + logTag + "完成执行onStop" + "   时间:" + timeFormat.format(new Date()));
    }

    /**
     * 另外一个activity 可以显示
     */
    @Override
    public void onPause() {
        Log2.logWithTag(logTag, "Activity  " + logTag + "正在执行onPause  看不到了" + "   时间:" + timeFormat.format(new Date()));
        super.onPause();

        // isFinishing is true only when the activity is leaving for good, so the keyboard is not
        // hidden when another activity just covers this one.
        if (isFinishing()) {
            KeyboardUtils.hideKeyboard(activity);
        }
        Log2.logWithTag(logTag, "Activity  " + logTag + "完成执行onResume" + "   时间:" + timeFormat.format(new Date()));
    }

    @Override

    public void onDestroy() {
        Log2.logWithTag(logTag, "Activity  " + logTag + "正在执行onDestroy  被销毁了" + "   时间:" + timeFormat.format(new Date()));

        super.onDestroy();

        // 注销 RxBus 订阅
        RxBus.getDefault().unregister(this);

        // Unlike onPause, this hides the keyboard with no condition.
        KeyboardUtils.hideKeyboard(activity);


        Log2.logWithTag(logTag, "Activity  " + logTag + "完成执行onDestroy" + "  时间:" + timeFormat.format(new Date()));
        // Removal comes last, so the stack still holds this activity throughout destruction.
        ActivityStack2.removeActivity(this);

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }




    /**
     * 获取Activity 实例
     *
     * @return 活动
     */
    public AppCompatActivity getActivity() {

        return activity;
    }


    /**
     * 获取 dimen 标签中的 px 值
     *
     * @param id dimen id
     * @return px 值
     */
    public int getDimenPixelSize(int id) {
        // Goes through the overridden getResources, so the default-configuration reset applies
        // before the pixel size is resolved.
        return getResources().getDimensionPixelSize(id);
    }

    /**
     * 获取屏幕的宽度
     *
     * @return 宽度
     */
    public int getScreenWidth() {

        return DimenUtils.getScreenWidthPx();
    }

    /**
     * 获取屏幕的高度
     *
     * @return 高度
     */
    public int getScreenHeight() {

        return DimenUtils.getScreenHeightPx();
    }


    //----------------------------------------------------------------------------------------------
    //  show toast methods
    //----------------------------------------------------------------------------------------------

    /**
     * Toast
     *
     * @param text     提示信息
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public void showToast(String text, int duration) {

        // Null or empty text shows no toast at all.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.show(text, duration);
    }

    /**
     * 弹出 toast
     */
    public void showMessage(String text) {

        // Same empty-text guard as showToast, always with the short duration.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.showShort(text);
    }
}
