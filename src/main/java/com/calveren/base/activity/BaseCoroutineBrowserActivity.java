/*
 * Browser activity that is its own CoroutineScope, backed by a MainScope field. The presenter gets
 * this scope in onCreate, and coroutines launched on it are cancelled after super.onDestroy. It
 * also keeps an id-to-View cache that is built lazily.
 */
package com.calveren.base.activity;

import android.os.Bundle;
import android.view.View;

import com.calveren.base.presenter.BaseCoroutinePresenter;

import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Browser screen whose presenter launches on the activity's coroutine scope (cancelled in
 * onDestroy); the coroutine counterpart of BaseBrowserActivity.
 */
public abstract class BaseCoroutineBrowserActivity<P extends BaseCoroutinePresenter<?>> extends BaseBrowserActivity<P> implements CoroutineScope {
    /**
     * MainScope runs on the main thread with a supervisor job, so one failing child does not
     * cancel its siblings.
     */
    public final CoroutineScope coroutineScope = CoroutineScopeKt.MainScope();
    public HashMap viewCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        BaseCoroutinePresenter<?> presenter = getPresenter();
        if (presenter != null) {
            // This is set before super.onCreate, so the presenter already holds the scope while
            // the base onCreate runs.
            presenter.setViewCoroutine(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the job in getCoroutineContext, which is coroutineScope's job; coroutines
        // launched on it afterwards are cancelled at once.
        CoroutineScopeKt.cancel(this, null);
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null lookup is also stored as null, so an id that is not found is searched again on
        // every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        return coroutineScope.getCoroutineContext();
    }
}
