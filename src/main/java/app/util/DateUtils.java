/*
 * Keeps shared SimpleDateFormat instances for the default locale and time zone, which
 * DateTextFormatter reads, and tests whether two epoch-millisecond timestamps fall on the same
 * calendar day.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * 判定两个时间戳是否位于同一天
     */
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        // Both days are compared as yyyy-MM-dd text in the default time zone, so 23:59 and 00:01
        // the next day give false; any exception prints its trace and gives false.
        try {
            Date d1 = new Date(timeStamp1);
            Date d2 = new Date(timeStamp2);
            String day1 = dayFormat.format(d1);
            String day2 = dayFormat.format(d2);

            return day1.equals(day2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
