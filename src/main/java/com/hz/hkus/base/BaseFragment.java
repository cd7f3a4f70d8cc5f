/*
 * Base fragment that inflates its layout once, keeps it in rootView and returns that same view on
 * later onCreateView calls, so ButterKnife binding and initView run only on the first inflation.
 * An optional StatusView switches between loading, error, empty and content states, and its
 * background follows the theme. Retries call loadData and then show loading. onDestroy closes the
 * loading dialog, unbinds the views and disposes every subscription held in disposables.
 */
package com.hz.hkus.base;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hz.hkus.R;
import com.hz.hkus.config.ThemeSettings;
import com.hz.hkus.widget.status.StatusListener;
import com.hz.hkus.widget.status.StatusView;
import com.talrevel.base.widget.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

/**
 * <p>
 * fragment 的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Nothing here clears this field, so one view tree is reused for the fragment's whole
     * lifetime.
     */
    protected View rootView;

    protected Unbinder unbinder;

    protected StatusView statusView;//加载提示状态控件

    private LoadingDialog loadingDialog;

    /**
     * Subscriptions added here are disposed together in onDestroy; after that, RxJava disposes
     * anything added to this container at once.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    private boolean hasLoaded = false;


    /**
     * 初始化控件
     *
     * @param parent 根布局
     */
    abstract protected void initView(View parent);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView(rootView);
        }

        return rootView;
    }


    /**
     * 初始化 数据显示可见与不可见的。
     */
    protected void initStatusView(View target) {
        if (null == statusView) {
            statusView = new StatusView.StatusLayoutBuilder(target)
                    .setBackgroundColor(ThemeSettings.getInstance().getThemeMode() == 2 ? R.color.C9_night : R.color.C9)
                    .setListener(new StatusListener() {
                        @Override
                        public void onRetry(View view) {
                            loadData();
                            showLoading();
                        }

                        @Override
                        public void onEmptyRetry(View view) {
                            loadData();
                            showLoading();
                        }
                    }).build();
        }
    }

    /**
     * 显示 加载 界面
     */
    protected void showLoading() {
        if (null == statusView) {
            return;
        }
        statusView.showLoading();
    }

    /**
     * 显示 加载失败 界面
     */
    protected void showError() {
        if (null == statusView) {
            return;
        }
        statusView.showError();
    }

    /**
     * 显示 没有数据 界面
     */
    protected void showEmpty() {
        if (null == statusView) {
            return;
        }
        statusView.showEmpty();
    }

    /**
     * 显示 数据 界面
     */
    protected void showContent() {
        if (null == statusView) {
            return;
        }
        statusView.showContent();
    }

    public void dismissLoadingDialog() {
        // Closes only a dialog that is showing; an error from dismiss is printed and ignored.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
        // Unbinding happens here rather than in onDestroyView because rootView and its bindings
        // live as long as the fragment. unbinder is null if no view was ever created.
        if (null != unbinder) {
            unbinder.unbind();
        }
        disposables.dispose();
    }

    /**
     * 请求服务器数据 比如网络请求 请求各种信息
     */
    abstract protected void loadData();

    /**
     * 获取fragment的layout布局Id
     */
    abstract protected int getLayoutId();

}
