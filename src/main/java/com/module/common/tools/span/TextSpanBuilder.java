/*
 * Collects plain and clickable pieces in one SpannableStringBuilder and puts them into the view
 * only when build is called.
 */
package com.module.common.tools.span;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/** Builds a text view's text from plain and tappable pieces. */
public class TextSpanBuilder {
    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private TextSpanBuilder(TextView textView) {
        this.textView = textView;
    }

    public static TextSpanBuilder from(TextView textView) {
        return new TextSpanBuilder(textView);
    }

    public TextSpanBuilder append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public TextSpanBuilder append(ClickableTextSpan span) {
        int start = builder.length();
        builder.append(span.text);
        // The span covers just the appended range: "Agree to " then "Terms" puts it on 9..14, and
        // EXCLUSIVE_EXCLUSIVE keeps later text appended beside it out of the span.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void build() {
        textView.setText(builder);
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background flash on tap.
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
