/*
 * Base presenter that runs suspend requests on Dispatchers.IO from jobs launched in viewCoroutine,
 * then hands results or ApiException failures to callbacks. launch makes one request with optional
 * retry and a loading dialog, launchLoop polls until its Job is cancelled, and launchWebSocket
 * wraps a socket session. All three go through launchMain, so viewCoroutine must be assigned
 * before any of them is called, and cancelling that scope cancels every job started here.
 */
package com.calveren.base.presenter

import com.calveren.base.entity.BaseEntity
import com.talrevel.base.network.exception.ApiException
import com.calveren.base.network.WebSocketUtil
import app.mvp.core.presenter.Presenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

open class BaseCoroutinePresenter<View> : Presenter<View>() {
    /**
     * Reading this lateinit property before it is assigned throws, so launchMain fails until a
     * scope is set.
     */
    lateinit var viewCoroutine: CoroutineScope

    var viewContext: View? = null
    /**
     * Keeps the attached view so launch can show a loading dialog when that view is a
     * FragmentActivity.
     */
    override fun onAttachView(view: View?) {
        super.onAttachView(view)
        viewContext = view
    }

    fun closeJob(job: Job?) {
        job?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    fun closeWebSocket(webSocketHolder: WebSocketUtil.WebSocketHolder?) {
        // Code 1000 is the WebSocket normal-closure status; a null holder or socket is ignored.
        webSocketHolder?.webSocket?.close(1000, "close")
    }

    fun <T> launch(
        before: () -> Unit = { },
        block: suspend CoroutineScope.() -> BaseEntity<T>,
        success: (entity: BaseEntity<T>) -> Unit = { },
        error: (e: ApiException) -> Unit = { },
        complete: () -> Unit = { },
        isRetry: Boolean = false,
        retryTime: Int = 3,
        retryDelay: Long = 1000,
        showLoading: Boolean = false
    ) {
        // showLoading: the loading dialog over the view's activity until the call ends.
        val loadingOn = (viewContext as? androidx.fragment.app.FragmentActivity)?.takeIf { showLoading }
        launchMain {
            try {
                before()
                loadingOn?.let { app.chart.LoadingDialogHelper.show(it.supportFragmentManager) }
                val result = withContext(Dispatchers.IO) {
                    val request: suspend () -> BaseEntity<T> = { block() }
                    // Failed attempts are repeated up to retryTime times; the last attempt's failure propagates
                    var times = 0
                    // With isRetry true and retryTime 3, up to three attempts are caught, each
                    // followed by retryDelay, and then a fourth attempt runs unguarded: four calls
                    // and 3000 ms of waiting at the defaults. With isRetry false the loop is
                    // skipped and request runs once.
                    while (isRetry && times < retryTime) {
                        try {
                            return@withContext request()
                        } catch (e: Exception) {
                            times++
                            delay(retryDelay)
                        }
                    }
                    request()
                }
                success(result)
            } catch (e: ApiException) {
                error(e)
            } catch (e: CancellationException) {
                // Rethrown before the generic Exception branch so cancellation ends the coroutine
                // instead of reaching error.
                throw e
            } catch (e: Exception) {
                error(ApiException.handleException(e))
            } finally {
                // Runs after success, after an error, and also when the job is cancelled.
                loadingOn?.let { app.chart.LoadingDialogHelper.dismiss() }
                complete()
            }
        }
    }

    fun <T> launchLoop(
        block: suspend CoroutineScope.() -> BaseEntity<T>,
        success: (entity: BaseEntity<T>) -> Unit = { },
        error: (e: ApiException) -> Unit = { },
        loopDelay: Long
    ): Job = launchMain {
        // Only cancelling the returned Job ends this loop. A failure is passed to error as an
        // ApiException and polling goes on.
        while (isActive) {
            try {
                success(withContext(Dispatchers.IO) { block() })
            } catch (e: ApiException) {
                error(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error(ApiException.handleException(e))
            }
            // The loop waits loopDelay after failures too, and a cancelled loop usually stops
            // here.
            delay(loopDelay)
        }
    }

    fun launchMain(block: suspend CoroutineScope.() -> Unit): Job = viewCoroutine.launch(block = block)

    fun <T> launchWebSocket(
        url: String,
        type: Type,
        init: (holder: WebSocketUtil.WebSocketHolder) -> Unit = { },
        message: (entity: T) -> Unit = { },
        error: (e: ApiException) -> Unit = { },
        closed: () -> Unit = { },
        completed: () -> Unit = { },
    ): Job =
        launchMain {
            try {
                // Errors from runWebSocket are rethrown so the catch below passes them to error;
                // closed runs only when runWebSocket returns normally.
                runWebSocket(url, init, type, message, { }, { throw it as ApiException }, { })
                closed()
            } catch (e: ApiException) {
                error(e)
            } finally {
                // Runs after closed, after error, and on cancellation.
                completed()
            }
        }
}
