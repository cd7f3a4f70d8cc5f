package com.module.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import com.module.mvp.factory.ReflectionPresenterFactory;

import app.mvp.core.presenter.Presenter;
import app.presenter.holder.PresenterHolder;

/**
 * Activity whose presenter comes from its RequiresPresenter annotation, survives configuration
 * changes, holds the activity while resumed and is destroyed when the activity finishes.
 */
public abstract class MvpActivity<P extends Presenter> extends AppCompatActivity implements MvpView<P> {

    private final PresenterHolder<P> presenterHolder = new PresenterHolder<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restorePresenterState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterHolder.attachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterHolder.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savePresenterState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenterHolder.destroy(!isChangingConfigurations());
    }

    /**
     * Back goes first to the visible MvpFragments, topmost first; when none of them takes it,
     * onBackPressedSupport does the activity's own back.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof MvpFragment && ((MvpFragment<?>) fragment).isSupportVisible()
                    && ((MvpFragment<?>) fragment).onBackPressedSupport()) {
                return;
            }
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    @Override
    public PresenterHolder<P> getPresenterHolder() {
        return presenterHolder;
    }
}
