/*
 * Immutable carrier of the three values of an activity result. Subscribers can match requestCode
 * and resultCode and then read the returned Intent.
 */
package com.talrevel.stock.event;

import android.content.Intent;

/**
 * MainActivity's onActivityResult, passed on to its tabs.
 */
public class ActivityResultEvent {
    private final int requestCode;
    private final int resultCode;
    /**
     * May be null when the finished activity returned no Intent.
     */
    private final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
