/*
 * Dialog fragment that is its own CoroutineScope through a MainScope field. The presenter gets the
 * scope before super.onCreate, the scope is cancelled after super.onDestroy, and the context from
 * onAttach is kept in mContext. Views are looked up under the fragment's root and cached by id
 * until onDestroyView clears the cache.
 */
package com.calveren.base.dialog;

import android.content.Context;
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
 * Dialog fragment whose presenter launches on the dialog's own coroutine scope (cancelled in
 * onDestroy), with the host context in mContext and a cache of looked-up views.
 */
public abstract class BaseCoroutineDialogFragment<P extends BaseCoroutinePresenter<?>, T extends BaseCoroutineDialogFragment> extends BaseDialogFragment<P, T> implements CoroutineScope {

    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    public HashMap viewCache;
    public Context mContext;

    @NotNull
    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        BaseCoroutinePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.setViewCoroutine(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This ends every coroutine started on this scope, and a cancelled MainScope cannot be
        // started again.
        CoroutineScopeKt.cancel(this, null);
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View parentView = getView();
            // Before the view is created or after it is destroyed, this returns null and caches
            // nothing, so the next call tries again.
            if (parentView == null) {
                return null;
            }
            view = parentView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view hierarchy has new View objects, so the cached ones from the old
        // hierarchy are dropped here.
        clearViewCache();
    }
}
