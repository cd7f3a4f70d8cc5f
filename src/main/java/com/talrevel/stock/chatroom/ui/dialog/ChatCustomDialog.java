/*
 * Builds a dialog entirely in code. The Builder collects the title, the message or a custom view,
 * and the button options. create lays them out in a vertical LinearLayout and stores the title and
 * message views on the dialog, so setTitle and setMessage can change them later. Cancel cancels
 * the dialog. The positive button hands control to positiveListener, which must dismiss the dialog
 * itself; with no listener set, the button dismisses it.
 */
package com.talrevel.stock.chatroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框：标题、文字（或自定义内容视图）、确定按钮与可选的取消按钮；点确定交给 positiveListener。
 */
public class ChatCustomDialog extends Dialog {

    /**
     * Null when the Builder had no non-empty title. In that case setTitle only updates the window
     * title.
     */
    private TextView titleView;
    /**
     * Null when a custom content view was used or no message was given. In that case setMessage
     * does nothing.
     */
    private TextView messageView;

    public ChatCustomDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Replaces the message text (shown only when the dialog has no custom content view); a listener makes it tappable. */
    public void setMessage(String message, View.OnClickListener listener) {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setOnClickListener(listener);
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private boolean useCustomView;
        private View contentView;
        private boolean showPositive = true;
        private String positiveText = "确定";
        private boolean showCancel = true;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setUseCustomView(boolean useCustomView) {
            this.useCustomView = useCustomView;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setPositiveButton(boolean show, String text) {
            this.showPositive = show;
            this.positiveText = text;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public ChatCustomDialog create() {
            final ChatCustomDialog dialog = new ChatCustomDialog(context);
            // 16 dp converted to pixels. For example, at density 2.0 this gives 32 px, and the
            // buttons use half of that, 16 px, as vertical padding.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            // An empty title is treated like no title and leaves titleView null.
            if (title != null && !title.isEmpty()) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(17);
                root.addView(titleView);
                dialog.titleView = titleView;
            }
            // The custom view replaces the message only when useCustomView is set and a view was
            // given. If the flag is set but no view was given, the message text is used instead.
            if (useCustomView && contentView != null) {
                // A view can have only one parent, so it is detached from any earlier parent
                // first. Otherwise addView would throw IllegalStateException.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                root.addView(contentView);
            } else if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setPadding(0, pad, 0, pad);
                root.addView(messageView);
                dialog.messageView = messageView;
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            if (showCancel) {
                TextView cancel = new TextView(context);
                cancel.setText("取消");
                cancel.setPadding(pad, pad / 2, pad, pad / 2);
                // cancel() is used rather than dismiss() so that a registered cancel listener is
                // notified before the dialog closes.
                cancel.setOnClickListener(v -> dialog.cancel());
                buttons.addView(cancel);
            }
            if (showPositive) {
                TextView positive = new TextView(context);
                positive.setText(positiveText);
                positive.setPadding(pad, pad / 2, pad, pad / 2);
                positive.setOnClickListener(v -> {
                    // When a listener is set, the dialog stays open unless the listener dismisses
                    // it, so the caller can check input before closing.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                });
                buttons.addView(positive);
            }
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
