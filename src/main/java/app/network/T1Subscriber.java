package app.network;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

/**
 * Observer of the T+1 follow requests: same loading dialog and transport-error handling as
 * BaseObserver; the T+1 envelope (errorCode / errorMsg) is read by the callers.
 */
public abstract class T1Subscriber<T> extends BaseObserver<T> {
    public T1Subscriber(@Nullable Context context, boolean showErrorToast, boolean showLoading) {
        super(context, showErrorToast, showLoading);
    }
}
