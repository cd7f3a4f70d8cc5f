/*
 * Turns a Date into display text by picking one of the shared SimpleDateFormat patterns in
 * DateUtils by the style field. A null date gives an empty string, and any style other than 0 to 3
 * uses the full date-and-minute pattern.
 */
package app.format;

import app.util.DateUtils;
import chart.api.DateFormatter;

import java.util.Date;

/**
 * 日期格式化类
 */
public class DateTextFormatter implements DateFormatter {

    /**
     * 日期显示格式类型
     * 0 - 精确到日
     * 1 - 精确到日并省略年份
     * 2 - 精确到时间并省略年份
     * 3 - 精确到时分
     * 其他 - 精确到时分（含年月日）
     */
    public int style;

    /**
     * Leaves style at its default 0, so dates print as yyyy-MM-dd.
     */
    public DateTextFormatter() {
    }

    public DateTextFormatter(int style) {
        this.style = style;
    }

    @Override
    public String format(Date date) {
        if (date == null) return "";

        if (style == 0) {
            return DateUtils.dayFormat.format(date);
        } else if (style == 1) {
            return DateUtils.monthDayFormat.format(date);
        } else if (style == 2) {
            return DateUtils.monthDayTimeFormat.format(date);
        } else if (style == 3) {
            return DateUtils.timeFormat.format(date);
        }

        return DateUtils.minuteFormat.format(date);
    }
}
