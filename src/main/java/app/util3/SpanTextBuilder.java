/*
 * Accumulates text in one SpannableStringBuilder while tracking where the latest piece starts, so
 * each style call spans only that piece.
 */
package app.util3;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: each style call applies to the piece appended last, e.g.
 * getBuilder("price ").append("12.5").setBold().setForegroundColor(red).build().
 */
public final class SpanTextBuilder {

    private SpanTextBuilder() {
    }

    public static Builder with(CharSequence text) {
        return new Builder(text);
    }

    public static Builder from(CharSequence text) {
        return new Builder(text);
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class SpannableChain {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        /**
         * The offset where the last appended piece begins; the style calls span from here to the
         * end.
         */
        private int start;

        SpannableChain(CharSequence first) {
            append(first);
        }

        public SpannableChain append(CharSequence piece) {
            // start moves before the append, so a null piece leaves an empty last piece and later
            // style calls do nothing.
            start = text.length();
            if (piece != null) {
                text.append(piece);
            }
            return this;
        }

        private SpannableChain span(Object what) {
            // An empty piece is skipped because a zero-length exclusive span is rejected. For
            // example, "price " followed by "12.5" puts setBold on offsets 6 to 10.
            if (text.length() > start) {
                text.setSpan(what, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return this;
        }

        public SpannableChain setBold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        /** Bold, the way a figure inside a sentence is set off. */
        public SpannableChain emphasize() {
            return setBold();
        }

        public SpannableChain setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public SpannableChain setProportion(float proportion) {
            return span(new RelativeSizeSpan(proportion));
        }

        public SpannableChain setClickSpan(ClickableSpan clickSpan) {
            return span(clickSpan);
        }

        public SpannableStringBuilder create() {
            // Returns the live builder, not a copy: further chain calls change text that was
            // already handed out.
            return text;
        }

        public SpannableStringBuilder build() {
            return text;
        }
    }

    /**
     * Adds nothing to SpannableChain; it is the type the factories return.
     */
    public static final class Builder extends SpannableChain {
        Builder(CharSequence first) {
            super(first);
        }
    }
}
