package com.talrevel.stock.ui.component.countdown;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left until a server time stamp as HH:mm:ss, counting down each second to 00:00:00.
 * Stamps are in seconds or milliseconds (both the same unit).
 */
public class CountdownView extends AppCompatTextView {
    private long endElapsed;
    private final Runnable tick = this::update;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** nowStamp is the server's current time, targetStamp the moment counted down to. */
    public void startCountdown(long nowStamp, long targetStamp) {
        long left = targetStamp - nowStamp;
        // Stamps below 10^11 are seconds.
        long leftMillis = targetStamp < 100_000_000_000L ? left * 1000 : left;
        endElapsed = SystemClock.elapsedRealtime() + Math.max(0, leftMillis);
        removeCallbacks(tick);
        update();
    }

    private void update() {
        long left = Math.max(0, endElapsed - SystemClock.elapsedRealtime());
        long seconds = (left + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        if (left > 0) {
            postDelayed(tick, left % 1000 == 0 ? 1000 : left % 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
