/*
 * Fragment counterpart of RxBaseActivity. It keeps one inflated root view for the fragment's whole
 * life, binds it with ButterKnife and registers with EventBus from onStart to onDestroy. It also
 * drives a PresenterDelegate from the lifecycle: state is saved under its own key and restored
 * only while no presenter exists, and destroy is told whether the host activity is finishing.
 */
package com.bramevan.library.view;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bramevan.library.factory.PresenterFactories;
import com.bramevan.library.factory.PresenterFactory;
import com.bramevan.library.presenter.BasePresenter;
import com.bramevan.library.rxjava.event.EventBus;
import com.bramevan.library.widget.tips.TipsHelper;
import com.bramevan.library.widget.tips.TipsHelperImpl;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class RxBaseFragment<P extends BasePresenter> extends RxFragment {
    private PresenterDelegate<P> presenterDelegate = new PresenterDelegate<>(PresenterFactories.create(getClass()));
    private static final String PRESENTER_STATE_KEY = "fragment_presenter_state";

    private View rootView;

    private Unbinder unbinder;

    private TipsHelper tipsHelper;

    @Override
    public void onStart() {
        super.onStart();
        //注册EventBus 来处理事件中心
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflation happens only once. Later calls, for example when the fragment comes back from
        // the back stack, reuse the same view hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Binding runs again on every call, so the stored unbinder always belongs to the latest
        // binding of this root view.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs on every view creation, including when the cached root is reused, so it
        // may run more than once on the same views.
        initView(view);
    }

    /**
     * 设置包裹contentView 的View
     * @param view 顶层部件
     */
    public void setTipView(View view) {
        // A null view is ignored; as in the activity, only the first non-null view creates the
        // helper.
        if (view == null){
            return;
        }
        if (tipsHelper == null) {
            tipsHelper = new TipsHelperImpl(getContext(), view);
        }
    }

    public TipsHelper getTipsHelper() {
        return tipsHelper;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setFactory(presenterFactory);
    }

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when there is a saved Bundle and getPresenter returns null, so a presenter
        // the delegate already holds is not overwritten.
        if(savedInstanceState != null && getPresenter() == null) {
            presenterDelegate.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.saveState());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterDelegate.detach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike RxBaseActivity, the flag here is whether the activity is finishing. A fragment
        // destroyed while its activity stays open therefore passes false.
        presenterDelegate.destroy(getActivity().isFinishing());
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 关联布局文件
     * @return 布局文件id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化view
     */
    protected abstract void initView(View root);

    /**
     * 简单请求数据
     */
    protected abstract void requestData();
}
