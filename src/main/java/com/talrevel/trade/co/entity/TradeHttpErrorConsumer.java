/*
 * Adapts a consumer of weakly held HTTP errors to a simpler hook. It does nothing when the
 * reference or its referent is null, and otherwise passes the wrapper to the overload that
 * subclasses override. Exceptions thrown from that overload are printed and not passed back to the
 * caller.
 */
package com.talrevel.trade.co.entity;

import com.talrevel.base.entity.HttpErrorWrapper;

import app.interceptor.TaggedConsumer;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TradeHttpErrorConsumer extends TaggedConsumer<WeakReference<HttpErrorWrapper>> {

    @Override
    public void accept(@Nullable WeakReference<HttpErrorWrapper> t) {
        // The referent is read twice; if it is collected between the two reads, throwNpe raises an
        // exception that the catch below swallows.
        if ((t != null ? t.get() : null) != null) {
            try {
                HttpErrorWrapper httpErrorWrapper = t.get();
                if (httpErrorWrapper == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkExpressionValueIsNotNull(httpErrorWrapper, "t.get()!!");
                accept(httpErrorWrapper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The default body only checks for null, so a subclass that does not override this ignores
     * errors.
     */
    public void accept(@NotNull HttpErrorWrapper t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
    }
}
