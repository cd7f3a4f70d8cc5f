/*
 * Sends binary bodies over OkHttp with POST and returns the body of a successful response. A
 * timeout update replaces the client with a copy made by newBuilder(). The copy shares the
 * dispatcher and connection pool, so cancelAll() also reaches calls started on the earlier client.
 */
package com.gallenia.libs.network.okhttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp transport: each frame is one POST of application/octet-stream.
 */
class OkHttpClientAdapter extends AbstractClientAdapter {

    private static final MediaType BINARY = MediaType.parse("application/octet-stream");

    /**
     * Replaced under the object's lock by the update methods and read under it in post().
     */
    private OkHttpClient mClient;

    OkHttpClientAdapter(NetworkConfig config) {
        mClient = new OkHttpClient.Builder()
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public synchronized void updateReadTimeout(int timeout) {
        mClient = mClient.newBuilder().readTimeout(timeout, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public synchronized void updateConnectTimeout(int timeout) {
        mClient = mClient.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public synchronized void updateWriteTimeout(int timeout) {
        mClient = mClient.newBuilder().writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public byte[] post(String address, String path, byte[] data) throws IOException {
        OkHttpClient client;
        // The client is read under the lock, but the call runs outside it, so a slow request does
        // not block timeout updates or cancelAll().
        synchronized (this) {
            client = mClient;
        }
        Request request = new Request.Builder()
                .url("http://" + address + (path == null ? "" : path))
                .tag(this)
                .post(RequestBody.create(BINARY, data))
                .build();
        // A call cancelled by cancelAll() ends here with an IOException.
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                // A non-2xx status is turned into an IOException, so AbstractRequest retries it
                // just like a connection failure.
                throw new IOException("HTTP " + response.code());
            }
            return response.body().bytes();
        } finally {
            // Closing in finally releases the connection on both the error path and the read path.
            response.close();
        }
    }

    @Override
    public synchronized void cancelAll() {
        mClient.dispatcher().cancelAll();
    }
}
