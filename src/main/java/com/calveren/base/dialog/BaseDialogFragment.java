/*
 * Provides a base for dialog fragments: a subclass supplies a layout id, and the base class
 * inflates it, wraps it in a title-less dialog and sizes that dialog's window when the fragment
 * starts. Chained setters store the width, height, dim, gravity, animation and cancel settings in
 * public fields. Those fields are read later in the lifecycle: onCreateDialog reads cancelability
 * and onStart (through applyWindowLayout) reads the rest, so they must be set before those
 * callbacks run. Every lifecycle callback logs a start line and an end line tagged with the class
 * name and a timestamp. An optional Callback2 is told when the view is inflated and when the
 * fragment detaches.
 */
package com.calveren.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calveren.R;
import com.module.common.util.DimenUtils;
import com.module.mvp.view.MvpDialogFragment;

import com.zentalia.futures.util.ToastUtils;
import app.util2.Log2;
import app.mvp.core.presenter.Presenter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * T is meant to be the concrete subclass itself, because each setter returns this cast to T so
 * that chained calls keep the subclass type. The cast is unchecked, so nothing stops a wrong T at
 * compile time.
 */
public abstract class BaseDialogFragment<P extends Presenter, T extends BaseDialogFragment> extends MvpDialogFragment<P> {
    /**
     * Set in onAttach by casting the attach Context, and null before then. getColor, getDrawable
     * and getHostActivity read it, so they only work after attach.
     */
    public AppCompatActivity activity;
    /**
     * Stays empty until onAttach fills it, so any log written before attach carries an empty tag.
     */
    public String className = "";
    /**
     * Uses the default locale and serves only the timestamps in the lifecycle log lines.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public Callback2 callback;  //Fragment回调的监听
    public View rootView;  //该Fragment的根view
    /**
     * Becomes true only after initViewCreated returns, so it stays false if that hook throws.
     * Nothing in this class sets it back to false.
     */
    public boolean viewCreated = false;   //onViewCreated()是否执行完成
    /**
     * Read only in onCreateDialog, so changing it after the dialog exists does not affect the
     * current dialog.
     */
    public boolean touchCancelable = true;   //点击Dialog外部或返回键是否可取消Dialog
    /**
     * Width encoding used by applyWindowLayout: a value in (0,1] is a fraction of display width, a
     * value above 1 is pixels, 0 means wrap content and -1 means match parent. Any other negative
     * value leaves the window width as it was.
     */
    public float widthRatio = 0;
    public float heightRatio = 0;
    public float dimAmount = 0.5f;
    /**
     * displayMode, offset and margin are only stored here and returned by their getters;
     * applyWindowLayout does not read them.
     */
    public int displayMode = 1;
    public int offset = 0;
    public int margin;
    public int gravity = Gravity.CENTER;
    /**
     * Applied to the window in onStart, so a new style takes effect the next time the fragment
     * starts.
     */
    public int animationStyle = R.style.AlphaDialogAnimationStyle;

    /**
     * 返回Dialog的布局资源id
     */
    public abstract int getLayoutId();

    /**
     * 在onViewCreated()中调用,初始化视图工作,这里是初始化管理各类事件监听器的好地方
     *
     * @param container
     * @param saveInstanceState 处于销毁时保存的数据
     */
    public void initViewCreated(View container, Bundle saveInstanceState) {

    }

    /**
     * 在onSaveInstanceState()中调用,用于保存额外的状态数据
     *
     * @param outState
     */
    public void saveExtraState(@NonNull Bundle outState) {
    }


    /**
     * Fragment和宿主之间的回调接口
     */
    public interface Callback2 {
        /**
         * Dialog视图被创建后的回调
         *
         * @param fragment
         * @param view
         */
        void onFragmentViewCreated(BaseDialogFragment fragment, View view);

        /**
         * Fragment从宿主分离后的回调
         *
         * @param fragment
         */
        void onFragmentDetached(BaseDialogFragment fragment);
    }

    /**
     * 设置Dialog在窗口中的显示方位
     *
     * @param gravity
     * @return
     */
    public T setGravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    /**
     * 设置Dialog的显示模式
     *
     * @param displayMode 默认为1
     * @return
     */
    public T setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return (T) this;
    }


    /**
     * TextUtils.isEmpty also returns true for null, so a null or empty message shows no toast.
     */
    public void showToast(String msg, int duration) {
        if (TextUtils.isEmpty(msg))
            return;
        ToastUtils.show(msg, duration);
    }

    /**
     * Adds the fragment only if it is not already added, so calling this again just re-shows it.
     * Every instance uses the same fixed tag. The transaction is committed asynchronously.
     */
    public void showIn(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!isAdded()) {
            transaction.add(this,"fragment_name");
        }
        transaction.show(this);
        // commitAllowingStateLoss does not throw when called after the host has saved its state,
        // but this transaction can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void showMessage(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        ToastUtils.show(msg);
    }

    /**
     * Resolves the color against the host activity, so calling it before onAttach passes a null
     * context.
     */
    public int getColor(int color) {
        return ContextCompat.getColor(activity, color);
    }



    @Nullable
    public Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(activity, drawableRes);
    }


    public T setTouchCancelable(boolean cancelable) {
        this.touchCancelable = cancelable;
        return (T) this;
    }

    /**
     * 点击Dialog外部或返回键是否可取消Dialog
     *
     * @return true表示可取消
     */
    public boolean isTouchCancelable() {
        return touchCancelable;
    }

    /**
     * [width,height]的值在(0,1]时为屏占比,大于1时为像素大小,0为包裹内容,-1为充满
     *
     * @param height
     * @return
     */
    public T setHeightRatio(float height) {
        this.heightRatio = height;
        return (T) this;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public T setWidthRatio(float width) {
        this.widthRatio = width;
        return (T) this;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public T setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return (T) this;
    }

    /**
     * getResources needs the fragment to be attached, so use this only between onAttach and
     * onDetach.
     */
    public int getDimensionPixel(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }


    public int getGravity() {
        return gravity;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * 获取手机屏幕宽度
     *
     * @return 手机屏幕宽度
     */
    public int getScreenWidth() {
        // Comes from DimenUtils, whereas applyWindowLayout measures with
        // getResources().getDisplayMetrics(); the two sources can differ.
        return DimenUtils.getScreenWidthPx();
    }

    /**
     * 返回Resource对象配置中的屏幕方向
     *
     * @return
     */
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * 获取手机屏幕高度
     *
     * @return 手机屏幕高度
     */
    public int getScreenHeight() {
        return DimenUtils.getScreenHeightPx();
    }

    public int getOffset() {
        return offset;
    }


    /**
     * 该Fragment被绑定到Activity
     *
     * @param activity
     */
    @Override
    public void onAttach(Context activity) {
        // Filled before the first log line so that the attach log already carries the real class
        // name.
        className = getClass().getName();
        Log2.log(className, "Fragment  " + className + "正在执行onAttach  被创建了   时间:" + dateFormat.format(new Date()));
        super.onAttach(activity);
        // Throws ClassCastException if the host context is not an AppCompatActivity.
        this.activity = (AppCompatActivity) activity;
        Log2.log(className, "Fragment  " + className + "完成执行onAttach   时间:" + dateFormat.format(new Date()));
    }

    /**
     * 该Fragment被创建
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log2.log(className, "Fragment  " + className + "正在执行onCreate  被创建了   时间:" + dateFormat.format(new Date()));

        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called, and the host's menu items would
        // not be cleared while this fragment is active.
        setHasOptionsMenu(true);
        Log2.log(className, "Fragment  " + className + "完成执行onCreate   时间:" + dateFormat.format(new Date()));

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both outside taps and the back key follow the same flag, so they can never be set
        // differently.
        dialog.setCanceledOnTouchOutside(isTouchCancelable());
        dialog.setCancelable(isTouchCancelable());

        //去除标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before the dialog gets its content view, which is why it
        // is called here, before the inflated view is attached.
        return dialog;
    }


    /**
     * 创建选项菜单时回调,清除原有的菜单项
     *
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log2.log(className, "Fragment  " + className + "正在执行onCreateOptionsMenu  被创建了   时间:" + dateFormat.format(new Date()));

        super.onCreateOptionsMenu(menu, inflater);
        //抹去原有的菜单项
        menu.clear();
        Log2.log(className, "Fragment  " + className + "完成执行onCreateOptionsMenu   时间:" + dateFormat.format(new Date()));

    }

    /**
     * 初始化该Fragment视图
     *
     * @param inflater
     * @param container          父容器
     * @param saveInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        Log2.log(className, "Fragment  " + className + "正在执行onCreateView  被创建了   时间:" + dateFormat.format(new Date()));
        // attachToRoot is false because the DialogFragment installs this view as the dialog's
        // content itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The callback gets the view before onViewCreated, so initViewCreated has not yet run on
        // it.
        if (callback != null) {
            callback.onFragmentViewCreated(this, rootView);
        }
        return rootView;
    }

    /**
     * 在执行了该Fragment的onCreate()方法和setupViews()方法后才会被执行
     *
     * @param saveInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle saveInstanceState) {
        Log2.log(className, "Fragment  " + className + "正在执行onActivityCreated  被创建了   时间:" + dateFormat.format(new Date()));
        super.onActivityCreated(saveInstanceState);
        Log2.log(className, "Fragment  " + className + "完成执行onActivityCreated   时间:" + dateFormat.format(new Date()));

    }

    /**
     * Fragment启动时调用,并设置Dialog窗口的布局
     */
    @Override
    public void onStart() {
        Log2.log(className, "Fragment  " + className + "正在执行onStart  被创建了   时间:" + dateFormat.format(new Date()));
        super.onStart();
        // Runs after super.onStart, which shows the dialog, so the window exists and these layout
        // values override the defaults.
        applyWindowLayout();
        Log2.log(className, "Fragment  " + className + "完成执行onStart   时间:" + dateFormat.format(new Date()));

    }

    /**
     * Fragment停止时调用
     */
    @Override
    public void onStop() {
        Log2.log(className, "Fragment  " + className + "正在执行onStop  被创建了   时间:" + dateFormat.format(new Date()));
        super.onStop();
        Log2.log(className, "Fragment  " + className + "完成执行onStop   时间:" + dateFormat.format(new Date()));

    }

    /**
     * 当该Fragment所在Activity的onResume()方法被执行时，该Fragment必会执行该方法
     */
    @Override
    public void onResume() {
        Log2.log(className, "Fragment  " + className + "正在执行onResume  被创建了   时间:" + dateFormat.format(new Date()));
        super.onResume();
        Log2.log(className, "Fragment  " + className + "完成执行onResume   时间:" + dateFormat.format(new Date()));

    }

    /**
     * 当该Fragment所在Activity的onPause()方法被执行时，该Fragment必会执行该方法
     */
    @Override
    public void onPause() {
        Log2.log(className, "Fragment  " + className + "正在执行onPause  被创建了   时间:" + dateFormat.format(new Date()));
        super.onPause();
        Log2.log(className, "Fragment  " + className + "完成执行onPause   时间:" + dateFormat.format(new Date()));

    }

    /**
     * in order to save state across configuration changes
     * 保存状态,并调用saveExtraState()保存额外的数据
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log2.log(className, "Fragment  " + className + "正在执行onSaveInstanceState  被创建了   时间:" + dateFormat.format(new Date()));

        super.onSaveInstanceState(outState);
        // Called after super, so subclass entries go into the same bundle. A subclass key that
        // matches a superclass key overwrites it.
        saveExtraState(outState);
        Log2.log(className, "Fragment  " + className + "完成执行onSaveInstanceState   时间:" + dateFormat.format(new Date()));

    }

    /**
     * 视图保存的状态被恢复时调用
     *
     * @param savedInstanceState
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Log2.log(className, "Fragment  " + className + "正在执行onViewStateRestored  被创建了   时间:" + dateFormat.format(new Date()));
        super.onViewStateRestored(savedInstanceState);
        Log2.log(className, "Fragment  " + className + "完成执行onViewStateRestored   时间:" + dateFormat.format(new Date()));

    }


    /**
     * 调用位置在onActivityCreated()方法前,在此调用setupViews()初始化视图
     *
     * @param view rootview
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log2.log(className, "Fragment  " + className + "正在执行onViewCreated  被创建了   时间:" + dateFormat.format(new Date()));
        super.onViewCreated(view, savedInstanceState);
        // Subclasses set up listeners here, after super.onViewCreated has run.
        initViewCreated(view, savedInstanceState);
        viewCreated = true;
        Log2.log(className, "Fragment  " + className + "完成执行onViewCreated   时间:" + dateFormat.format(new Date()));

    }

    /**
     * 该Fragment的布局视图被移除
     */
    @Override
    public void onDestroyView() {
        Log2.log(className, "Fragment  " + className + "正在执行onDestroyView  被创建了   时间:" + dateFormat.format(new Date()));
        super.onDestroyView();
        Log2.log(className, "Fragment  " + className + "完成执行onDestroyView   时间:" + dateFormat.format(new Date()));
    }

    /**
     * 销毁该Fragment
     */
    @Override
    public void onDestroy() {
        Log2.log(className, "Fragment  " + className + "正在执行onDestroy  被创建了   时间:" + dateFormat.format(new Date()));
        super.onDestroy();
        Log2.log(className, "Fragment  " + className + "完成执行onDestroy   时间:" + dateFormat.format(new Date()));
    }

    public int getMargin() {
        return margin;
    }

    /**
     * 该Fragment从Activity中分离出
     */
    @Override
    public void onDetach() {
        Log2.log(className, "Fragment  " + className + "正在执行onDetach  被创建了   时间:" + dateFormat.format(new Date()));
        super.onDetach();
        Log2.log(className, "Fragment  " + className + "完成执行onDetach   时间:" + dateFormat.format(new Date()));
        // Notified after super.onDetach returns. The activity field is not cleared here, so it
        // still refers to the old host.
        if (callback != null) {
            callback.onFragmentDetached(this);
        }
    }

    /**
     * 设置Dialog窗口的动画、大小、位置和背景
     */
    public void applyWindowLayout() {
        // Depends on getDialog() being non-null, which holds when the fragment is shown as a
        // dialog.
        Window window = getDialog().getWindow();
        //设置动画
        window.setWindowAnimations(animationStyle);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        //设置背景色的灰度,范围是[0,1],默认值为0.5f
        windowParams.dimAmount = getDimAmount();
        //确定Dialog窗口的大小
        if (getWidthRatio() > 0 && getWidthRatio() <= 1) {
            windowParams.width = Math.round(getResources().getDisplayMetrics().widthPixels * getWidthRatio());
        } else if (getWidthRatio() > 1) {
            //值为像素大小
            windowParams.width = (int) getWidthRatio();
        } else if (getWidthRatio() == 0) {
            //为包裹内容
            windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (getWidthRatio() == -1) {
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Uses the same encoding as width, applied to display height. Example: 0.5 on a
        // 1920-pixel-tall display gives 960, and a value such as -0.5 matches no branch and leaves
        // the height unchanged.
        if (getHeightRatio() > 0 && getHeightRatio() <= 1) {
            windowParams.height = Math.round(getResources().getDisplayMetrics().heightPixels * getHeightRatio());
        } else if (getHeightRatio() > 1) {
            //值为像素大小
            windowParams.height = (int) getHeightRatio();
        } else if (getHeightRatio() == 0) {
            //为包裹内容
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (getHeightRatio() == -1) {
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        //设置Dialog的显示方位
        windowParams.gravity = getGravity();
        // The parameters must be written back; until setAttributes is called, changes to the
        // copied params do not reach the window.
        window.setAttributes(windowParams);
        //		去除原有Dialog默认的背景色，也就是去除原先在四个角的白色窗口背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 宿主设置该Fragment对用户的可见性时回调
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onAttach, in which case className is still empty in these log
        // lines.
        Log2.log(className, "Fragment  " + className + "正在执行setUserVisibleHint  被创建了   时间:" + dateFormat.format(new Date()));
        super.setUserVisibleHint(isVisibleToUser);
        Log2.log(className, "Fragment  " + className + "完成执行setUserVisibleHint   时间:" + dateFormat.format(new Date()));
    }

    /**
     * 调用show、hide方法来显示隐藏该Fragment时会触发该方法
     *
     * @param hidden
     */

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log2.log(className, "Fragment  " + className + "正在执行onHiddenChanged  被创建了   时间:" + dateFormat.format(new Date()));

        super.onHiddenChanged(hidden);

        Log2.log(className, "Fragment  " + className + "完成执行onHiddenChanged   时间:" + dateFormat.format(new Date()));

    }

    public AppCompatActivity getHostActivity() {
        return activity;
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one. Passing null turns off
     * both notifications.
     */
    public T setCallback(Callback2 callback) {
        this.callback = callback;
        return (T) this;
    }

    /**
     * 设置Dialog窗口的动画
     *
     * @param animationStyle
     * @return
     */
    public T setAnimationStyle(@StyleRes int animationStyle) {
        // Expects a style resource id. The new value is applied the next time onStart calls
        // applyWindowLayout.
        this.animationStyle = animationStyle;
        return (T) this;
    }


}
