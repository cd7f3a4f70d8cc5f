package com.gallenia.libs.network;

/**
 * Told of a request's stages (AbstractNetworkHelper forwards each to its view).
 */
public interface INetworkHelper {
    void requestStart();

    void requestFinish();

    void requestFailure();

    void requestSuccess();

    void decodeFailure();
}
