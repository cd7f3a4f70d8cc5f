package app.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberRangeInputFilter implements InputFilter {
    public double minValue;
    public double maxValue;

    /**
     * 构造方法
     *
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    public NumberRangeInputFilter(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Returning null keeps the edit, and returning "" drops the inserted text. A candidate that
     * does not parse, such as "-" or ".", is dropped; one below the range is kept while more digits
     * can still bring it into the range.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // 创建一个新字符串，插入输入字符
            StringBuilder input = new StringBuilder(dest);
            input.replace(dstart, dend, source.subSequence(start, end).toString());

            // 转换为double
            double value = Double.parseDouble(input.toString());

            // 检查是否在范围内
            if (isInRange(minValue, maxValue, value)) {
                return null;
            }
            // 低于范围的部分输入，若再输入数字仍可进入范围，则保留
            for (double scale = 1; value >= 0 && value * scale <= Math.max(minValue, maxValue); scale *= 10) {
                if ((value + 1) * scale - 1 >= Math.min(minValue, maxValue)) {
                    return null;
                }
            }
        } catch (NumberFormatException nfe) {
            // 忽略格式错误的输入
        }
        return "";
    }

    /**
     * Bounds are inclusive and may come in either order. Equal bounds accept only that value, and
     * NaN is never accepted.
     */
    private boolean isInRange(double min, double max, double value) {
        if (max > min) {
            return value >= min && value <= max;
        } else {
            return value >= max && value <= min;
        }
    }
}
