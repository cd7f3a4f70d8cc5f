package com.gallenia.libs.network.okhttp;

import java.io.IOException;

/**
 * Transport under a NetworkClient: posts one binary frame to a site and returns the answer.
 */
public abstract class AbstractClientAdapter {

    public abstract void updateReadTimeout(int timeout);

    public abstract void updateConnectTimeout(int timeout);

    public abstract void updateWriteTimeout(int timeout);

    /**
     * Sends data to http://address + path and returns the response body.
     */
    public abstract byte[] post(String address, String path, byte[] data) throws IOException;

    /**
     * Aborts every exchange in flight.
     */
    public abstract void cancelAll();
}
