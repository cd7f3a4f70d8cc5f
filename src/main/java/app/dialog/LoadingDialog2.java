/*
 * A loading dialog centred on screen that an outside touch does not close; setMessage makes its
 * text line visible and fills it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.selmelin.android.R;

public class LoadingDialog2 extends Dialog {
    public TextView messageView;

    public LoadingDialog2(Context context) {
        super(context);
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setGravity(Gravity.CENTER);
        this.setContentView(R.layout.view_loadding);
        messageView = (TextView) this.findViewById(R.id.tv_wait_dialog_text);
    }

    public void setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }
}
