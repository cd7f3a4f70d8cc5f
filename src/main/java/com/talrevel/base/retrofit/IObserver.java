/*
 * Callback contract for a request result: success gets the whole ResWrapper, failure an ApiError,
 * with toast and dialog flags the caller can read and set.
 */
package com.talrevel.base.retrofit;

import com.talrevel.base.entity.ApiError;

public interface IObserver<T> {
    void onSuccess(ResWrapper<T> t);

    void onFailure(ApiError apiError);

    void onFinish();

    boolean getShowToast();

    boolean getShowDialog();

    void setShowToast(boolean showToast);

    void setShowDialog(boolean showDialog);

    public final static class DefaultImpls {
        /**
         * An empty body, for implementers with nothing to do on finish.
         */
        public static <T> void onFinish(IObserver<T> observer) {
        }
    }
}
