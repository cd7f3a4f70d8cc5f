/*
 * Base bottom-sheet dialog fragment that inflates a subclass layout, forces the sheet fully
 * expanded when it starts, and sizes and places the dialog window from overridable getters for
 * ratios, gravity, dim amount and cancel behavior. The public fields hold the default values that
 * those getters return, so a subclass can either assign the fields or override the getters.
 * onCreateDialog applies the cancel rules, and onStart expands the sheet and then calls
 * applyWindowLayout, which reads the getters each time the fragment starts. Most lifecycle
 * callbacks only log a timestamped line before and after calling the superclass.
 */
package com.calveren.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calveren.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.module.mvp.view.MvpBottomSheetDialogFragment;

import com.zentalia.futures.util.ToastUtils;
import app.util2.Log2;
import app.mvp.core.presenter.Presenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseBottomSheetDialogFragment<P extends Presenter>
        extends MvpBottomSheetDialogFragment<P> {

    /**
     * Set in onAttach to the base class name, so every subclass logs under the same tag; before
     * onAttach it is empty.
     */
    public String tag = "";
    /**
     * Used only to timestamp the lifecycle log lines.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public View rootView;
    /**
     * Filled by onAttach and used as the Context for color and drawable lookups, so getColor and
     * getDrawable work only after attach.
     */
    public AppCompatActivity activity;
    public boolean viewCreated = false;

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(activity, id);
    }

    public Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(activity, id);
    }


    @Override
    public int getTheme() {//获取当前Fragment展示的样式
        return R.style.TransparentBottomSheetStyle;
    }

    @Override
    public void onDestroy() {
        Log2.log(tag, "Fragment  " + tag + "正在执行onDestroy  被创建了   时间:" + dateFormat.format(new Date()));
        super.onDestroy();
        Log2.log(tag, "Fragment  " + tag + "完成执行onDestroy   时间:" + dateFormat.format(new Date()));
    }

    public boolean touchCancelable = true;

    /**
     * 是否触摸背景取消dialog
     *
     * @return false 不取消  ，true 取消
     */
    public boolean isTouchCancelable() {
        return touchCancelable;
    }


    /**
     * A value above 0 is multiplied by the display width in pixels, 0 means wrap content, -1 means
     * match parent, and any other negative value leaves the window height unchanged.
     */
    public float heightRatio = 0;

    /**
     * 高度相对于屏幕宽度的比例
     *
     * @return 0---1
     */
    public float getHeightRatio() {
        return heightRatio;
    }


    /**
     * Read through getWidthRatio, using the same value rules as heightRatio: above 0 scales the
     * display width, 0 wraps, -1 matches the parent.
     */
    public float widthRatio = 0;

    /**
     * 相对于屏幕宽度的比例
     *
     * @return 0---1
     */
    public float getWidthRatio() {
        // Modes 1 and -1 and every mode other than 0 return widthRatio, so only mode 0 differs;
        // with widthMode 0 on a 1080-pixel-wide display the window becomes 540 pixels wide,
        // whatever widthRatio holds.
        if ((getWidthMode() == 1) || (getWidthMode() == -1)) {
            return widthRatio;
        }
        if (getWidthMode() == 0) {
            return 0.5F;
        } else {
            return widthRatio;
        }
    }

    public float dimAmount = 0.5F;

    /**
     * 背景遮罩的透明度
     *
     * @return 0---1
     */
    public float getDimAmount() {
        return dimAmount;
    }


    /**
     * @param id dimens资源的id
     * @return 尺寸的值，单位为像素
     */
    public int getDimenPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }


    public int gravity = Gravity.CENTER;

    /**
     * 相对于手机屏幕九宫格的位置
     *
     * @return Gravity
     */
    public int getGravity() {
        return gravity;
    }


    /**
     * The default of 1 makes getWidthRatio return widthRatio, whose default of 0 gives a
     * wrap-content width.
     */
    public int widthMode = 1;

    /**
     * 宽度的模式
     *
     * @return 0 时宽度比例为0.5，其余情况使用widthRatio
     */
    public int getWidthMode() {
        return widthMode;
    }

    public int getScreenWidth() {
        return com.module.common.util.DimenUtils.getScreenWidthPx();
    }

    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public int getScreenHeight() {
        return com.module.common.util.DimenUtils.getScreenHeightPx();
    }


    public int heightMode = 0;

    /**
     * 高度的模式
     */
    public int getHeightMode() {
        return heightMode;
    }


    public int contentMode = 0;

    /**
     * 内容的模式
     */
    public int getContentMode() {
        return contentMode;
    }

    /**
     * 布局资源的id
     *
     * @return 布局资源的id
     */
    public abstract int getLayoutId();

    public AppCompatActivity getHostActivity() {
        return activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log2.log(tag, "Fragment  " + tag + "正在执行onActivityCreated  被创建了   时间:" + dateFormat.format(new Date()));
        super.onActivityCreated(savedInstanceState);
        Log2.log(tag, "Fragment  " + tag + "完成执行onActivityCreated   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onAttach(Context context) {
        tag = BaseBottomSheetDialogFragment.class.getName();
        Log2.log(tag, "Fragment  " + tag + "正在执行onAttach  被创建了   时间:" + dateFormat.format(new Date()));
        super.onAttach(context);
        activity = (AppCompatActivity) context;
        Log2.log(tag, "Fragment  " + tag + "完成执行onAttach   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log2.log(tag, "Fragment  " + tag + "正在执行onSaveInstanceState  被创建了   时间:" + dateFormat.format(new Date()));
        super.onSaveInstanceState(outState);
        // Runs after the superclass has written its state, so a subclass adds its keys to the same
        // bundle through the empty saveCustomState hook.
        saveCustomState(outState);
        Log2.log(tag, "Fragment  " + tag + "完成执行onSaveInstanceState   时间:" + dateFormat.format(new Date()));
    }

    /**
     * 保存一些关键的状态
     *
     * @param outState 需要记录的状态
     */
    public void saveCustomState(@NonNull Bundle outState) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log2.log(tag, "Fragment  " + tag + "正在执行setUserVisibleHint  被创建了   时间:" + dateFormat.format(new Date()));
        super.setUserVisibleHint(isVisibleToUser);
        Log2.log(tag, "Fragment  " + tag + "完成执行setUserVisibleHint   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log2.log(tag, "Fragment  " + tag + "正在执行onCreate  被创建了   时间:" + dateFormat.format(new Date()));
        super.onCreate(savedInstanceState);
        // Registers for options-menu callbacks so onCreateOptionsMenu can clear the menu while
        // this fragment is added.
        setHasOptionsMenu(true);
        Log2.log(tag, "Fragment  " + tag + "完成执行onCreate   时间:" + dateFormat.format(new Date()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log2.log(tag, "Fragment  " + tag + "正在执行onCreateView  被创建了   时间:" + dateFormat.format(new Date()));
        // attachToRoot is false because the fragment framework attaches the returned view; the
        // view is also stored in rootView for subclasses.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both calls use the same flag, so false blocks dismissal by an outside touch and also by
        // the back key.
        dialog.setCanceledOnTouchOutside(isTouchCancelable());
        dialog.setCancelable(isTouchCancelable());
        // Called here, before any content is set on the dialog, because requestWindowFeature must
        // come before the dialog's content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * 视图创建完成后回调，子类在此初始化视图
     */
    public void onViewReady(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        Log2.log(tag, "Fragment  " + tag + "正在执行onViewCreated  被创建了   时间:" + dateFormat.format(new Date()));
        super.onViewCreated(rootView, savedInstanceState);
        // viewCreated turns true only after onViewReady returns, so it still reads false while the
        // subclass is setting up its views.
        onViewReady(rootView, savedInstanceState);
        viewCreated = true;
        Log2.log(tag, "Fragment  " + tag + "完成执行onViewCreated   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onStart() {
        Log2.log(tag, "Fragment  " + tag + "正在执行onStart  被创建了   时间:" + dateFormat.format(new Date()));
        super.onStart();
        // Runs after super.onStart, once the dialog exists; the cast assumes the dialog is a
        // BottomSheetDialog, and the design_bottom_sheet container is looked up to reach its
        // BottomSheetBehavior.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate()
                .findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Starts the sheet fully expanded instead of at its collapsed peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // Reapplied on every start, so changed ratios or gravity take effect the next time the
        // fragment starts.
        applyWindowLayout();
        Log2.log(tag, "Fragment  " + tag + "完成执行onStart   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Log2.log(tag, "Fragment  " + tag + "正在执行onViewStateRestored  被创建了   时间:" + dateFormat.format(new Date()));
        super.onViewStateRestored(savedInstanceState);
        Log2.log(tag, "Fragment  " + tag + "完成执行onViewStateRestored   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onResume() {
        Log2.log(tag, "Fragment  " + tag + "正在执行onResume  被创建了   时间:" + dateFormat.format(new Date()));
        super.onResume();
        Log2.log(tag, "Fragment  " + tag + "完成执行onResume   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onPause() {
        Log2.log(tag, "Fragment  " + tag + "正在执行onPause  被创建了   时间:" + dateFormat.format(new Date()));
        super.onPause();
        Log2.log(tag, "Fragment  " + tag + "完成执行onPause   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onStop() {
        Log2.log(tag, "Fragment  " + tag + "正在执行onStop  被创建了   时间:" + dateFormat.format(new Date()));
        super.onStop();
        Log2.log(tag, "Fragment  " + tag + "完成执行onStop   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onDestroyView() {
        Log2.log(tag, "Fragment  " + tag + "正在执行onDestroyView  被创建了   时间:" + dateFormat.format(new Date()));
        super.onDestroyView();
        Log2.log(tag, "Fragment  " + tag + "完成执行onDestroyView   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log2.log(tag, "Fragment  " + tag + "正在执行onHiddenChanged  被创建了   时间:" + dateFormat.format(new Date()));
        super.onHiddenChanged(hidden);
        Log2.log(tag, "Fragment  " + tag + "完成执行onHiddenChanged   时间:" + dateFormat.format(new Date()));
    }

    @Override
    public void onDetach() {
        Log2.log(tag, "Fragment  " + tag + "正在执行onDetach  被创建了   时间:" + dateFormat.format(new Date()));
        super.onDetach();
        Log2.log(tag, "Fragment  " + tag + "完成执行onDetach   时间:" + dateFormat.format(new Date()));
    }

    /**
     * 在使用show显示的时候，保证fragment只添加一次
     * @param fragmentManager show的时候传入的参数
     */
    public void  showFragment(FragmentManager fragmentManager){
        FragmentTransaction ft=fragmentManager.beginTransaction();
        // Adding only when not yet added avoids the error the fragment manager raises when the
        // same fragment is added twice; a fragment that is already added is just shown again.
        if (!isAdded()){
            // This local string is the fragment-manager tag and hides the log field of the same
            // name.
            String tag = "fragment_name";
            ft.add(this,tag);
        }
        ft.show(this);
        // Lets the commit go through even after the host has saved its state, at the cost that
        // this transaction may be missing if that state is later restored.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log2.log(tag, "Fragment  " + tag + "正在执行onCreateOptionsMenu  被创建了   时间:" + dateFormat.format(new Date()));
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the shared menu, including the host activity's, so no menu
        // entries show while this fragment is added.
        menu.clear();
        Log2.log(tag, "Fragment  " + tag + "完成执行onCreateOptionsMenu   时间:" + dateFormat.format(new Date()));
    }

    /**
     * 配置当前Window的布局
     */
    public void applyWindowLayout() {
        // Requires a live dialog; called from onStart after the dialog has been created.
        Window window = getDialog().getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        if (getWidthRatio() > 0) {
            // Example: a 1080-pixel-wide display with a width ratio of 0.8 gives Math.round(864.0)
            // = 864 pixels.
            params.width = Math.round(getResources().getDisplayMetrics().widthPixels * getWidthRatio());
        } else if (getWidthRatio() == 0) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (getWidthRatio() == -1) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (getHeightRatio() > 0) {
            // The height is also scaled from the display width, not its height: a ratio of 0.5 on
            // a 1080-pixel-wide display gives a 540-pixel-tall window.
            params.height = Math.round(getResources().getDisplayMetrics().widthPixels * getHeightRatio());
        } else if (getHeightRatio() == 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (getHeightRatio() == -1) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        params.gravity = getGravity();
        window.setAttributes(params);
        // A transparent window background lets the layout's own background and corners show
        // without the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Whenever the system bars' visibility changes, for example when a user swipe reveals
        // them, this listener sets the hide flags again so the dialog stays full screen.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int uiOptions;
                        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KitKat on, so older
                        // versions use SYSTEM_UI_FLAG_LOW_PROFILE in its place.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        } else {
                            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        }
                        window.getDecorView().setSystemUiVisibility(uiOptions);
                    }

                });
    }


    public void showToast(String message, int gravity) {
        // TextUtils.isEmpty is true for both null and empty strings, so neither one shows a toast.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showWithGravity(message, gravity);
    }

    public void showMessage(String message) {
        // The same null-or-empty guard as showToast, but the toast uses ToastUtils' default
        // position.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.show(message);
    }

}
