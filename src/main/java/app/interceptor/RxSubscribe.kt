/*
 * Kotlin extensions that forward each argument, in order, to a SubscribeKt function and return its
 * result. The variants differ in stream type (a ResWrapper of T or a plain T), in which of
 * fragment, tag and trigger they take, and in their defaults. The Default forms pass
 * isBlockedEvent in the trigger position. commonSubscribeDefault's target has no trigger, so it
 * wraps onError itself.
 */
package app.interceptor

import android.content.Context
import androidx.fragment.app.Fragment
import com.talrevel.base.entity.ApiError
import com.talrevel.base.retrofit.ResWrapper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

// Extension forms of the SubscribeKt helpers for the Kotlin callers (named arguments, the same
// defaults as SubscribeKt's *Default bridges).

fun <T> Observable<ResWrapper<T>>.normalSubscribe(
    onSuccess: ((ResWrapper<T>) -> Unit)? = null,
    onError: ((ApiError) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    context: Context? = null,
    fragment: Fragment? = null,
    showLoading: Boolean = true,
    showErrorToast: Boolean = true,
    tag: String = "tag_1",
    trigger: Boolean = true
): Disposable = SubscribeKt.normalSubscribe(this, onSuccess, onError, onFinish, context, fragment, showLoading, showErrorToast, tag, trigger)

/**
 * showLoading defaults to false here but to true in the other forms, and there is no tag
 * parameter.
 */
fun <T> Observable<T>.robotSubscribe(
    onSuccess: ((T) -> Unit)? = null,
    onError: ((ApiError) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    context: Context? = null,
    fragment: Fragment? = null,
    showLoading: Boolean = false,
    showErrorToast: Boolean = true,
    trigger: Boolean = true
) = SubscribeKt.robotSubscribe(this, onSuccess, onError, onFinish, context, fragment, showLoading, showErrorToast, trigger)

/**
 * Takes no fragment, tag or trigger, which is why commonSubscribeDefault routes its errors itself.
 */
fun <T> Observable<T>.commonSubscribe(
    onSuccess: ((T) -> Unit)? = null,
    onError: ((ApiError) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    context: Context? = null,
    showLoading: Boolean = true,
    showErrorToast: Boolean = true
) = SubscribeKt.commonSubscribe(this, onSuccess, onError, onFinish, context, showLoading, showErrorToast)

/**
 * The default tag is "tag_4" instead of "tag_1", and the stream is any T rather than a ResWrapper.
 */
fun <T> Observable<T>.t1Subscribe(
    onSuccess: ((T) -> Unit)? = null,
    onError: ((ApiError) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    context: Context? = null,
    fragment: Fragment? = null,
    showLoading: Boolean = true,
    showErrorToast: Boolean = true,
    tag: String = "tag_4",
    trigger: Boolean = true
) = SubscribeKt.t1Subscribe(this, onSuccess, onError, onFinish, context, fragment, showLoading, showErrorToast, tag, trigger)

// The *Default forms of the hx screens: isBlockedEvent decides whether an API error also goes to the
// ErrorHub consumer of the tag (trigger of normalSubscribe).
fun <T> Observable<ResWrapper<T>>.normalSubscribeDefault(
    onSuccess: ((ResWrapper<T>) -> Unit)? = null,
    onError: ((ApiError) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    context: Context? = null,
    fragment: Fragment? = null,
    showLoading: Boolean = true,
    showErrorToast: Boolean = true,
    tag: String = "tag_1",
    isBlockedEvent: Boolean = true
): Disposable = SubscribeKt.normalSubscribe(this, onSuccess, onError, onFinish, context, fragment, showLoading, showErrorToast, tag, isBlockedEvent)

/**
 * The wrapper lambda is always passed as onError, so SubscribeKt gets a handler even when the
 * caller gave none.
 */
fun <T> Observable<ResWrapper<T>>.commonSubscribeDefault(
    onSuccess: ((ResWrapper<T>) -> Unit)? = null,
    onError: ((ApiError) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    context: Context? = null,
    showLoading: Boolean = true,
    showErrorToast: Boolean = true,
    isBlockedEvent: Boolean = true
) = SubscribeKt.commonSubscribe(this, onSuccess, { error: ApiError ->
    if (isBlockedEvent) ErrorHub.companion.getInstance().emitError("tag_1", error, context, null)
    // ErrorHub gets the error first, under the fixed tag "tag_1" with null as the last argument;
    // the caller's onError, if any, runs after it.
    onError?.invoke(error)
}, onFinish, context, showLoading, showErrorToast)
