/*
 * Divides a float by the largest threshold it exceeds, formats it with fixed decimals in the
 * default locale and appends the matching suffix.
 */
package app.format;

import chart.api.ValueFormatter;

import java.util.Locale;

/**
 * 自动判定单位的 Float 值格式化类
 */
public class UnitFloatFormatter implements ValueFormatter {

    public int decimalPlaces = 2;
    public int[] unitThresholds = {10000, 100000000};   // 判定单位的阈值
    public String[] unitSuffixes = {"万", "亿"};         // 单位后缀

    public UnitFloatFormatter() {
    }

    public UnitFloatFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public String format(float value) {
        float v = value;
        String suffix = "";

        // Thresholds are tried from last to first with a strict test: 123456 becomes 12.3456 and
        // prints "12.35" plus the first suffix, while 10000 prints "10000.00" with no suffix;
        // unitSuffixes needs an entry at every threshold index.
        for (int i = unitThresholds.length - 1; i >= 0; i--) {
            if (v > unitThresholds[i]) {
                v = v / unitThresholds[i];
                suffix = unitSuffixes[i];
                break;
            }
        }

        return String.format(Locale.getDefault(),
                "%." + decimalPlaces + "f", v)
                + suffix;
    }
}
