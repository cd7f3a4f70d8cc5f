package com.module.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.module.mvp.factory.ReflectionPresenterFactory;

import app.mvp.core.presenter.Presenter;
import app.presenter.holder.PresenterHolder;

/**
 * Fragment with a presenter (see MvpActivity) and visibility hooks: onLazyInitView once, the first
 * time the fragment is shown, then onSupportVisible / onSupportInvisible whenever it is shown or
 * hidden (resume / pause, show / hide, pager hint).
 */
public abstract class MvpFragment<P extends Presenter> extends Fragment implements MvpView<P> {

    private final PresenterHolder<P> presenterHolder = new PresenterHolder<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle lazyInitState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lazyInitState = savedInstanceState;
        restorePresenterState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterHolder.attachView(this);
        dispatchSupportVisible(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterHolder.stop();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchSupportVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(isVisibleToUser && !isHidden());
        }
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(lazyInitState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
    }

    /**
     * Called once, the first time the fragment is visible.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /**
     * Back pressed while this fragment is visible; true when it was handled here.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savePresenterState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenterHolder.destroy(getActivity() == null || !getActivity().isChangingConfigurations());
    }

    @Override
    public PresenterHolder<P> getPresenterHolder() {
        return presenterHolder;
    }
}
