/*
 * Base for presenter fragments that inflates the layout named by getLayoutId and keeps the host
 * activity in activity and mContext. It wraps each lifecycle and visibility callback with start
 * and finish log lines stamped with the class name and current time. Several callbacks forward to
 * empty hooks that subclasses override: onViewCreated to initViewCreated, onLazyInitView to
 * initLazyInitView after setting lazyInited, and onSaveInstanceState to onSaveState. onDestroy
 * also unregisters the fragment from the default RxBus, and the options menu is enabled in
 * onCreate but cleared each time it is built.
 */
package com.calveren.base.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.module.common.util.DimenUtils;
import com.module.mvp.view.MvpFragment;

import com.zentalia.futures.util.ToastUtils;
import app.util2.Log2;
import app.mvp.core.presenter.Presenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseFragment<P extends Presenter> extends MvpFragment<P> {
    /**
     * Set by onCreateView and not cleared in onDestroyView, so it still points at the last
     * inflated view after that view is destroyed.
     */
    public View rootView;
    //create_all_timing_log
    public String tag = "";
    /**
     * One formatter per instance, shared by every timing log line of this fragment; its pattern
     * gives seconds resolution, so callbacks within the same second show the same time.
     */
    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onCreateView  "+"被创建了"+"   时间:" + format.format(new Date()));

        // attachToRoot is false because the framework adds the returned view to the container
        // itself; attaching here as well would give the view two parents.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * The start line is logged before super, and the finish line after the RxBus unregister, so
     * the pair brackets the whole teardown.
     */
    @Override
    public void onDestroy() {

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onDestroy  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onDestroy();
        // Unregistering after super keeps RxBus subscriptions live through the base teardown; it
        // runs for every fragment, whether or not it registered.
        RxBus.getDefault().unregister(this);

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onDestroy   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onAttach(Context context) {
        //create_all_timing_log
        tag = this.getClass().getName();
        // tag becomes the fully qualified class name here, in the first attach callback, so every
        // later log line carries it.
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onAttach  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onAttach(context);
        // The cast means a host that is not an AppCompatActivity throws ClassCastException. Both
        // fields hold the same reference, and onDetach leaves them set.
        this.activity = mContext = (AppCompatActivity) context;

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onAttach   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onCreate  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onCreate(savedInstanceState);
            // Without this opt-in, onCreateOptionsMenu below is never called for the fragment.
            setHasOptionsMenu(true);

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onCreate   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onCreateOptionsMenu  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu passed in, including items added before this
        // callback, so no options show unless a subclass adds them after calling super.
        menu.clear();

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onCreateOptionsMenu   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onActivityCreated  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onActivityCreated(savedInstanceState);

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onActivityCreated   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onLazyInitView  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onLazyInitView(savedInstanceState);
        // The flag is raised before the hook, so initLazyInitView already sees isLazyInited() as
        // true; nothing here resets it, not even onDestroyView.
        lazyInited = true;
        initLazyInitView(savedInstanceState);

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onLazyInitView   "+"时间:" + format.format(new Date()));
    }

    /**
     * Empty hook reached from onLazyInitView; subclasses put deferred first-load work here.
     */
    public void initLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onDestroyView  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onDestroyView();

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onDestroyView   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onDetach() {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onDetach  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onDetach();

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onDetach   "+"时间:" + format.format(new Date()));
    }

    /**
     * Only logs; hidden-state handling is left to super.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onHiddenChanged  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onHiddenChanged(hidden);

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onHiddenChanged   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onPause() {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onPause  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onPause();

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onPause   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onResume() {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onResume  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onResume();

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onResume   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onSaveInstanceState  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onSaveInstanceState(outState);
        // Runs after super, so subclass entries are written into the same bundle after the
        // framework's own.
        onSaveState(outState);

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onSaveInstanceState   "+"时间:" + format.format(new Date()));
    }

    /**
     * Empty hook for subclasses to add keys to the outgoing bundle.
     */
    public void onSaveState(@NonNull Bundle bun) {
    }

    @Override
    public void onStart() {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onStart  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onStart();

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onStart   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onStop() {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onStop  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onStop();

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onStop   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onViewCreated  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onViewCreated(view, savedInstanceState);
        // The hook receives the view just inflated in onCreateView, after super has run.
        initViewCreated(view, savedInstanceState);

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onViewCreated   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onViewStateRestored  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onViewStateRestored(savedInstanceState);

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onViewStateRestored   "+"时间:" + format.format(new Date()));
    }

    /**
     * If this is called before onAttach, tag is still "" in these log lines.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"setUserVisibleHint  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.setUserVisibleHint(isVisibleToUser);

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"setUserVisibleHint   "+"时间:" + format.format(new Date()));
    }

    /**
     * Empty hook for view setup once the view exists.
     */
    public void initViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public AppCompatActivity getContext() {
        // Returns the stored activity rather than the framework's context, so it is null before
        // onAttach.
        return activity;
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.show(msg);
    }

    public void showToastWithDuration(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // duration is passed to ToastUtils unchanged.
        ToastUtils.show(msg, duration);
    }

    public boolean lazyInited = false;

    public boolean isLazyInited() {
        return lazyInited;
    }

    public int getScreenHeight() {
        // Delegates to DimenUtils; the result is in pixels.
        return DimenUtils.getScreenHeightPx();
    }

    public int getScreenWidth() {
        return DimenUtils.getScreenWidthPx();
    }

    public int getOrientation() {
        // Returns a Configuration orientation constant; getResources needs the fragment to be
        // attached, otherwise it throws IllegalStateException.
        return getResources().getConfiguration().orientation;
    }


    public AppCompatActivity activity;

    /**
     * Alias of activity, assigned in the same statement in onAttach.
     */
    public AppCompatActivity mContext;

    /**
     * Visibility changes from the base fragment are only logged and passed on, both here and in
     * onSupportVisible.
     */
    @Override
    public void onSupportInvisible() {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onSupportInvisible  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onSupportInvisible();

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onSupportInvisible   "+"时间:" + format.format(new Date()));
    }

    @Override
    public void onSupportVisible() {
        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"正在执行"+"onSupportVisible  "+"被创建了"+"   时间:" + format.format(new Date()));

        super.onSupportVisible();

        //create_all_timing_log
        Log2.log(tag, "Fragment  "+tag+"完成执行"+"onSupportVisible   "+"时间:" + format.format(new Date()));
    }

    /**
     * Layout resource inflated in onCreateView; it must be a valid layout id.
     */
    public abstract int getLayoutId();


    public int getColor(int color) {
        // Resolves through activity, so it needs onAttach to have run, since activity is null
        // before that.
        return ContextCompat.getColor(activity, color);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(activity, id);
    }

    /**
     * Unlike getColor and getDrawable, this goes through getResources rather than the stored
     * activity.
     */
    public int getDimensionPixelSize2(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }


}
