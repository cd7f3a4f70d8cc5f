/*
 * Holds the log settings as static fields shared by the whole process. Each Builder setter writes
 * its field immediately and returns the builder for chaining, so no build step is needed. logLevel
 * starts at 0 and borderSwitch starts false.
 */
package com.bramevan.library.utils;

/**
 * The library's log settings, set through its Builder (BaseApplication sets them at start).
 */
public class LogConfig {
    public static boolean logSwitch = true;
    public static String tag = "LogUtils";
    public static boolean borderSwitch;
    public static boolean consoleSwitch = true;
    public static int logLevel;

    public static class Builder {
        public Builder setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Builder setTag(String value) {
            tag = value;
            return this;
        }

        public Builder setBorderSwitch(boolean on) {
            borderSwitch = on;
            return this;
        }

        public Builder setConsoleSwitch(boolean on) {
            consoleSwitch = on;
            return this;
        }

        public Builder setLogLevel(int level) {
            logLevel = level;
            return this;
        }
    }
}
