/*
 * Base activity that sets the content view from getLayoutId, binds views with ButterKnife and
 * colours the status bar by theme before calling initData, so subclasses find bound views ready.
 * An optional StatusView, built by initStatusView around a target view, switches between loading,
 * error, empty and content states. Its retry callbacks call the subclass's loadData and then show
 * loading. The show methods do nothing until initStatusView has run.
 */
package com.hz.hkus.base;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.hz.hkus.R;
import com.hz.hkus.config.ThemeSettings;
import com.hz.hkus.widget.status.StatusListener;
import com.hz.hkus.widget.status.StatusView;
import com.talrevel.stock.util.StatusBarHelper;
import com.talrevel.base.widget.LoadingDialog;

/**
 * <p>
 * activity 的基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until initStatusView runs; each of the four show methods checks it first.
     */
    protected StatusView statusView;//加载提示状态控件
    private LoadingDialog loadingDialog;

    public void dismissLoadingDialog() {
        // Only a dialog that is on screen is closed and released; an exception from dismiss is
        // printed and swallowed so teardown continues.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds and before initData looks up views, so
        // these steps cannot be reordered.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setupStatusBar();
        initData(savedInstanceState);
    }

    /**
     * 设置状态栏颜色和图标，按主题模式（夜间模式为 2）区分
     * API 23 以下不做处理
     */
    protected void setupStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        int themeMode = ThemeSettings.getInstance().getThemeMode();
        // Mode 2 gets the night colour with light icons; any other value, including an unknown
        // one, gets the day colour with dark icons.
        if (themeMode == 2) {
            StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.C9_night));
            StatusBarHelper.setLightStatusIcons(this);
        } else {
            StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.C9));
            StatusBarHelper.setDarkStatusIcons(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog while the window still exists, before the framework tears the activity
        // down.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * 初始化 数据显示可见与不可见的。
     */
    protected void initStatusView(View target) {
        // Built only once; a later call with a different target keeps the first StatusView.
        if (null == statusView) {
            statusView = new StatusView.StatusLayoutBuilder(target)
                    .setListener(new StatusListener() {
                        @Override
                        public void onRetry(View view) {
                            // A failed load and an empty result retry the same way: start
                            // loadData, then show the loading state.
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

    abstract protected int getLayoutId();

    /**
     * Run by the StatusView retry callbacks; the subclass decides what a reload means.
     */
    abstract protected void loadData();

}
