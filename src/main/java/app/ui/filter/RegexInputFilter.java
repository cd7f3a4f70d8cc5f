/*
 * Input filter that accepts a typed or pasted chunk only when the whole chunk matches the regex
 * field, and drops it otherwise. The constructor picks a base pattern, optionally widened to allow
 * newlines. setRegex can swap in any other pattern afterwards. filter() compiles whatever regex
 * holds at call time.
 */
package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * describe：正则输入过滤器
 */

public /* open */ class RegexInputFilter implements InputFilter {

    public final boolean multiLine; //是否多行

    @NotNull
    public String regex;

    /**
     * Anchored with ^ and $ around a single class followed by +, so a chunk passes only when every
     * one of its characters falls in the class.
     */
    private static final String BASE_REGEX = "^[ 0-9a-zA-Z!#$%&'\"()*+,\\-.:;=?@\\[\\\\\\]^_`{|}~\\u4E00-\\u9FA5\\u3002\\uff1f\\uff01\\uff0c\\u3001\\uff1b\\uff1a\\u201c\\u201d\\u2018\\u2019\\uff08\\uff09\\u300a\\u300b\\u3008\\u3009\\u3010\\u3011\\u300e\\u300f\\u300c\\u300d\\ufe43\\ufe44\\u3014\\u3015\\u2026\\u2014\\uff5e\\ufe4f\\uffe5]+$";

    public RegexInputFilter(boolean multiLine) {
        this.multiLine = multiLine;
        regex = BASE_REGEX;
        // Multi-line mode inserts a newline into the pattern just before the closing "]" of the class.
        if (multiLine) {
            regex = new StringBuffer(BASE_REGEX)
                    .insert(BASE_REGEX.lastIndexOf("]"), '\n')
                    .toString();
        }

    }

    @NotNull
    public final String getRegex() {
        return regex;
    }

    public final boolean getMultiLine() {
        return multiLine;
    }

    /**
     * Subclasses call this from instance initializers, which run after the RegexInputFilter
     * constructor. Their pattern therefore replaces the one the constructor chose, including any
     * inserted newline.
     */
    public final void setRegex(@NotNull String regex) {
        Intrinsics.checkParameterIsNotNull(regex, "regex");
        this.regex = regex;
    }

    @Nullable
    @Override
    public CharSequence filter(@NotNull CharSequence source, int start, int end, @NotNull Spanned dest, int dstart, int dend) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(dest, "dest");

        if (Intrinsics.areEqual("", source.toString())) { // 对于软键盘的删除键不过滤
            return null;
        }

        // Each inserted chunk is judged on its own; dest and the surrounding text are not
        // consulted.
        String matchStr = source.toString();

        // A mismatch returns "", which discards the whole chunk, and a match returns source
        // unchanged. Example: pasting "ab!" into a field using AlphanumericInputFilter yields "",
        // since "!" is outside its class.
        return !(new Regex(regex).matches(matchStr)) ? "" : source;
    }

    /**
     * Single-line by default.
     */
    public RegexInputFilter() {
        this(false);
    }

    // Default-argument constructor: bit 0 of mask makes multiLine false.
    public RegexInputFilter(boolean multiLine, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : multiLine);
    }
}
