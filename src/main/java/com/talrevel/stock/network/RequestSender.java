package com.talrevel.stock.network;

import android.util.Log;

import com.talrevel.stock.data.request.DataCallback;

import io.reactivex.schedulers.Schedulers;

/**
 * Sends a request in the background and drops the answer (reports such as a push tap).
 */
public class RequestSender {

    public static void addRequest(DataCallback request) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                RequestExecutor.execute(request);
            } catch (Exception e) {
                Log.w("RequestSender", "request " + request.getRequestID() + " failed", e);
            }
        });
    }
}
