package com.hz.hkus.text;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: of(text) starts with a piece, append(text) adds one, and each
 * style call applies to the last piece added.
 */
public class SpanBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    private SpanBuilder(CharSequence text) {
        append(text);
    }

    public static SpanBuilder of(CharSequence text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder append(CharSequence text) {
        start = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanBuilder setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanBuilder setProportion(float proportion) {
        return span(new RelativeSizeSpan(proportion));
    }

    private SpanBuilder span(Object what) {
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}
