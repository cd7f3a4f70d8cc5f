/*
 * Parses time strings in a few fixed formats to epoch milliseconds, and checks whether a string
 * starts with today's date.
 */
package com.talrevel.stock.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期判断：时间串转毫秒、是否今天
 */
public class DateChecker {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss"};

    /** 按常见格式解析，解析不了返回 0 */
    public static Long parseTime(String time) {
        if (time != null) {
            // Longer patterns come first because parse ignores leftover text after a match, so a
            // shorter pattern tried first would drop the time part.
            for (String pattern : PATTERNS) {
                try {
                    return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()).getTime();
                } catch (Exception ignored) {
                }
            }
        }
        return 0L;
    }

    /** time 以今天的日期（yyyy-MM-dd 或 yyyy-M-d）开头 */
    public static boolean isToday(String time) {
        if (time == null) {
            return false;
        }
        Date now = new Date();
        // Both the zero-padded and the unpadded date are tried, in the device's current time zone.
        return time.startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now))
                || time.startsWith(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(now));
    }
}
