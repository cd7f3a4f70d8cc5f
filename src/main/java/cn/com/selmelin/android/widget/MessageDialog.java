/*
 * Builds an alert dialog in steps: the constructor captures the display, build() inflates the
 * layout and creates the dialog, the setters fill in texts and listeners and raise flags, and
 * show() decides from those flags which parts appear. build() has to run before any setter,
 * setCancelable or show, because those use the views and dialog that only build assigns. Each
 * button runs the caller's listener first and then dismisses the dialog.
 */
package cn.com.selmelin.android.widget;

import android.app.Dialog;
import android.content.Context;
import androidx.core.content.ContextCompat;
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

import cn.com.selmelin.android.R;

public class MessageDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout bgLayout;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton, negativeButton;
    private ImageView dividerView;

    /**
     * These record which parts were set since the last reset; setLayout reads them when the dialog
     * is shown.
     */
    private boolean titleSet = false;
    private boolean messageSet = false;
    private boolean positiveSet = false;
    private boolean negativeSet = false;

    private Display display;

    public MessageDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept for build, which sizes the dialog from this display's width.
        display = windowManager.getDefaultDisplay();
    }

    public MessageDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alert_dialog, null);
        bgLayout=(LinearLayout)view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        dividerView=(ImageView)view.findViewById(R.id.img_line);

        // All parts start hidden, so show only reveals what the caller sets afterwards.
        reset();
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The dialog takes 85% of the display width, cut down to an int; a 1080-pixel display
        // gives 1080 * 0.85 = 918 pixels.
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public MessageDialog reset(){
        // Before build the views are still null, so only the flags are cleared.
        if(bgLayout!=null){
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        titleSet = false;
        messageSet = false;
        positiveSet = false;
        negativeSet = false;

        return this;
    }

    public MessageDialog setTitle(String title) {
        titleSet = true;
        // A null or empty title falls back to the default title text.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("提示");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public MessageDialog setMessage(String message) {
        messageSet = true;
        if (TextUtils.isEmpty(message)) {
            messageView.setText("");
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public MessageDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public MessageDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // -1 tells the three-argument overload to use the default color.
        return setPositiveButton(text, -1, listener);
    }

    public MessageDialog setPositiveButton(String text, int textColor, final View.OnClickListener listener) {
        positiveSet = true;

        if ("".equals(text)) {
            positiveButton.setText("");
        } else {
            positiveButton.setText(text);
        }

        // textColor is a color resource id that ContextCompat resolves, and -1 is replaced by
        // action_sheet_blue.
        if (textColor==-1){
            textColor= R.color.action_sheet_blue;
        }
        positiveButton.setTextColor(ContextCompat.getColor(context, textColor));

        // A null listener still leaves a button that dismisses the dialog.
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

    public MessageDialog setNegativeButton(String text, final View.OnClickListener listener) {
        // As with the positive button, -1 picks the default color.
        return setNegativeButton(text, -1, listener);
    }

    public MessageDialog setNegativeButton(String text, int textColor, final View.OnClickListener listener) {
        negativeSet = true;
        if ("".equals(text)) {
            negativeButton.setText("");
        } else {
            negativeButton.setText(text);
        }

        if (textColor==-1){
            textColor= R.color.action_sheet_blue;
        }

        negativeButton.setTextColor(ContextCompat.getColor(context, textColor));

        // The caller's listener runs before the dialog is dismissed.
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

    private void setLayout() {
        // With neither a title nor a message, an empty title is still shown so the dialog does not
        // consist of buttons alone.
        if (!titleSet&&!messageSet) {
            titleView.setText("");
            titleView.setVisibility(View.VISIBLE);
        }

        if (titleSet) {
            titleView.setVisibility(View.VISIBLE);
        }

        if (messageSet) {
            messageView.setVisibility(View.VISIBLE);
        }

        // With no button set, the positive button is shown with empty text and a full-width
        // background, and it only dismisses the dialog.
        if (!positiveSet&&!negativeSet) {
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

        // With both buttons, each gets a one-sided background and the divider is shown between
        // them.
        if (positiveSet&&negativeSet) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alert_dialog_right_selector);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alert_dialog_left_selector);

            dividerView.setVisibility(View.VISIBLE);

        }

        // A lone button uses the full-width background.
        if (positiveSet && !negativeSet) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alert_dialog_selector);
        }

        if (!positiveSet && negativeSet) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alert_dialog_selector);
        }
    }

    public void show() {
        // setLayout only ever makes views visible, so parts shown by an earlier show stay visible
        // unless reset is called first.
        setLayout();
        dialog.show();
    }

    public void dismiss(){
        // Does nothing if build has not run yet.
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
