/*
 * Wraps an AlertDialog built from a Builder whose positive and negative buttons report to an
 * optional Handler as messages 0 and 1. The positive button then also runs the builder's
 * ConfirmCallback, and every dismissal runs its DialogListener. CustomDialogBuilder adds chainable
 * setters that return the subclass, and ClickSpan is a separate link span.
 */
package com.talrevel.stock.ui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The app's message dialog; here the clickable link span its content (and CustomDialogWithBuilderMode's)
 * puts over a link text.
 */
public class CustomDialog {
    private final AlertDialog dialog;

    /** A message dialog from builder: the positive button sends message 0 to the builder's handler, the negative 1. */
    public CustomDialog(Context context, final Builder builder) {
        // Text, cancelability, buttons and title are fixed here. The confirm callback and dismiss
        // listener are read from the builder only when a button is tapped or the dialog closes.
        AlertDialog.Builder alert = new AlertDialog.Builder(context)
                .setMessage(builder.content)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.positiveText, (d, which) -> {
                    // The handler message goes out before the confirm callback runs.
                    builder.send(0);
                    if (builder.confirmCallback != null) builder.confirmCallback.onConfirm();
                });
        if (builder.showNegative) {
            alert.setNegativeButton(builder.negativeText, (d, which) -> builder.send(1));
        }
        // A null title, or one of only whitespace, leaves the dialog without a title.
        if (builder.title != null && builder.title.trim().length() > 0) {
            alert.setTitle(builder.title);
        }
        dialog = alert.create();
        // This runs after either button as well as on any other dismissal, so code using both the
        // handler and this listener gets two events for one button tap.
        dialog.setOnDismissListener(d -> {
            if (builder.listener != null) builder.listener.onDismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Called when the dialog closes, whichever way. */
    public interface DialogListener {
        void onDismiss();
    }

    /** Called when the dialog is cancelled (ClearTempStockOnCancel implements it). */
    public interface CancelListener {
        void onCancel();
    }

    /** Called when the confirm button is tapped. */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /** The builder under the name and setters the login page uses. */
    public static class CustomDialogBuilder extends Builder {
        public CustomDialogBuilder(Handler handler, boolean showNegative, String title, CharSequence content) {
            super(handler, showNegative, title, content);
        }

        public CustomDialogBuilder setShowCancel(boolean showCancel) {
            // showNegative is read by the CustomDialog constructor, so this only takes effect for
            // dialogs built afterwards.
            showNegative = showCancel;
            return this;
        }

        public CustomDialogBuilder setCancelText(String text) {
            setNegativeText(text);
            return this;
        }

        public CustomDialogBuilder setConfirmText(String text) {
            setPositiveText(text);
            return this;
        }

        @Override
        public CustomDialogBuilder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        public CustomDialogBuilder setLinkClickable(boolean clickable) {
            return this;
        }

        public CustomDialogBuilder setConfirmCallback(ConfirmCallback callback) {
            confirmCallback = callback;
            return this;
        }
    }

    public static class Builder {
        /**
         * When null, button taps send no message.
         */
        private final Handler handler;
        boolean showNegative;
        ConfirmCallback confirmCallback;
        private final String title;
        private final CharSequence content;
        /**
         * Defaults to false, so unless set, back and outside taps do not close the dialog.
         */
        private boolean cancelable;
        private DialogListener listener;
        private String positiveText = "确定";
        private String negativeText = "取消";

        public Builder(Handler handler, boolean showNegative, String title, CharSequence content) {
            this.handler = handler;
            this.showNegative = showNegative;
            this.title = title;
            this.content = content;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * what is 0 for the positive button and 1 for the negative.
         */
        private void send(int what) {
            if (handler != null) handler.sendEmptyMessage(what);
        }
    }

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

        /**
         * Only the underline is turned off; no colour is set on the paint, so the text keeps the
         * colour it already has.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
