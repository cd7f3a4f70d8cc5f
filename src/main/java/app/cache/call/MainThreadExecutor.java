/*
 * Executor that posts each runnable to a main-looper Handler, so tasks run later on Android's main
 * thread.
 */
package app.cache.call;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
