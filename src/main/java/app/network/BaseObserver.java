/*
 * Adapts an RxJava observer into a callback base for single network requests. onStart shows a
 * loading dialog, each onNext value goes to onSuccess, and either terminal event hides the dialog.
 * Errors are mapped to an ApiErrorType, optionally shown as a toast, and handed to onApiError as
 * an ApiError; normal completion runs onFinish instead. The dialog is shown and hidden only when a
 * context was supplied and showLoading is true, so both must be set before subscribing.
 */
package app.network;

import android.content.Context;
import android.os.Looper;

import app.util3.DialogHelper;
import app.util3.Otherwise;
import app.util3.ToastUtil;
import app.util3.WithValue;

import com.talrevel.base.entity.ApiError;
import com.talrevel.base.network.ApiErrorType;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<T> {
    /**
     * A null context turns off the loading dialog in onStart, onComplete and onError, whatever
     * showLoading says.
     */
    public Context context;
    public boolean showErrorToast = true;
    public boolean showLoading = true;

    public BaseObserver(@Nullable Context context, boolean showErrorToast, boolean showLoading) {
        this.context = context;
        this.showErrorToast = showErrorToast;
        this.showLoading = showLoading;
    }

    /**
     * Flag form of the primary constructor: bit 1 of mask drops the context to null, bit 2 forces
     * showErrorToast to true and bit 4 forces showLoading to true; marker is ignored. Example:
     * mask 6 keeps the given context and makes both flags true.
     */
    public BaseObserver(Context context, boolean showErrorToast, boolean showLoading, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : context, (mask & 2) != 0 ? true : showErrorToast, (mask & 4) != 0 ? true : showLoading);
    }

    public final boolean getShowLoading() {
        return this.showLoading;
    }

    public final void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public final boolean getShowErrorToast() {
        return this.showErrorToast;
    }

    public final void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public abstract void onApiError(@NotNull ApiError apiError);

    public abstract void onFinish();

    public abstract void onSuccess(T t);

    @Override
    public final void onComplete() {
        if (this.context != null && this.showLoading) {
            DialogHelper.instance.dismissLoading();
        }
        // onFinish runs only on normal completion; the error path ends in onApiError and never
        // reaches it.
        onFinish();
    }

    @Override
    public final void onError(@NotNull Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        ApiErrorType apiErrorType;
        // The status code is compared against each known type's code in turn and the first match
        // wins; a status matching none of them, like any exception type not listed below, becomes
        // UNEXPECTED_ERROR.
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            if (code == ApiErrorType.INTERNAL_SERVER_ERROR.getCode()) {
                apiErrorType = ApiErrorType.INTERNAL_SERVER_ERROR;
            } else if (code == ApiErrorType.BAD_GATEWAY.getCode()) {
                apiErrorType = ApiErrorType.BAD_GATEWAY;
            } else if (code == ApiErrorType.NOT_FOUND.getCode()) {
                apiErrorType = ApiErrorType.NOT_FOUND;
            } else if (code == ApiErrorType.NETWORK_UNAUTHORIZED.getCode()) {
                apiErrorType = ApiErrorType.NETWORK_UNAUTHORIZED;
            } else if (code == ApiErrorType.GATEWAY_TIMEOUT.getCode()) {
                apiErrorType = ApiErrorType.GATEWAY_TIMEOUT;
            } else {
                apiErrorType = ApiErrorType.UNEXPECTED_ERROR;
            }
        } else if (e instanceof UnknownHostException) {
            apiErrorType = ApiErrorType.UNKNOWN_HOST;
        } else if (e instanceof ConnectException) {
            apiErrorType = ApiErrorType.NETWORK_NOT_CONNECT;
        } else if (e instanceof SocketTimeoutException) {
            apiErrorType = ApiErrorType.CONNECTION_TIMEOUT;
        } else {
            apiErrorType = ApiErrorType.UNEXPECTED_ERROR;
        }
        if (this.showErrorToast) {
            // The toast appears only when the error arrives on the main thread; on any other
            // thread the message is dropped, while onApiError still runs.
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                ToastUtil.INSTANCE.showCancel(apiErrorType.getMessage());
            }
            new WithValue<>(Unit.INSTANCE);
        } else {
            Otherwise otherwise = Otherwise.INSTANCE;
        }
        // The handler runs while the loading dialog is still up; it is dismissed only afterwards.
        onApiError(ApiError.Companion.transfer(apiErrorType));
        if (this.context != null && this.showLoading) {
            DialogHelper.instance.dismissLoading();
        }
    }

    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onStart() {
        if (this.context != null && this.showLoading) {
            if (this.context == null) {
                Intrinsics.throwNpe();
            }
            DialogHelper.instance.showDefaultLoading(this.context);
        }
    }

    /**
     * Bit 1 of mask replaces showErrorToast with true.
     */
    public BaseObserver(boolean showErrorToast, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : showErrorToast);
    }

    /**
     * Leaves context null, so this observer never shows the loading dialog even though showLoading
     * keeps its default of true.
     */
    public BaseObserver(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }
}
