/*
 * Gives a presenter-backed fragment its own main-thread coroutine scope, which is handed to the
 * presenter in onCreate and cancelled in onDestroy. It also caches view lookups by id until the
 * view is destroyed.
 */
package com.calveren.base.fragment;

import android.os.Bundle;
import android.view.View;

import com.calveren.base.presenter.BaseCoroutinePresenter;

import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseCoroutineFragment<P extends BaseCoroutinePresenter<?>> extends BaseFragment<P> implements CoroutineScope {

    public HashMap viewCache;

    @NotNull
    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    /**
     * MainScope runs on the main dispatcher, and getCoroutineContext delegates here, so cancelling
     * this fragment as a scope cancels this scope's job.
     */
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        BaseCoroutinePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.setViewCoroutine(this);
        }
        super.onCreate(savedInstanceState);
    }
    @Override public void onDestroy() {
        super.onDestroy();
        CoroutineScopeKt.cancel(this, null);
    }
    public void clearViewCache(){
        if(this.viewCache!=null){
            viewCache.clear();
        }
    }
    /**
     * Checks the cache first and falls back to findViewById on the current view, returning null
     * uncached when there is no view yet. A null lookup is stored, but the next call treats it as
     * a miss and searches again.
     */
    public View findCachedView(int viewId){
        if(this.viewCache==null){
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(viewId);
        if(view==null){
            View parentView = getView();
            if(parentView==null){
                return null;
            }
            view = parentView.findViewById(viewId);
            viewCache.put(viewId,view);
        }
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
