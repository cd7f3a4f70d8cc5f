package com.hz.hkus.widget.status;

import android.view.View;

/**
 * Taps on a StatusView's error and empty states.
 */
public interface StatusListener {
    void onRetry(View view);

    void onEmptyRetry(View view);
}
