/*
 * Android input filter that keeps a numeric field between two bounds given in either order. filter
 * splices the typed text into the current value and parses the result as a double. It returns
 * null, which accepts the edit, when the value is in range or could still reach the range by
 * typing more digits. Anything else, including text that fails to parse, gets "" so the insertion
 * is dropped.
 */
package com.talrevel.trade.hx.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入数值在给定范围内
 */
public class InputFilterMinMax implements InputFilter {
    private double min, max;

    public InputFilterMinMax(double min, double max) {

        this.min = min;
        this.max = max;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // 将新的输入插入到原来的字符串中
            StringBuilder newText = new StringBuilder(dest);
            newText.replace(dstart, dend, source.subSequence(start, end).toString());
            double input = Double.parseDouble(newText.toString());
            if (isInRange(min, max, input))
                return null;
            // 低于范围的部分输入，若再输入数字仍可进入范围，则保留
            for (double scale = 1; input >= 0 && input * scale <= Math.max(min, max); scale *= 10) {
                // (input + 1) * scale - 1 is the largest value reachable by appending digits. With
                // bounds 10 and 50, typing "3" gives 3, which fails at scale 1 (3 < 10); at scale
                // 10 the test gives 39 ≥ 10, so the edit is kept. The loop stops once input *
                // scale passes the upper bound, and negative input never enters it.
                if ((input + 1) * scale - 1 >= Math.min(min, max)) {
                    return null;
                }
            }
        } catch (NumberFormatException nfe) {}
        return "";
    }

    private boolean isInRange(double a, double b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }


}
