/*
 * Does the same as the plain coroutine activity, but on top of BaseToolbarActivity. It passes
 * itself to the presenter before super.onCreate, cancels its MainScope-backed context after
 * super.onDestroy, and caches findViewById results in a lazily created map.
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

public abstract class BaseCoroutineToolbarActivity<P extends BaseCoroutinePresenter<?>> extends BaseToolbarActivity<P> implements CoroutineScope {
    public final CoroutineScope coroutineScope = CoroutineScopeKt.MainScope();
    public HashMap viewCache;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter gets the scope before super.onCreate, so it is set by the time the toolbar
        // and initView are built.
        BaseCoroutinePresenter<?> presenter = getPresenter();
        if (presenter != null) {
            presenter.setViewCoroutine(this);
        }
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        // Coroutines are cancelled only after the toolbar base has finished its own onDestroy.
        super.onDestroy();
        // 取消该作用域内的协程
        CoroutineScopeKt.cancel(this, null);
    }
    
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
    
    /**
     * An id that finds no view is stored as null, so every call for that id looks it up again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        // Delegating to the MainScope makes launches in this activity run on the main dispatcher,
        // under the job that onDestroy cancels.
        return coroutineScope.getCoroutineContext();
    }
    
    public BaseCoroutineToolbarActivity() {
        super();
    }
}
