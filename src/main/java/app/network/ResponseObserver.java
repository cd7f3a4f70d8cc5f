/*
 * Observer base for responses wrapped in a ResWrapper. A wrapper with code 0 goes to onSuccess,
 * and any other code becomes an ApiError carrying the code, message and wrapper. Transport and
 * HTTP failures in onError are mapped to an ApiErrorType and reported through onApiError too. A
 * loading dialog is shown in onStart and dismissed on completion or error, only when a context
 * exists and showLoading is true. The flags are read through the ResultListener accessors, so a
 * subclass overriding them changes this behavior.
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
import com.talrevel.base.retrofit.ResWrapper;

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

public abstract class ResponseObserver<T> extends DisposableObserver<ResWrapper<T>> implements ResultListener<T> {
    public Context context;
    public boolean showErrorToast = true;
    public boolean showLoading = true;

    public ResponseObserver(@Nullable Context context, boolean showErrorToast, boolean showLoading) {
        this.context = context;
        setShowErrorToast(showErrorToast);
        setShowLoading(showLoading);
    }

    /**
     * Bit 1 of mask drops context to null, bit 2 forces showErrorToast true and bit 4 forces
     * showLoading true; for example mask 1 gives an observer with no loading dialog.
     */
    public ResponseObserver(Context context, boolean showErrorToast, boolean showLoading, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : context, (mask & 2) != 0 ? true : showErrorToast, (mask & 4) != 0 ? true : showLoading);
    }

    @Override
    public boolean getShowLoading() {
        return this.showLoading;
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public boolean getShowErrorToast() {
        return this.showErrorToast;
    }

    @Override
    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    @Override
    public final void onNext(@NotNull ResWrapper<T> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // Code 0 is the only success value; a business error with any other code still arrives
        // through onNext, not onError, and leaves the loading dialog up until onComplete.
        if (response.getCode() == 0) {
            onSuccess(response);
        } else {
            if (getShowErrorToast()) {
                if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                    // The server's message is toasted only on the main thread; the error callback
                    // runs either way.
                    ToastUtil.INSTANCE.showCancel(response.getMessage());
                }
                new WithValue<>(Unit.INSTANCE);
            } else {
                Otherwise otherwise = Otherwise.INSTANCE;
            }
            // The ApiError keeps the raw wrapper, so the handler can read more than the code and
            // message.
            onApiError(new ApiError(Integer.valueOf(response.getCode()), response.getMessage(), response));
        }
    }

    @Override
    public final void onComplete() {
        if (this.context != null && getShowLoading()) {
            DialogHelper.instance.dismissLoading();
        }
        // onFinish runs only after normal completion; onError does not call it.
        onFinish();
    }

    @Override
    public final void onError(@NotNull Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        ApiErrorType apiErrorType;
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
            } else if (code == ApiErrorType.NETWORK_NO_UNDERSTAND.getCode()) {
                apiErrorType = ApiErrorType.NETWORK_NO_UNDERSTAND;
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
        // no toast for 401 responses
        boolean shouldToast = getShowErrorToast() && apiErrorType.getCode() != 401;
        if (shouldToast) {
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                ToastUtil.INSTANCE.showCancel(apiErrorType.getMessage());
            }
            new WithValue<>(Unit.INSTANCE);
        } else {
            Otherwise otherwise = Otherwise.INSTANCE;
        }
        // The handler runs while the loading dialog is still showing; it is dismissed afterwards.
        onApiError(ApiError.Companion.transfer(apiErrorType));
        if (this.context != null && getShowLoading()) {
            DialogHelper.instance.dismissLoading();
        }
    }

    @Override
    public void onFinish() {
        // Delegates to the shared default, which does nothing; override to react to completion.
        ResultListener.ResultListenerDefaults.onFinish(this);
    }

    @Override
    public void onStart() {
        if (this.context != null && getShowLoading()) {
            if (this.context == null) {
                Intrinsics.throwNpe();
            }
            DialogHelper.instance.showDefaultLoading(this.context);
        }
    }

    public ResponseObserver(boolean showErrorToast, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : showErrorToast);
    }

    /**
     * Context stays null, so this observer never shows a loading dialog.
     */
    public ResponseObserver(boolean showErrorToast) {
        setShowErrorToast(showErrorToast);
    }
}
