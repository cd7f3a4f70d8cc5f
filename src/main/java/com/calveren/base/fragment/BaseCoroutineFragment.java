package com.calveren.base.fragment;

import android.os.Bundle;
import android.view.View;

import com.calveren.base.presenter.BaseCoroutinePresenter;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\b&\u0018\0*\f\b\0\u0010\u0002*\u0006\u0012\u0002\b\u00030\u00012\u00020\u00032\u00020\u0004B\u0007\u00a2\u0006\u0004\b\u0010\u0010\u000bJ\u0019\u0010\b\u001a\u00020\u00072\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0016\u00a2\u0006\u0004\b\b\u0010\tJ\u000f\u0010\n\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b\n\u0010\u000bR\u0016\u0010\u000f\u001a\u00020\f8\u0016@\u0016X\u0096\u0005\u00a2\u0006\u0006\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u0011", d2 = {"Lcom/calveren/base/fragment/BaseCoroutineFragment;", "Lcom/calveren/base/presenter/BaseCoroutinePresenter;", "P", "Ln/b/m0;", "Lcom/calveren/base/fragment/BaseFragment;", "Landroid/os/Bundle;", "savedInstanceState", "", "onCreate", "(Landroid/os/Bundle;)V", "onDestroy", "()V", "Lkotlin/coroutines/CoroutineContext;", "getCoroutineContext", "()Lkotlin/coroutines/CoroutineContext;", "coroutineContext", "<init>", "app_productYybRelease"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public abstract class BaseCoroutineFragment<P extends BaseCoroutinePresenter<?>> extends BaseFragment<P> implements CoroutineScope {

    public HashMap viewCache;

    @NotNull
    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        BaseCoroutinePresenter presenter = (BaseCoroutinePresenter) getPresenter();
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
