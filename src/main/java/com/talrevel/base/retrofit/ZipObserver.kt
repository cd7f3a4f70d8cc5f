/*
 * Receives a single List<T> result from an RxJava stream and turns its lifecycle into callbacks:
 * onStart shows a loading dialog, onNext forwards the list to the abstract onSuccess, and
 * onComplete or onError dismiss the dialog. Errors are mapped to an ApiErrorType, optionally
 * toasted, and passed to onFailure as an ApiError. The dialog appears only when a context was
 * given and showDialog is true.
 */
package com.talrevel.base.retrofit

import android.content.Context
import android.os.Looper
import com.talrevel.base.entity.ApiError
import com.talrevel.base.network.ApiErrorType
import com.talrevel.base.util.CommonDiaUtil
import com.talrevel.base.util.Otherwise
import com.talrevel.base.util.ToastUtil
import com.talrevel.base.util.WithData
import io.reactivex.observers.DisposableObserver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class ZipObserver<T>
constructor(
    private var context: Context? = null,
    private var showToast: Boolean = true,
    private var showDialog: Boolean = true
) : DisposableObserver<List<T>>(), IObserver<T> {

    /**
     * Leaves context null and showDialog false, so observers built this way never show or dismiss
     * the loading dialog; only the error toast stays configurable.
     */
    constructor(showToast: Boolean = true) : this(showToast = showToast, showDialog = false)

    override fun getShowToast(): Boolean = showToast
    override fun setShowToast(show: Boolean) {
        this.showToast = show
    }

    override fun getShowDialog(): Boolean = showDialog
    override fun setShowDialog(show: Boolean) {
        this.showDialog = show
    }

    /**
     * Runs on subscribe; with no context nothing is shown, even if showDialog is true.
     */
    override fun onStart() {
        context?.let {
            if (showDialog) {
                CommonDiaUtil.showLoading(context!!)
            }
        }
    }

    /**
     * 订阅完成
     */
    final override fun onComplete() {
        context?.let {
            if (showDialog) {
                CommonDiaUtil.dismissLoading()
            }
        }
        // onFinish runs only after normal completion; the error path below does not call it.
        onFinish()
    }

    /**
     * 订阅失败
     */
    final override fun onError(e: Throwable) {
        val apiErrorType: ApiErrorType
        if (e is HttpException) {
            val httpException = e as HttpException
            val code = httpException.code()
            // Only the five listed HTTP status codes get their own type; any other code falls back
            // to UNEXPECTED_ERROR.
            apiErrorType = when (code) {
                ApiErrorType.INTERNAL_SERVER_ERROR.code -> ApiErrorType.INTERNAL_SERVER_ERROR
                ApiErrorType.BAD_GATEWAY.code -> ApiErrorType.BAD_GATEWAY
                ApiErrorType.NOT_FOUND.code -> ApiErrorType.NOT_FOUND
                ApiErrorType.NETWORK_UNAUTHORIZED.code -> ApiErrorType.NETWORK_UNAUTHORIZED
                ApiErrorType.GATEWAY_TIMEOUT.code -> ApiErrorType.GATEWAY_TIMEOUT
                else -> ApiErrorType.UNEXPECTED_ERROR
            }
        } else if (e is UnknownHostException) {
            apiErrorType = ApiErrorType.UNKNOWN_HOST
        } else if (e is ConnectException) {
            apiErrorType = ApiErrorType.NETWORK_NOT_CONNECT
        } else if (e is SocketTimeoutException) {
            apiErrorType = ApiErrorType.CONNECTION_TIMEOUT
        } else {
            apiErrorType = ApiErrorType.UNEXPECTED_ERROR
        }
        if (showToast) {
            // Toasts only from the main thread; on another thread the message is dropped but
            // onFailure is still called.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtil.normal(apiErrorType.message)
            }
            WithData(Unit)
        } else {
            Otherwise
        }
        onFailure(ApiError.transfer(apiErrorType))
        // Dismissal comes after onFailure, so the loading dialog is still visible while the
        // subclass handles the failure.
        context?.let {
            if (showDialog) {
                CommonDiaUtil.dismissLoading()
            }
        }
    }

    override fun onFinish() {
    }

    /**
     * Final, so every emitted list goes to the abstract onSuccess(List); the empty ResWrapper
     * overload below is not reached from here.
     */
    final override fun onNext(t: List<T>) {
        onSuccess(t)
    }

    override fun onSuccess(t: ResWrapper<T>) {
    }

    abstract fun onSuccess(data: List<T>)
}
