package com.calveren.base.activity;

import android.os.Bundle;
import android.view.View;

import com.calveren.base.presenter.BaseCoroutinePresenter;

import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;

import m.b0;

import n.b.m0;
import n.b.n0;

import q.d.a.d;
import q.d.a.e;

@b0(bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\b&\u0018\0*\f\b\0\u0010\u0002*\u0006\u0012\u0002\b\u00030\u00012\u00020\u00032\u00020\u0004B\u0007\u00a2\u0006\u0004\b\u0010\u0010\u000bJ\u0019\u0010\b\u001a\u00020\u00072\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0014\u00a2\u0006\u0004\b\b\u0010\tJ\u000f\u0010\n\u001a\u00020\u0007H\u0014\u00a2\u0006\u0004\b\n\u0010\u000bR\u0016\u0010\u000f\u001a\u00020\f8\u0016@\u0016X\u0096\u0005\u00a2\u0006\u0006\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u0011", d2 = {"Lcom/calveren/base/activity/BaseCoroutineActivity;", "Lcom/calveren/base/presenter/BaseCoroutinePresenter;", "P", "Ln/b/m0;", "Lcom/calveren/base/activity/BaseActivity;", "Landroid/os/Bundle;", "savedInstanceState", "", "onCreate", "(Landroid/os/Bundle;)V", "onDestroy", "()V", "Lkotlin/coroutines/CoroutineContext;", "getCoroutineContext", "()Lkotlin/coroutines/CoroutineContext;", "coroutineContext", "<init>", "app_productYybRelease"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public abstract class BaseCoroutineActivity<P extends BaseCoroutinePresenter<?>> extends BaseActivity<P> implements m0 {
    public final m0 coroutineScope = n0.b();
    public HashMap viewCache;
    
    @Override
    public void onCreate(@e Bundle savedInstanceState) {
        BaseCoroutinePresenter<?> presenter = (BaseCoroutinePresenter<?>) getPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消该作用域内的协程
        n0.f(this, null, 1, null);
    }
    
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
    
    @Override
    @d
    public CoroutineContext N() {
        return coroutineScope.N();
    }
    
    public BaseCoroutineActivity() {
        super();
    }
}
