package com.talrevel.base.widget;

import android.content.Context;
import android.text.TextUtils;

import app.dialog.LoadingDialog2;

/**
 * The modules' loading dialog: the spinner dialog of app.dialog with an optional message.
 */
public class LoadingDialog extends LoadingDialog2 {

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        if (!TextUtils.isEmpty(message)) {
            setMessage(message);
        }
    }
}
