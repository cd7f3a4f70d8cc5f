package app.cache.log;

import app.cache.config.DebugConfig;

/**
 * Static log helpers, one per level, whose bodies do anything only while DebugConfig.debugEnabled
 * is true; the tag argument is not read.
 */
public class CacheLog {

    public static void logVerbose(String tag, Object msg) {
        if (DebugConfig.debugEnabled) {
            // Concatenating with an empty string turns a null msg into the text null instead of
            // throwing.
            String message = "" + msg;
        }
    }

    public static void logDebug(String tag, Object msg) {
        if (DebugConfig.debugEnabled) {
            String message = "" + msg;
        }
    }

    public static void logInfo(String tag, Object msg) {
        if (DebugConfig.debugEnabled) {
            String message = "" + msg;
        }
    }

    public static void logWarn(String tag, Object msg) {
        if (DebugConfig.debugEnabled) {
            String message = "" + msg;
        }
    }

    public static void logError(String tag, Object msg) {
        if (DebugConfig.debugEnabled) {
            String message = "" + msg;
        }
    }

}
