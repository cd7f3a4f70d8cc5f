/*
 * Turns a numeric chart value into its display text.
 */
package chart.api;

public interface ValueFormatter {
    /**
     * 返回格式化后的值
     *
     */
    String format(float value);
}
