/*
 * Accepts only characters from U+4E00 through U+9FA5 via the inherited regex check.
 */
package app.ui.filter;

/**
 * describe：中文输入过滤器
 */

public final class ChineseInputFilter extends RegexInputFilter {

    {
        setRegex("^[\\u4E00-\\u9FA5]+$");
    }
}
