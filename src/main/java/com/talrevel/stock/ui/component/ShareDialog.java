package com.talrevel.stock.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;

/**
 * The share platform picker of SystemBasicShareActivity: each button sends the handler a message whose
 * what is the button's view id (an image share carries its first picture as obj), then closes.
 * SMS is offered for link shares only; the save button only when download is on.
 * (The tip flag of the four-argument form has no text in the tree and shows nothing.)
 */
public class ShareDialog extends Dialog {
    private final Handler handler;
    private final Bitmap[] bitmaps;
    private final LinearLayout panel;

    public ShareDialog(Activity activity, Handler handler) {
        this(activity, false, false, handler, null);
    }

    public ShareDialog(Activity activity, boolean tip, boolean download, Handler handler) {
        this(activity, false, download, handler, null);
    }

    public ShareDialog(Activity activity, boolean image, Handler handler) {
        this(activity, image, false, handler, null);
    }

    public ShareDialog(Activity activity, boolean image, Handler handler, Bitmap[] bitmaps) {
        this(activity, image, false, handler, bitmaps);
    }

    private ShareDialog(Activity activity, boolean image, boolean download, Handler handler, Bitmap[] bitmaps) {
        super(activity);
        this.handler = handler;
        this.bitmaps = bitmaps;
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        if (!image) {
            addButton(R.id.smsBtn, "短信");
        }
        addButton(R.id.weixinBtn, "微信");
        addButton(R.id.circleBtn, "朋友圈");
        addButton(R.id.qqBtn, "QQ");
        addButton(R.id.qzoneBtn, "QQ空间");
        addButton(R.id.sinaBtn, "新浪微博");
        if (download) {
            addButton(R.id.downloadBtn, "保存");
        }
        addButton(R.id.cancelShareBtn, "取消");
        setContentView(panel);
    }

    private void addButton(int id, String label) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(label);
        button.setPadding(32, 24, 32, 24);
        button.setOnClickListener(this::onButton);
        panel.addView(button);
    }

    private void onButton(View view) {
        Message msg = handler.obtainMessage(view.getId());
        if (bitmaps != null && bitmaps.length > 0) {
            msg.obj = bitmaps[0];
        }
        handler.sendMessage(msg);
        dismiss();
    }
}
