package com.talrevel.trade.t1.dialog;

import android.content.Context;

import com.talrevel.trade.df.dialog.TradeCustomerDialog;

/**
 * The T+1 follow screens' prompt: title, text, cancel / confirm with an action each.
 */
public class T1CommonDialog extends TradeCustomerDialog {
    public T1CommonDialog(Context context) {
        super(context);
    }
}
