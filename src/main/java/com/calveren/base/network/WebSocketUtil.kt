/*
 * Opens OkHttp WebSockets through one process-wide instance and turns each connection's listener
 * callbacks into WebSocketEvent values on that connection's channel. initWebSocket creates the
 * socket and then completes a deferred holder. Each callback launches a coroutine that awaits this
 * holder before sending, so events raised before newWebSocket returns still reach the channel. All
 * connections share one client with a 5000 ms ping interval and one single-thread executor for
 * outgoing writes.
 */
package com.calveren.base.network

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import app.net.SslUtils
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class WebSocketUtil private constructor() {

    /**
     * type holds one of the EVENT_ constants; message is empty for open, closed and failure
     * events, and throwable is set only by the failure callback.
     */
    data class WebSocketEvent(var type: Int, var message: String, var throwable: Throwable? = null)

    companion object {
        const val EVENT_OPEN = 1
        const val EVENT_MESSAGE = 2
        const val EVENT_CLOSED = 3
        const val EVENT_FAILURE = 4

        @Volatile
        @JvmField
        var INSTANCE: WebSocketUtil? = null

        @JvmStatic
        fun getInstance(): WebSocketUtil {
            // 第一次检查
            if (INSTANCE == null) {
                // 第二次检查
                synchronized(WebSocketUtil::class.java) {
                    // The second check under the class lock stops two threads that both saw null
                    // from each creating an instance, and @Volatile makes the new INSTANCE visible
                    // to threads that skip the lock.
                    if (INSTANCE == null) {
                        INSTANCE = WebSocketUtil()
                    }
                }
            }
            return INSTANCE!!
        }

    }


    /**
     * 创建 OkHttpClient 实例。
     */
    private var client: OkHttpClient

    /**
     * 创建的 Executor，用于发送 WebSocket 的数据
     *
     */
    private val writeExecutor = Executors.newSingleThreadExecutor()

    init {
        // With a ping interval set, OkHttp pings the peer every 5000 ms and reports a missed pong
        // through onFailure.
        client = OkHttpClient.Builder()
            .pingInterval(5000, TimeUnit.MILLISECONDS)
            .sslSocketFactory(
                SslUtils.createDefaultSslConfig().socketFactory,
                SslUtils.createDefaultSslConfig().trustManager
            )
            .build()
    }

    private fun getRequest(url: String): Request {
        return Request.Builder()
            .get()
            .url(url)
            .build()
    }

    /**
     * WebSocket 及其事件通道。
     */
    class WebSocketHolder(val webSocket: WebSocket) {
        /**
         * A Channel built without a capacity is a rendezvous channel, so each sending coroutine
         * stays suspended until the consumer receives its event.
         */
        val events = Channel<WebSocketEvent>()
    }

    /**
     * 连接到 [url]，回调事件发送到返回的 [WebSocketHolder] 的事件通道。
     */
    suspend fun initWebSocket(url: String): WebSocketHolder {
        // Callbacks can run on OkHttp threads before newWebSocket returns, so they wait on this
        // deferred instead of reading a holder that does not yet exist.
        val holder = CompletableDeferred<WebSocketHolder>()

        val webSocket = client.newWebSocket(getRequest(url), object : WebSocketListener() {

            override fun onOpen(webSocket: WebSocket, response: Response) {
                GlobalScope.launch(Dispatchers.Unconfined) {
                    holder.await().events.send(WebSocketEvent(EVENT_OPEN, ""))
                }
                // 发送一次 Ping 消息，然后休眠5秒
                writeExecutor.execute {
                    try {
                        webSocket.send("{\"ping\":123456}")
                        // The sleep keeps the single writer thread busy for 5000 ms, so any task
                        // queued on writeExecutor in that time starts only afterwards.
                        Thread.sleep(5000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // 发送消息文本事件到事件通道
                GlobalScope.launch(Dispatchers.Unconfined) {
                    // Each callback launches its own coroutine, so the listener thread never waits
                    // on the rendezvous send. The callback waits for the holder completed after
                    // newWebSocket returns.
                    holder.await().events.send(WebSocketEvent(EVENT_MESSAGE, text))
                }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                // 发送消息字节事件到事件通道
                GlobalScope.launch(Dispatchers.Unconfined) {
                    // The frame's bytes are decoded as UTF-8 text, as consumers parse it like a text frame.
                    holder.await().events.send(WebSocketEvent(EVENT_MESSAGE, bytes.utf8()))
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // 发送失败事件到事件通道
                GlobalScope.launch {
                    // Without a dispatcher argument this coroutine runs on Dispatchers.Default,
                    // unlike the Unconfined message callbacks.
                    holder.await().events.send(WebSocketEvent(EVENT_FAILURE, "", t))
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // 发送连接终止事件到事件通道
                GlobalScope.launch {
                    // Because send suspends until the event is received, the close below runs only
                    // after the consumer has taken the closed event.
                    holder.await().events.send(WebSocketEvent(EVENT_CLOSED, ""))
                    // No event follows a close, so the channel ends and the consumer's loop returns.
                    holder.await().events.close()
                }
            }
        })

        val holderT = WebSocketHolder(webSocket)
        // Completing the deferred resumes every callback coroutine suspended in holder.await().
        holder.complete(holderT)

        return holderT
    }

}
