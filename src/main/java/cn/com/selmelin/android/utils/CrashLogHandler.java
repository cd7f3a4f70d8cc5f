/*
 * Writes an uncaught exception to a file under files/crash and then passes it on. The constructor
 * captures whatever default handler is set at that moment, and install replaces it with this one,
 * so construction must come before install. uncaughtException consults the optional listener
 * before writing, for the file name and extra key=value lines, and notifies it afterwards with the
 * file. Any failure while logging is swallowed so that the previous handler still runs.
 */
package cn.com.selmelin.android.utils;

import android.content.Context;

import cn.com.selmelin.android.interfaces.CrashLogListener;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Map;

/**
 * Uncaught-exception handler that writes a crash log (stack trace and the listener's extra info)
 * to the app's files/crash folder, then hands the exception to the previous handler.
 */
public class CrashLogHandler implements Thread.UncaughtExceptionHandler {

    private final Context mContext;
    private final CrashLogListener mListener;
    private final Thread.UncaughtExceptionHandler mPrevious;

    public CrashLogHandler(Context context, CrashLogListener listener) {
        // The application context is kept because the handler lives for the whole process.
        mContext = context.getApplicationContext();
        mListener = listener;
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void install() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File logFile = null;
        try {
            if (mListener != null) {
                mListener.beforeHandlerException(this, thread, ex);
            }
            File dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
            Date now = new Date();
            String name = mListener == null ? null : mListener.getLogFileName(ex, now);
            // A name from the listener wins; otherwise the name is crash- followed by the epoch
            // milliseconds and .log.
            logFile = new File(dir, name == null ? "crash-" + now.getTime() + ".log" : name);
            PrintWriter writer = new PrintWriter(new FileWriter(logFile));
            try {
                Map<String, String> extra = mListener == null ? null : mListener.getExtendInfo();
                if (extra != null) {
                    for (Map.Entry<String, String> entry : extra.entrySet()) {
                        // The extra lines are written before the stack trace.
                        writer.println(entry.getKey() + "=" + entry.getValue());
                    }
                }
                ex.printStackTrace(writer);
            } finally {
                writer.close();
            }
            if (mListener != null) {
                mListener.afterHandlerException(this, logFile);
            }
        } catch (Exception ignored) {
            // the crash itself is reported below
        }
        // Hands the exception on so the previous handler's crash handling still happens after the
        // log is written.
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
