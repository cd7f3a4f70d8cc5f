/*
 * Accepts only ASCII letters, digits, '@', '.' and '_' through the inherited regex check.
 */
package app.ui.filter;

/**
 * describe：字母、数字输入过滤器
 */
public /* open */ class AlphanumericInputFilter extends RegexInputFilter {

    {
        setRegex("^[0-9a-zA-Z@._]+$");
    }
}
