/*
 * Formats a float with a fixed number of decimals through String.format.
 */
package app.format;

import chart.api.ValueFormatter;

/**
 * Float 值格式化类
 */
public class PlainFloatFormatter implements ValueFormatter {

    public int decimalPlaces = 2;

    public PlainFloatFormatter() {
    }

    public PlainFloatFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public String format(float value) {
        // The pattern is built on each call: two places gives "%.2f", so 3.14159f prints "3.14".
        return String.format("%." + decimalPlaces + "f", value);
    }
}
