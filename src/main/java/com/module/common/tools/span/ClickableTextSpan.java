/*
 * Span that carries its own text plus an optional colour, underline flag and tap listener; the
 * setters return this for chaining, and TextSpanBuilder appends the text and attaches the span
 * over it.
 */
package com.module.common.tools.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A piece of text that answers a tap, in its own colour, underlined or not. */
public class ClickableTextSpan extends ClickableSpan {
    /**
     * Public so the builder can append exactly the characters the span covers.
     */
    public final CharSequence text;
    private boolean underline = true;
    /**
     * Null keeps the colour set by the superclass draw state.
     */
    private Integer color;
    private View.OnClickListener clickListener;

    public ClickableTextSpan(CharSequence text) {
        this.text = text;
    }

    public ClickableTextSpan setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public ClickableTextSpan setColor(int color) {
        this.color = color;
        return this;
    }

    public ClickableTextSpan setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void onClick(View widget) {
        // A span without a listener still draws as a link, but taps do nothing.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets link colour and underline first; the lines below override them.
        super.updateDrawState(ds);
        if (color != null) {
            ds.setColor(color);
        }
        ds.setUnderlineText(underline);
    }
}
