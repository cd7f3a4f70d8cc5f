package com.talrevel.stock.ui.component;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The app's message dialog; here the clickable link span its content (and CustomDialogWithBuilderMode's)
 * puts over a link text.
 */
public class CustomDialog {

    /** Runs the listener when the spanned text is tapped; drawn in the text's colour, without underline. */
    public static class ClickSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public ClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
