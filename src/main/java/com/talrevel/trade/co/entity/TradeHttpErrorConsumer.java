package com.talrevel.trade.co.entity;

import com.talrevel.base.entity.HttpErrorWrapper;

import app.interceptor.TaggedConsumer;

import java.lang.ref.WeakReference;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b&\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\t\u0010\nJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001f\u0010\u0005\u001a\u00020\u00042\u000e\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0007H\u0016\u00a2\u0006\u0004\b\u0005\u0010\b\u00a8\u0006\u000b", d2 = {"Lcom/talrevel/trade/co/entity/TradeHttpErrorConsumer;", "Lj/s/d/b/a/a;", "Lcom/talrevel/base/entity/HttpErrorWrapper;", "t", "", "accept", "(Lcom/talrevel/base/entity/HttpErrorWrapper;)V", "Ljava/lang/ref/WeakReference;", "(Ljava/lang/ref/WeakReference;)V", "<init>", "()V", "Module-Trade_release"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public abstract class TradeHttpErrorConsumer extends TaggedConsumer<WeakReference<HttpErrorWrapper>> {

    @Override
    public void accept(@Nullable WeakReference<HttpErrorWrapper> t) {
        if ((t != null ? t.get() : null) != null) {
            try {
                HttpErrorWrapper httpErrorWrapper = t.get();
                if (httpErrorWrapper == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkExpressionValueIsNotNull(httpErrorWrapper, "t.get()!!");
                accept(httpErrorWrapper);
            } catch (Exception unused) {
            }
        }
    }

    public void accept(@NotNull HttpErrorWrapper t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
    }
}
