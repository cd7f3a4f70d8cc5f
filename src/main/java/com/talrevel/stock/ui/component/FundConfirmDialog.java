/*
 * An AlertDialog with a title, a message, and cancel and confirm buttons. Both buttons close the
 * dialog, and each also calls the matching DialogActionListener method when a listener was given;
 * with a null listener they only close it.
 */
package com.talrevel.stock.ui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：标题、内容、取消 / 确认两个按钮，结果交给 DialogActionListener
 */
public class FundConfirmDialog extends AlertDialog {

    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }

    public FundConfirmDialog(Context context, String title, String message, String cancelText, String confirmText,
                             final DialogActionListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (dialog, which) -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        setButton(DialogInterface.BUTTON_POSITIVE, confirmText, (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }
}
