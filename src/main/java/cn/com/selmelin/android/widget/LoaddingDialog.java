/*
 * Builds a centered loading dialog from the view_loadding layout that a touch outside it cannot
 * dismiss. setMessage makes its text view visible and replaces the text.
 */
package cn.com.selmelin.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.selmelin.android.R;

public class LoaddingDialog extends Dialog {

    private TextView textView;

    public LoaddingDialog(Context context) {
        super(context);
        this.setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.view_loadding);
        // The lookup has to follow setContentView, because the dialog has no views to search
        // before its content is set.
        textView = (TextView)this.findViewById(R.id.tv_wait_dialog_text);
    }

    public void setMessage(CharSequence message) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
    }

}
