/*
 * Static helpers that turn epoch values, Date objects and date strings into formatted text and
 * back, and that work out day offsets, weekday indexes, month lengths, year differences and
 * relative-time labels against the device clock. Each formatting method builds its own
 * SimpleDateFormat per call, using the default time zone. Day offsets are applied by writing
 * DAY_OF_MONTH plus the offset into a Calendar, which is lenient by default and carries overflow
 * into the next month or year. Several offset methods then format and re-parse the result, which
 * keeps only the fields their pattern holds. The parsing helpers report failure differently: null,
 * 0, empty text, the input itself, or the current time for parseCalendar.
 */
package app.util2;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every member is static and no formatter or Calendar is kept between calls, so each call depends
 * only on its arguments, the clock and, for the methods that take one, the Calendar passed in.
 */
public class DateUtils {

    /**
     * Pattern letters follow SimpleDateFormat: yyyy year, MM month, dd day of month, HH hour 0-23,
     * mm minute, ss second; EEE in DATE_WEEKDAY_PATTERN prints the short weekday name in the
     * formatter's locale.
     */
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_SLASH_PATTERN = "yyyy/MM/dd HH:mm:ss";
    /**
     * The \n is plain literal text to SimpleDateFormat, so formatting with this pattern puts the
     * date and the time on two separate lines.
     */
    public static final String DATETIME_NEWLINE_PATTERN = "yyyy-MM-dd\nHH:mm:ss";
    public static final String COMPACT_DATETIME_PATTERN = "yyyyMMddHHmmss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_SLASH_PATTERN = "yyyy/MM/dd";
    public static final String YEAR_MONTH_PATTERN = "yyyy-MM";
    public static final String TIME_PATTERN = "HH:mm:ss";
    public static final String MINUTE_SECOND_PATTERN = "mm:ss";
    public static final String MONTH_DAY_TIME_PATTERN = "MM-dd HH:mm:ss";
    public static final String MONTH_DAY_MINUTE_PATTERN = "MM-dd HH:mm";
    public static final String MONTH_DAY_SLASH_MINUTE_PATTERN = "MM/dd HH:mm";
    public static final String COMPACT_DATE_PATTERN = "yyyyMMdd";
    public static final String HOUR_MINUTE_PATTERN = "HH:mm";
    public static final String DATE_WEEKDAY_PATTERN = "yyyy/MM/dd EEE";
    public static final String MONTH_PATTERN = "MM";


    /**
     * Maps the weekday of a date string to Monday 1 through Sunday 7, and returns 0 when the text
     * does not parse.
     */
    public static int getWeekIndexOfString(String pattern, String date) {

        SimpleDateFormat formatter = new SimpleDateFormat(pattern);

        // Parsing with a ParsePosition returns null on a mismatch rather than throwing
        // ParseException, and it accepts text that has trailing characters after the matched part.
        Date currTime = formatter.parse(date, new ParsePosition(0));
        if (currTime == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currTime);


        // Calendar numbers Sunday 1 through Saturday 7; the chain below moves Sunday to 7 and
        // shifts the other days down by one, so a Wednesday (4) gives 3.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY) {
            return 7;
        } else if (day == Calendar.MONDAY) {
            return 1;
        } else if (day == Calendar.TUESDAY) {
            return 2;
        } else if (day == Calendar.WEDNESDAY) {
            return 3;
        } else if (day == Calendar.THURSDAY) {
            return 4;
        } else if (day == Calendar.FRIDAY) {
            return 5;
        } else if (day == Calendar.SATURDAY) {
            return 6;
        }
        return 0;
    }

    /**
     * 获取今天的月份
     */
    public static String getMonthOfTodayOffset(int offset) {
        String formatStyle = MONTH_PATTERN;

        SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);
        Date currTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currTime);
        // The offset counts days, not months: day 28 of a 30-day month with offset 5 becomes day
        // 33, which the lenient Calendar carries to day 3 of the next month, so the month printed
        // goes up by one.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);

        Date date = null;
        try {
            // Formatting to "MM" and parsing back gives a Date that holds only the month, and it
            // formats back to the same two-digit text; a ParseException leaves date null.
            date = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(date);
    }

    /**
     * 获取偏移量的月份
     */
    public static String getMonthOfDateOffset(int offset, Date date, Calendar calendar) {
        String formatStyle = MONTH_PATTERN;

        SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);
        // The caller's Calendar is overwritten with date and is still set to the shifted day when
        // this returns.
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);

        Date returnDate = null;
        try {
            returnDate = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(returnDate);
    }

    /**
     * month is 1-based here (1 means January) and is turned into Calendar's 0-based MONTH before
     * it is set.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // Pinning day 1 stops a current day such as 31 from spilling into the following month once
        // the new month is applied.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // roll changes only DAY_OF_MONTH and never the month or year, so stepping back one from
        // day 1 wraps to the last day of the same month: 31 for January, 29 for a leap-year
        // February.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDate = calendar.get(Calendar.DAY_OF_MONTH);
        return maxDate;

    }

    /**
     * 获取当前日期偏移量的日期
     */
    public static String getDateOffsetFromToday(int offset) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN);
        Date currTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currTime);
        // A negative offset goes back in time; the lenient Calendar borrows from earlier months,
        // so day 2 with offset -5 ends on the third-to-last day of the previous month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);

        Date date = null;
        try {
            // The format-then-parse round trip through yyyy-MM-dd yields midnight of the shifted
            // day, and that prints back as the same text.
            date = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(date);
    }

    /**
     * 获取当前日期偏移量的日期
     */
    public static String getFormattedDateOffset(int offset, String formatStyle) {
        // formatStyle is any caller pattern; the shifted day is formatted, re-parsed and formatted
        // again with it, so fields the pattern lacks drop out of the result.
        SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);
        Date currTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currTime);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);

        Date date = null;
        try {
            date = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(date);
    }

    /**
     * 获取指定天数偏移后的日期
     */
    public static Date addDays(Date date, int days) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // days may be negative; day 30 of a 31-day month plus 5 gives day 35, which rolls over to
        // day 4 of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + days);
        Date temp = null;
        try {
            // Formatting with yyyy-MM-dd and parsing back drops the time of day, so the returned
            // Date is local midnight of the shifted day; after a ParseException the method returns
            // null.
            temp = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 获取本周的起始日期
     */
    public static Date getWeekStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // A Sunday is moved back to Saturday first, so that it counts as the last day of the
        // Monday-based week instead of the first day of the next one.
        if (Calendar.SUNDAY == cal.get(cal.DAY_OF_WEEK)) {
            cal.add(cal.DATE, -1);
        }
        //所在周开始日期
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        // Moving by firstDayOfWeek minus the weekday lands on Monday: Wednesday (4) gives 2 - 4 =
        // -2; an original Sunday, already moved to Saturday (7), gives -5, six days before it. The
        // time of day of the input is kept.
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day_of_week);
        return cal.getTime();
    }

    /**
     * 格式化 时间戳 --> 时间
     */
    public static String formatDateTime(long dateTime) {
        // dateTime is in seconds since the epoch; formatEpochSeconds scales it to milliseconds.
        return formatEpochSeconds(dateTime, DATETIME_PATTERN);
    }

    /**
     * 格式化 MM-dd HH:mm:ss
     */
    public static String formatMonthDayTime(long dateTime) {
        return formatEpochSeconds(dateTime, MONTH_DAY_TIME_PATTERN);
    }

    /**
     * 格式化 时间戳 --> 时间
     */
    public static String formatTime(long dateTime) {
        return formatEpochSeconds(dateTime, TIME_PATTERN);
    }

    /**
     * 格式化 时间戳 --> 分:秒
     */
    public static String formatMinuteSecond(long dateTime) {
        // Only the minute and second of that instant, in the default time zone, are printed; hours
        // are dropped.
        return formatEpochSeconds(dateTime, MINUTE_SECOND_PATTERN);
    }

    /**
     * 格式化 时间戳 --> 时间
     */
    public static String formatDate(long dateTime) {
        // This one passes the value straight to formatMillis, so it is read as epoch milliseconds,
        // not seconds as in the formatters above.
        return formatMillis(dateTime, DATE_PATTERN);
    }


    /**
     * 获取当前日期，格式为yyyy-MM-dd
     */
    /** A date in one pattern written in another; the text as it is when it does not parse. */
    public static String formatDateStr(String date, String fromPattern, String toPattern) {
        // Null input is swapped for empty text so the parse fails without throwing, and then the
        // original null is what comes back.
        Date parsed = new SimpleDateFormat(fromPattern).parse(date == null ? "" : date, new ParsePosition(0));
        return parsed == null ? date : new SimpleDateFormat(toPattern).format(parsed);
    }

    /**
     * Formats the current instant as yyyy-MM-dd in the default time zone.
     */
    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN);
        Date currTime = new Date();
        return formatter.format(currTime);
    }

    /**
     * 获取当前日期，格式自定义
     */
    public static String getCurrentDateWithPattern(String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date currTime = new Date();
        return formatter.format(currTime);
    }

    /**
     * 获取当前时间，格式为yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat(DATETIME_PATTERN);
        Date currTime = new Date();
        return formatter.format(currTime);
    }

    /**
     * 获取当前时间距离明天0点的秒数，解析失败时返回0
     */
    public static long getSecondsUntilMidnight() {
        try {
            long current = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
            // Formatting now to yyyy-MM-dd and parsing it back yields local midnight at the start
            // of today.
            Date temp = sdf.parse(sdf.format(current));
            long diffseconds = (current - temp.getTime()) / 1000;
            // A full day of 86400 seconds minus the seconds already passed: at 18:00 the elapsed
            // time is 64800, which leaves 21600.
            return 24 * 3600 - diffseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获得当前的时间戳 秒数
     *
     */
    public static long getNowSeconds() {
        // Integer division truncates, so 1999 ms past a whole second still counts as that second.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取年
     */
    public static String getYearOffset(int offset) {
        String formatStyle = "yyyy";

        SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);
        Date currTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currTime);
        // The offset counts days: day 30 of the last month of the year plus 5 lands in the next
        // January, so the next year's number is returned.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);

        Date date = null;
        try {
            date = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(date);
    }

    /**
     * Shifts date by offset days and prints its year; the caller's Calendar is overwritten and
     * left at the shifted day.
     */
    public static String getYearOfDateOffset(int offset, Date date, Calendar calendar) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);
        Date returnDate = null;
        try {
            returnDate = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(returnDate);
    }

    /**
     * 获取日期
     */
    public static String getDateSlashOffset(int offset) {
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
        SimpleDateFormat formatDay = new SimpleDateFormat("dd");

        Date currTime = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currTime);
        // The offset counts days from now, with overflow carried into the following month or year
        // by the lenient Calendar.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);

        Date date = null;
        Date dateMonth = null;
        Date dateDay = null;
        try {
            date = formatterYear.parse(formatterYear.format(calendar.getTime()));
            dateMonth = formatMonth.parse(formatMonth.format(calendar.getTime()));
            dateDay = formatDay.parse(formatDay.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        sb.append(formatterYear.format(date) + "/");
        sb.append(formatMonth.format(dateMonth));
        sb.append(formatDay.format(dateDay));
        return sb.toString();
    }

    /**
     * 根据偏移量和给定的date时间
     */
    public static String getDateSlashOffsetOf(int offset, Date date, Calendar calendar) {
        SimpleDateFormat formatterYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
        SimpleDateFormat formatDay = new SimpleDateFormat("dd");

        // The Calendar passed in is reset to date and left at the shifted day when this returns.
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);

        Date dateYear = null;
        Date dateMonth = null;
        Date dateDay = null;
        try {
            dateYear = formatterYear.parse(formatterYear.format(calendar.getTime()));
            dateMonth = formatMonth.parse(formatMonth.format(calendar.getTime()));
            dateDay = formatDay.parse(formatDay.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        sb.append(formatterYear.format(dateYear) + "/");
        sb.append(formatMonth.format(dateMonth));
        sb.append(formatDay.format(dateDay));
        return sb.toString();
    }


    /**
     * 十以下补零
     */
    public static String padTwoDigits(long n) {
        // Adds a leading zero to single digits: 7 gives "07", while 12 stays "12".
        return n < 10 ? "0" + n : "" + n;
    }


    /**
     * 是否是今天
     *
     * @param ms
     * @return
     */
    public static boolean isToday(long ms) {
        Date date = new Date(ms);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        // Both instants are printed as yyyy-MM-dd in the default time zone, so any two times on
        // the same local calendar day match, whatever their hour.
        return sdf.format(date).equals(sdf.format(new Date()));
    }

    /**
     * 格式化成不同的时间
     *
     * @return
     */
    public static String formatSmartTime(final String input) {
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date(System.currentTimeMillis()));

        Calendar inputCal = Calendar.getInstance();

        // The input must be in yyyy-MM-dd HH:mm:ss form; empty or other text gives "", as in convertDateFormat.
        Date date = DateUtils.parseDateTime(input);
        if (date == null) {
            return "";
        }
        inputCal.setTime(date);

        // Same year and same DAY_OF_YEAR prints only "HH:mm"; another day in the same year prints
        // "MM-dd HH:mm"; any other year prints the full date without seconds.
        if (inputCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
            if (inputCal.get(Calendar.DAY_OF_YEAR) - nowCal.get(Calendar.DAY_OF_YEAR) == 0) {
                String hour = DateUtils.formatMillis(date.getTime(), HOUR_MINUTE_PATTERN);
                return hour;
            }
            return DateUtils.formatMillis(date.getTime(), MONTH_DAY_MINUTE_PATTERN);
        }
        return DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd HH:mm");
    }

    /**
     * 解析时间
     *
     * @param dateTime
     * @return
     */
    public static Date parseDateTime(String dateTime) {
        // A null pattern makes parseDate fall back to yyyy-MM-dd HH:mm:ss; null or empty text, or
        // text that fails to parse, gives null.
        return DateUtils.parseDate(dateTime, null);
    }


    /**
     * 获取距当前时间的描述
     *
     * @param time 时间戳 秒
     * @param type type =1 时只显示分钟，超过一周显示完整时间
     * @return 时间描述
     */
    public static String getTimeAgo(long time, int type) {
        // 秒
        long cTime = (System.currentTimeMillis() / 1000 - time);

        //1分钟( -1 , 60-1 )
        if (cTime < 60 && cTime >= 0) {
            // time is in epoch seconds, so cTime is the number of seconds elapsed; a future time
            // makes it negative and skips every band down to the final else.
            return (cTime / 1) + "秒前";
        }

        //多分钟( 60 , 3600-1 )
        if (cTime >= 60 && cTime < 3600) {
            // With type 1, 125 seconds gives "2分钟前"; any other type prints minutes and leftover
            // seconds, "2分钟5秒前".
            if (type == 1) {
                return (cTime / 60) + "分钟前";
            }
            long minute = cTime / 60;
            long second = cTime - minute * 60;
            return (minute) + "分钟" + second + "秒前";
        }

        //多小时( 3600 , 3600x24-1)
        if (cTime >= 3600 && cTime < 86400) {
            return (cTime / 3600) + "小时前";
        }

        //一周内( 3600*24 , 3600x24x7-1 )
        if (cTime >= 86400 && cTime < 604800) {
            // From one day up to under one week, whole days are shown: 3.5 days gives "3天前".
            return ((cTime / 3600) / 24) + "天前";
        }

        // 启动时间 > 一天 小于一个月
        if (cTime >= 86400 && cTime < 2592000) {
            // Only spans of 7 to 29 days reach here, since shorter ones returned above; type 1
            // switches to the full date-time string.
            if (type == 1) {
                return formatDateTime(time);
            }
            return ((cTime / 3600 / 24)) + "天前";
        }

        // 启动时间 > 一个月 小于一年
        if (cTime >= 2592000 && cTime < 31104000) {
            if (type == 1) {
                return formatDateTime(time);
            }
            // A month is taken as 30 days here, so 40 days gives "1个月前".
            return ((cTime / 3600 / 24 / 30)) + "个月前";
        }

        // 启动时间  > 一年
        if (cTime >= 31104000) {
            if (type == 1) {
                return formatDateTime(time);
            }
            // A year is taken as 360 days (31104000 seconds = 12 × 30 days), so 400 days gives
            // "1年前".
            return ((cTime / 3600 / 24 / 30 / 12)) + "年前";
        } else {
            // Reached only for negative cTime, that is, a time after the current clock, which is
            // printed as a full date-time.
            return formatDateTime(time);
        }
    }


    /**
     * 解析时间字符串，如果pattern为空，默认使用yyyy-MM-dd HH:mm:ss
     *
     * @param dateTime
     * @param pattern
     * @return
     */
    public static Date parseDate(String dateTime, String pattern) {
        // Null or empty text gives null straight away, before any formatter is built.
        if (null == dateTime || dateTime.length() == 0) {
            return null;
        }
        if (null == pattern || pattern.length() == 0) {
            pattern = DATETIME_PATTERN;
        }
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Any exception, a ParseException or one from a bad pattern, is printed and leaves
            // date null.
            date = sdf.parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 解析时间字符串，为空或解析失败时返回当前时间
     *
     * @param time
     * @param pattern
     * @return
     */
    public static Calendar parseCalendar(String time, String pattern) {
        // Empty text falls back to a Calendar set to the current time, the same result as a failed
        // parse below.
        if (TextUtils.isEmpty(time)) {
            return Calendar.getInstance();
        }
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return Calendar.getInstance();
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        return instance;
    }


    /**
     * Parses yyyy-MM-dd to epoch milliseconds at local midnight; a ParseException leaves dt null
     * and the method returns 0.
     */
    public static long parseDateToMillis(String sDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN);
        Date dt = null;
        try {
            dt = formatter.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt == null ? 0 : dt.getTime();
    }


    /**
     * 将给定格式的时间转换成毫秒
     *
     * @param time
     * @param format
     * @return
     */
    public static long parseMillis(String time, String format) {
        // Empty text gives 0 without parsing; text that does not match format also ends as 0.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }

    /**
     * 格式化 时间戳 --> 时间
     *
     * @param dateTime 时间戳 秒
     * @param pattern
     * @return
     */
    public static String formatEpochSeconds(long dateTime, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // DateFormat.format(Object) reads a Number as epoch milliseconds, hence the scaling; the
        // 1000L keeps the multiply in long arithmetic, so large second counts do not overflow int.
        return dateFormat.format(dateTime * 1000L);
    }


    /**
     * 时间之间的格式转换
     *
     * @param time
     * @param fromFormat
     * @param toFormat
     * @return
     */
    public static String convertDateFormat(String time, String fromFormat, String toFormat) {
        // An empty value, empty source pattern or empty target pattern gives "" before any parse
        // is tried.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(fromFormat) || TextUtils.isEmpty(toFormat)) {
            return "";
        }
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(fromFormat, Locale.getDefault());
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse yields "" as well, so callers cannot tell bad input from empty input.
        if (date == null) {
            return "";
        }
        SimpleDateFormat formatterSecond = new SimpleDateFormat(toFormat, Locale.getDefault());
        return formatterSecond.format(date);
    }

    /**
     * 格式化得到天的标签
     *
     * @param time
     * @param fromFormat
     * @param dddd
     * @param dd
     * @return
     */
    public static String formatDayLabel(String time, String fromFormat, String dddd, String dd) {
        // Returns dddd when the parsed day is today, dd when it is yesterday, and otherwise the
        // date as yyyy-MM-dd; empty or unparseable input gives "".
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(fromFormat)) {
            return "";
        }
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(fromFormat, Locale.getDefault());
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());

        int nowYear = now.get(Calendar.YEAR);
        int nowMounth = (now.get(Calendar.MONTH) + 1);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        // Setting the day one lower on the lenient Calendar steps into the previous month when
        // today is the 1st, so yesterday's year, month and day stay right across month and year
        // ends.
        now.set(Calendar.DAY_OF_MONTH, (now.get(Calendar.DAY_OF_MONTH) - 1));
        int beforeNowYear = now.get(Calendar.YEAR);
        int beforeNowMounth = (now.get(Calendar.MONTH) + 1);
        int beforeNowDay = now.get(Calendar.DAY_OF_MONTH);


        // The same Calendar is reused for the parsed date; today's and yesterday's fields were
        // read into ints above, so overwriting it loses nothing.
        now.setTime(date);
        int year = now.get(Calendar.YEAR);
        int mounth = (now.get(Calendar.MONTH) + 1);
        int day = now.get(Calendar.DAY_OF_MONTH);
        // Matching on year, month and day compares calendar days only, so any hour of today
        // matches.
        if (nowYear == year && nowMounth == mounth && nowDay == day) {
            return dddd;
        } else if (beforeNowYear == year && beforeNowMounth == mounth && beforeNowDay == day) {
            return dd;
        }
        SimpleDateFormat formatterSecond = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        return formatterSecond.format(date);
    }

    /**
     * 将给定格式的时间戳转换成字符串
     *
     * @param seconds
     * @param format
     * @return
     */
    public static String formatMillis(long seconds, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // DateFormat.format(Object) treats the long as epoch milliseconds, whatever the parameter
        // name says.
        return dateFormat.format(seconds);
    }

    /**
     * 将指定时间格式化成固定格式字符串
     *
     * @param date   时间
     * @param format 固定格式
     * @return
     */
    public static String formatDateWith(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * 将给定格式的时间戳转换成字符串
     *
     * @param seconds
     * @param format
     * @return
     */
    public static String formatMillisLocale(long seconds, String format) {
        // Same as formatMillis, except that the formatter is built with the default locale passed
        // explicitly.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(seconds);
    }

    /**
     * 与当前时间比较 获得现在距离 传进来的时间 有多少年；
     *
     * @param endDate 需要被比较的时间
     * @return
     */
    public static int getYearsSince(Date endDate) {
        int dayOfYears = 0;
        try {
            /**
             * 定义存放最新与最前的时间变量
             */
            Calendar dateOne = Calendar.getInstance(), dateTwo = Calendar
                    .getInstance();

            //得到当前时间的年月日
            Date nowDate = new Date();
            dateOne.setTime(nowDate);

            //得到传入时间的年月日
            dateTwo.setTime(endDate);

            //判断现在时间和传入时间的大小
            if (dateTwo.after(dateOne)) {
                // A date later than now gives 0.
                return dayOfYears;
            } else {
                //获 得相差的年数
                int dayOfYear = (dateOne.get(Calendar.YEAR) - dateTwo
                        .get(Calendar.YEAR));

                int day_One = dateOne.get(Calendar.DAY_OF_YEAR);
                int day_Two = dateTwo.get(Calendar.DAY_OF_YEAR);
                // The year difference goes up by one when today's day of year is past that of
                // endDate: now at day 100 and endDate four years back at day 50 gives 5; at the
                // same day of year it stays 4.
                if (day_One > day_Two) {
                    //如果当前 的日期比传入 时间的天数多， 这样的话需要 dayOfYear加1
                    dayOfYears = dayOfYear + 1;
                } else {
                    //就不需要加一
                    dayOfYears = dayOfYear;
                }
            }
        } catch (Exception e) {

        }
        // Any exception thrown inside the try is swallowed and leaves the result at its starting
        // value of 0.
        return dayOfYears;
    }

    /**
     * 获得现在日期和birthday日期相差的年数（到达或超过月日时加一）
     *
     * @param birthday 格式 yyyy-M-d，例子 2013-12-7
     * @return
     */
    public static int getDaysSinceDate(String birthday) {
        int length = 0;
        birthday = birthday.trim();
        // The text must split on "-" into at least three integer parts; fewer parts throw
        // ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
        String[] temp = birthday.split("-");
        int year = Integer.parseInt(temp[0]);
        int mouth = Integer.parseInt(temp[1]);
        int day = Integer.parseInt(temp[2]);
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMouth = (now.get(Calendar.MONTH) + 1);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        int countYear = nowYear - year;
        int countMouth = nowMouth - mouth;
        int countDay = nowDay - day;

        // A date later than today gives 0; a date earlier in the same year, or today itself, gives
        // 1.
        if (countYear < 0) {//当前时间小于传来的时间
            return length;
        } else if (countYear == 0) {//其中同年；
            if (countMouth < 0) {
                return length;//月份小于传来的时间
            } else if (countMouth == 0) {
                if (countDay < 0) {
                    return length;//同月所以月，但当前时间小于传来的时间
                } else if (countDay >= 0) {
                    return 1;//同月所以月，但当前时间大于传来的时间
                }
            } else if (countMouth > 0) {//同年当前月份大于传来的月份
                return 1;
            }
        } else if (countYear > 0) {//当前年份大于传来的年份
            if (countMouth < 0) {
                return countYear;//当前月份小于传来的月份
            } else if (countMouth == 0) {
                if (countDay < 0) {
                    return countYear;//当前日期小于传来的日期；
                } else if (countDay >= 0) {
                    // In a later year, reaching or passing the month and day adds one: a date
                    // eleven years back on today's month and day gives 12, and the day before that
                    // anniversary gives 11.
                    return countYear + 1;//当前日期大于等于传来的日期；
                }
            } else if (countMouth > 0) {
                return countYear + 1;//当前月份大于传来的月份
            }
        }

        return length;
    }

    /**
     * 获取给定日期偏移指定天数后的日期
     *
     * @param offset
     * @param formatStyle
     * @param sDate
     * @return
     */
    public static String getDateOffsetFrom(int offset, String formatStyle, String sDate) {

        SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);

        // Unparseable text gives "" here instead of throwing, since parse with a ParsePosition
        // returns null.
        Date currTime = formatter.parse(sDate, new ParsePosition(0));
        if (currTime == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currTime);

        // With pattern yyyy-MM-dd and offset 5, day 30 of a 31-day month becomes day 4 of the next
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);

        Date date = null;
        try {
            // The shifted day is printed back in the same pattern it was read with, after a
            // format-and-parse round trip through it.
            date = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(date);
    }

    /**
     * 获取当前日期
     *
     * @return
     */
    public static Date getNowDate() {
        // Returns a Date built from the current system time in milliseconds.
        Date date = new Date(System.currentTimeMillis());
        return date;
    }

    /**
     * 见Calendar 源码
     * public static final int AM_PM         = 9;
     * public static final int APRIL         = 3;
     * public static final int AUGUST        = 7;
     * public static final int DATE          = 5;
     * public static final int DAY_OF_MONTH  = 5;
     * public static final int DAY_OF_WEEK   = 7;
     * public static final int DAY_OF_WEEK_IN_MONTH = 8;
     * public static final int DAY_OF_YEAR   = 6;
     * public static final int DECEMBER      = 11;
     * public static final int DST_OFFSET    = 16;
     * public static final int ERA           = 0;
     * public static final int FEBRUARY      = 1;
     * public static final int FIELD_COUNT   = 17;
     * public static final int FRIDAY        = 6;
     * public static final int HOUR          = 10;
     * public static final int HOUR_OF_DAY   = 11;
     * public static final int JANUARY       = 0;
     * public static final int JULY          = 6;
     * public static final int JUNE          = 5;
     * public static final int MARCH         = 2;
     * public static final int MAY           = 4;
     * public static final int MILLISECOND   = 14;
     * public static final int MINUTE        = 12;
     * public static final int MONDAY        = 2;
     * public static final int MONTH         = 2;
     * public static final int NOVEMBER      = 10;
     * public static final int OCTOBER       = 9;
     * public static final int PM            = 1;
     * public static final int SATURDAY      = 7;
     * public static final int SECOND        = 13;
     * public static final int SEPTEMBER     = 8;
     * public static final int SUNDAY        = 1;
     * public static final int THURSDAY      = 5;
     * public static final int TUESDAY       = 3;
     * public static final int WEDNESDAY     = 4;
     * public static final int WEEK_OF_MONTH = 4;
     * public static final int WEEK_OF_YEAR  = 3;
     * public static final int YEAR          = 1;
     */
    /**
     * 当前日期（day）
     *
     * @return
     */
    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前 hour
     *
     * @return
     */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取毫秒
     *
     * @return
     */
    public static int getCurrentMillisecond() {
        return Calendar.getInstance().get(Calendar.MILLISECOND);
    }

    /**
     * 获取分钟
     *
     * @return
     */
    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 获取当前月份
     *
     * @return
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is 0-based, so one is added to give 1 for January through 12 for
        // December.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前秒
     *
     * @return
     */
    public static int getCurrentSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * 获取今天是本月的第几个星期几
     *
     * @return Calendar.DAY_OF_WEEK_IN_MONTH 的值
     */
    public static int getCurrentDayOfWeekInMonth() {
        // Counts which occurrence of today's weekday this is within the month: days 1-7 give 1,
        // days 8-14 give 2, day 15 gives 3.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK_IN_MONTH);
    }

    /**
     * 获取当前周星期 index
     *
     * @return —— 周几 ( 周一为1，周日为7 )
     */
    public static int getCurrentWeekdayIndex() {
        // Remaps Calendar's Sunday-1 numbering to Monday 1 through Sunday 7, the same mapping as
        // getWeekIndexOfString.
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (weekday) {
            case Calendar.SUNDAY:
                return 7;
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            default:
                break;
        }
        return 0;
    }

    /**
     * 获取当前年份
     *
     * @return
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 获取当前月份有多少天
     *
     * @return
     */
    public static int getDaysInCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // The same day-1-then-roll trick as getDaysInMonth, applied to the current month, so a
        // 30-day month gives 30.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDate = calendar.get(Calendar.DAY_OF_MONTH);
        return maxDate;
    }

    /**
     * 返回当前天的 day
     *
     * @return
     */
    public static String getDayOfMonthOffset(int offset) {
        String formatStyle = "dd";
        //2、建立好SimpleDateFormat的对象
        SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);
        //3、创建Date对象
        Date currTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currTime);
        // The offset counts days; day 29 of a 30-day month with offset 3 becomes day 2 of the next
        // month, and "02" is returned.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);
        //4、格式化数据
        Date date = null;
        try {
            // The "dd" round trip keeps only the day number, which formats back to the same two
            // digits.
            date = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(date);
    }


    /**
     * 返回当前天的 day
     * @return
     */
    public static String getDayOfMonthOffsetOf(int offset,Date date,Calendar calendar) {
        String formatStyle = "dd";
        //2、建立好SimpleDateFormat的对象
        SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);
        // The caller's Calendar is reset to date and left at the shifted day when this returns.
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset);
        //4、格式化数据
        Date returnDate = null;
        try {
            returnDate = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(returnDate);
    }


}
