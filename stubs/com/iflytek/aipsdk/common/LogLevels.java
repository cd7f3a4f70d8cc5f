// Stand-in for the speech SDK's LogLevels (log level numbers).
package com.iflytek.aipsdk.common;

public class LogLevels {
    public static final int v = 2;
    public static final int d = 3;
    public static final int i = 4;
    public static final int w = 5;
    public static final int e = 6;
}
