/*
 * Accepts only ASCII letters, digits and a listed set of ASCII punctuation via the inherited regex
 * check.
 */
package app.ui.filter;

/**
 * describe：常用特殊字符输入过滤器
 */

public final class SymbolInputFilter extends RegexInputFilter {

    {
        setRegex("^[0-9a-zA-Z!#$%&'()*+,\\-.:;=?@\\[\\\\\\]^_`{|}~]+$");
    }
}
