package com.module.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.module.mvp.factory.ReflectionPresenterFactory;

import app.mvp.core.presenter.Presenter;
import app.presenter.holder.PresenterHolder;

/**
 * DialogFragment with a presenter: the same lifecycle as MvpFragment.
 */
public abstract class MvpDialogFragment<P extends Presenter> extends androidx.fragment.app.DialogFragment implements MvpView<P> {

    private final PresenterHolder<P> presenterHolder = new PresenterHolder<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restorePresenterState(savedInstanceState);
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
