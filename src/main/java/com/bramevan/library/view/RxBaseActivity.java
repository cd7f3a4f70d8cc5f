/*
 * Base activity that ties a PresenterDelegate to the activity lifecycle, binds views with
 * ButterKnife and registers with the library's EventBus. Subclasses supply the layout and the view
 * setup. The presenter is attached between onResume and onPause, and its state travels in the
 * saved Bundle. It is destroyed with the activity, with a false flag across configuration changes.
 */
package com.bramevan.library.view;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bramevan.library.factory.PresenterFactories;
import com.bramevan.library.factory.PresenterFactory;
import com.bramevan.library.presenter.BasePresenter;
import com.bramevan.library.rxjava.event.EventBus;
import com.bramevan.library.widget.tips.TipsHelper;
import com.bramevan.library.widget.tips.TipsHelperImpl;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public abstract class RxBaseActivity<P extends BasePresenter> extends RxAppCompatActivity {
    private static final String PRESENTER_STATE_KEY = "presenter_state";
    /**
     * getClass() returns the concrete subclass even during construction, so the factory is looked
     * up for that subclass, not for RxBaseActivity.
     */
    private PresenterDelegate<P> presenterDelegate = new PresenterDelegate<>(PresenterFactories.create(getClass()));

    private Unbinder unbinder;

    protected TipsHelper tipsHelper;

    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory){
        presenterDelegate.setFactory(presenterFactory);
    }


    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    public RxBaseActivity() {
        super();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up the bound views in
        // it, and before initView uses them.
        setContentView(getLayout());
        if(savedInstanceState != null) {
            // Presenter state is restored only when the activity is recreated from a saved Bundle.
            presenterDelegate.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.saveState());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.attach(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterDelegate.detach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The argument is false during a configuration change such as rotation, and true
        // otherwise.
        presenterDelegate.destroy(!isChangingConfigurations());
        if(unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 关联布局文件
     * @return 获取布局id
     */
    protected abstract int getLayout();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 简单请求数据
     */
    protected abstract void requestData();

    /**
     * 设置包裹contentView 的View
     * @param view 顶层部件
     */
    public void setTipView(View view) {
        // Only the first call creates the helper, and later calls with another view are ignored.
        // getTipsHelper returns null until this has been called.
        if (tipsHelper == null) {
            tipsHelper = new TipsHelperImpl(this, view);
        }
    }

    public TipsHelper getTipsHelper() {
        return tipsHelper;
    }
}
