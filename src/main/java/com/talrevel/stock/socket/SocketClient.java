/*
 * Keeps one line-based TCP connection to the quote server and reports its life to one listener on
 * the main thread. init and setListener come before connect, which starts run on a scheduled pool.
 * run connects, starts the heartbeat, then reads lines until the stream ends or fails. Writes go
 * one at a time through a single-thread writer. The timer field marks the live attempt: a run
 * whose pool has been replaced reports nothing and does not retry.
 */
package com.talrevel.stock.socket;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Quote push client: a TCP connection carrying one JSON text per line both ways (SocketProtocol).
 * Sends the heartbeat of its Options, reconnects 5 s after a drop until disconnect(), and calls its
 * listener on the main thread.
 */
public class SocketClient {

    /** Connection settings made by SocketProtocol: the heartbeat line and its period. */
    public static class Options {
        final String heartbeat;
        final long heartbeatSeconds;

        public Options(String heartbeat, long heartbeatSeconds) {
            this.heartbeat = heartbeat;
            this.heartbeatSeconds = heartbeatSeconds;
        }
    }

    private static final long RECONNECT_SECONDS = 5;

    /**
     * Every listener call is posted through this handler, so screens get callbacks on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String host;
    private int port;
    private Options options;
    private SocketListener listener;
    private volatile Socket socket;
    private volatile boolean connected;
    private volatile boolean closed;
    private ScheduledExecutorService timer;
    private ExecutorService writer;

    public void init(String host, int port, Options options) {
        this.host = host;
        this.port = port;
        this.options = options;
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void connect() {
        closed = false;
        if (timer == null) {
            timer = Executors.newScheduledThreadPool(2);
            writer = Executors.newSingleThreadExecutor();
        }
        timer.execute(this::run);
    }

    private void run() {
        // This attempt's pool; comparing it with timer later shows whether disconnect or a newer
        // attempt has replaced this run.
        final ScheduledExecutorService own;
        synchronized (this) {
            own = timer;
        }
        Socket s = new Socket();
        try {
            // Gives up after 10 seconds; the exception then takes the error, closed and retry path
            // below.
            s.connect(new InetSocketAddress(host, port), 10000);
            socket = s;
            connected = true;
            post(l -> l.onSocketConnected());
            if (options != null && options.heartbeat != null) {
                // The heartbeat runs on this attempt's own pool, so shutting that pool down also
                // stops it. With SocketProtocol's options the first beat goes 15 s after
                // connecting.
                own.scheduleAtFixedRate(() -> send(options.heartbeat), options.heartbeatSeconds,
                        options.heartbeatSeconds, TimeUnit.SECONDS);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine returns null when the server ends the stream, and throws once disconnect or
            // a failed write closes the socket.
            while (!closed && (line = reader.readLine()) != null) {
                final String message = line;
                post(l -> l.onSocketMessage(message));
            }
        } catch (Exception e) {
            if (isCurrent(own)) post(l -> l.onSocketError());
        } finally {
            connected = false;
            close(s);
        }
        // Only the attempt that still owns the pool reports the close and retries. shutdownNow
        // cancels the old heartbeat, so the retry needs a new pool. Each failed retry schedules
        // the next one 5 s later, until disconnect.
        if (isCurrent(own)) {
            post(l -> l.onSocketClosed());
            synchronized (this) {
                if (!closed && timer != null && timer == own) {
                    timer.shutdownNow();
                    timer = Executors.newScheduledThreadPool(2);
                    timer.schedule(this::run, RECONNECT_SECONDS, TimeUnit.SECONDS);
                }
            }
        }
    }

    public void send(String message) {
        if (message != null) send(message.concat("\n").getBytes(StandardCharsets.UTF_8));
    }

    public void send(final byte[] data) {
        final Socket s = socket;
        ExecutorService w = writer;
        // Data sent while not connected is dropped, not queued. connected is set before
        // onSocketConnected is posted, so sends from that callback go out.
        if (!connected || s == null || w == null || data == null) return;
        w.execute(() -> {
            try {
                OutputStream out = s.getOutputStream();
                out.write(data);
                out.flush();
            } catch (Exception e) {
                // Closing the socket makes the read loop in run throw, which reports the error and
                // starts the 5 s retry.
                close(s);
            }
        });
    }

    /** 断开后重新连接（连上后 listener 收到 onSocketConnected） */
    public synchronized void reconnect() {
        // disconnect nulls timer, so connect builds fresh pools, and the old run is no longer
        // current and stays silent.
        disconnect();
        connect();
    }

    /**
     * closed stops callbacks still waiting on the handler and stops any retry. shutdownNow cancels
     * the heartbeat and any scheduled run.
     */
    public synchronized void disconnect() {
        closed = true;
        connected = false;
        close(socket);
        socket = null;
        if (timer != null) timer.shutdownNow();
        if (writer != null) writer.shutdown();
        timer = null;
        writer = null;
    }

    private synchronized boolean isCurrent(ScheduledExecutorService t) {
        return !closed && t != null && timer == t;
    }

    private static void close(Socket s) {
        try {
            if (s != null) s.close();
        } catch (Exception ignored) {
        }
    }

    private interface Call {
        void on(SocketListener l);
    }

    private void post(final Call call) {
        mainHandler.post(() -> {
            SocketListener l = listener;
            // closed is read when the callback runs, not when it was posted, so messages queued
            // before disconnect are dropped.
            if (l != null && !closed) call.on(l);
        });
    }
}
