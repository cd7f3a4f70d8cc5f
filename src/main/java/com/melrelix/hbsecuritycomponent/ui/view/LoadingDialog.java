/*
 * Builds its content in code in onCreate: a centred vertical column with a progress bar above the
 * message given at construction.
 */
package com.melrelix.hbsecuritycomponent.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Non-cancelable spinner with a message.
 */
public class LoadingDialog extends Dialog {

    private final String mMessage;

    public LoadingDialog(Context context, String message) {
        super(context);
        mMessage = message;
        // The back key and outside taps do not close it, so the code that shows it must also
        // dismiss it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels: density 2.0 gives 48 px, 3.0 gives 72 px.
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText(mMessage);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        // Done in onCreate, which runs when the dialog is first shown, so no views exist before
        // then.
        setContentView(layout);
    }
}
