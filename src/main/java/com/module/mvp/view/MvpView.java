package com.module.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.mvp.core.factory.PresenterFactory;
import app.mvp.core.presenter.Presenter;
import app.presenter.holder.PresenterHolder;
import app.presenter.holder.PresenterOwner;

/**
 * The presenter wiring the Mvp* view bases share: their PresenterHolder keeps its state under one key
 * of the view's saved state, and the PresenterOwner methods go to the holder.
 */
public interface MvpView<P extends Presenter> extends PresenterOwner<P> {

    String PRESENTER_STATE_KEY = "presenter_state";

    PresenterHolder<P> getPresenterHolder();

    default void restorePresenterState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBundle(PRESENTER_STATE_KEY) != null) {
            getPresenterHolder().restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    default void savePresenterState(Bundle outState) {
        outState.putBundle(PRESENTER_STATE_KEY, getPresenterHolder().saveState());
    }

    @Override
    default P getPresenter() {
        return getPresenterHolder().getOrCreatePresenter();
    }

    @Override
    default void setPresenterFactory(PresenterFactory<P> factory) {
        getPresenterHolder().setPresenterFactory(factory);
    }

    @Override
    default PresenterFactory<P> getPresenterFactory() {
        return getPresenterHolder().getPresenterFactory();
    }
}
