package com.module.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.module.mvp.factory.ReflectionPresenterFactory;

import app.mvp.core.factory.PresenterFactory;
import app.mvp.core.presenter.Presenter;
import app.presenter.holder.PresenterHolder;
import app.presenter.holder.PresenterOwner;

/**
 * Bottom sheet dialog fragment with a presenter: the same lifecycle as MvpFragment.
 */
public abstract class MvpBottomSheetDialogFragment<P extends Presenter> extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements PresenterOwner<P> {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterHolder<P> presenterHolder = new PresenterHolder<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBundle(PRESENTER_STATE_KEY) != null) {
            presenterHolder.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterHolder.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterHolder.stop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterHolder.saveState());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenterHolder.destroy(getActivity() == null || !getActivity().isChangingConfigurations());
    }

    @Override
    public P getPresenter() {
        return presenterHolder.getOrCreatePresenter();
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> factory) {
        presenterHolder.setPresenterFactory(factory);
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterHolder.getPresenterFactory();
    }
}
