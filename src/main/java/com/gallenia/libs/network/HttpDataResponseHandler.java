/*
 * Receives the outcome of one request: its start, success with the decoded package or a failure
 * type and message, and its finish.
 */
package com.gallenia.libs.network;

import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * Simple outcome of one request.
 */
public interface HttpDataResponseHandler {

    void onRequestStart();

    void onRequestSuccess(DataPackageImpl pkg);

    void onRequestFailure(int failureType, String errMsg);

    void onRequestFinish();
}
