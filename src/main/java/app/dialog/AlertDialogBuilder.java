/*
 * Builds a centred alert dialog with an optional title, an optional message and up to two buttons.
 * Call create first, because it inflates the views and builds the Dialog that every setter and
 * show uses. After that, chain the setters and finish with show. The setters record what was
 * supplied in the has* flags, and show hands those flags to updateButtons, which picks the visible
 * views and each button's background. Every button click ends by dismissing the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.selmelin.android.R;

public class AlertDialogBuilder {

    public Context context;
    public Dialog dialog;
    public LinearLayout layout;
    public TextView titleView, messageView;
    public Button negativeButton, positiveButton;
    public Display display;
    /**
     * Set by the setters and cleared by reset; updateButtons reads them to decide visibility and
     * backgrounds.
     */
    public boolean hasTitle = false;
    public boolean hasMessage = false;
    public boolean hasPositive = false;
    public boolean hasNegative = false;
    public ImageView lineView;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        // The display is captured once so that create can size the dialog width from it.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Only turns views visible and never hides them, so it relies on reset having hidden every
     * optional view in create. The button flags pick one of four layouts: no buttons, both,
     * positive only or negative only.
     */
    private void updateButtons() {
        if (!hasTitle && !hasMessage) {
            titleView.setText("");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        // With no button supplied, the positive button still appears, with empty text and a click
        // that only dismisses, so the dialog always has a way to close.
        if (!hasPositive && !hasNegative) {
            positiveButton.setText("");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alert_dialog_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // With two buttons, each gets a one-sided background (negative on the left, positive on
        // the right) and the divider line is shown between them.
        if (hasPositive && hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alert_dialog_right_selector);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alert_dialog_left_selector);
            lineView.setVisibility(View.VISIBLE);
        }

        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alert_dialog_selector);
        }

        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alert_dialog_selector);
        }
    }

    /**
     * Must run before any setter, setCancelable or show, since they all touch the views and dialog
     * created here. Calling it again rebuilds fresh views and clears the flags through reset.
     */
    public AlertDialogBuilder create() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        layout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        lineView = (ImageView) view.findViewById(R.id.img_line);
        reset();
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The dialog is 85 percent of the display width, for example 1080 px gives 918 px, and its
        // height wraps the content.
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialogBuilder setMessage(String msg) {
        hasMessage = true;
        if (TextUtils.isEmpty(msg)) {
            messageView.setText("");
        } else {
            messageView.setText(msg);
        }
        return this;
    }


    public AlertDialogBuilder setNegativeButton(String text, int textColor, final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            negativeButton.setText("");
        } else {
            negativeButton.setText(text);
        }
        // -1 selects the default colour. Any other value is treated as a colour resource id rather
        // than an ARGB value, because it goes through ContextCompat.getColor.
        if (textColor == -1) {
            textColor = R.color.action_sheet_blue;
        }
        negativeButton.setTextColor(ContextCompat.getColor(context, textColor));
        // The caller's listener, if any, runs first, and then the dialog closes; a null listener
        // just closes it.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        return setNegativeButton(text, -1, listener);
    }

    /**
     * Needs create to have run, since dialog is null before that.
     */
    public AlertDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        hasTitle = true;
        // A null or empty title is replaced by a fixed default text, and the title still counts as
        // present.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("\u63d0\u793a");
        } else {
            titleView.setText(title);
        }
        return this;
    }


    public AlertDialogBuilder setPositiveButton(String text, int textColor, final View.OnClickListener listener) {
        hasPositive = true;
        if ("".equals(text)) {
            positiveButton.setText("");
        } else {
            positiveButton.setText(text);
        }

        if (textColor == -1) {
            textColor = R.color.action_sheet_blue;
        }
        positiveButton.setTextColor(ContextCompat.getColor(context, textColor));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        return setPositiveButton(text, -1, listener);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Before create has inflated the views, only the flags are cleared; afterwards every optional
     * view is also set to GONE.
     */
    public AlertDialogBuilder reset() {
        if (layout != null) {
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        hasTitle = false;
        hasMessage = false;
        hasPositive = false;
        hasNegative = false;
        return this;
    }

    public void show() {
        // updateButtons must run before the dialog appears so that visibility reflects the setters
        // called since create.
        updateButtons();
        dialog.show();
    }
}
