/*
 * Shows a WeChat id in one padded, centred TextView built in onCreate. Tapping it copies the id to
 * the clipboard as plain text, shows a short toast and dismisses the dialog.
 */
package com.talrevel.stock.chatroom.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 微信号弹窗：显示微信号，点击复制到剪贴板后关闭。
 */
public class WeixinDialog extends Dialog {

    private final String weixin;

    public WeixinDialog(Context context, String weixin) {
        super(context);
        this.weixin = weixin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(getContext());
        // 24 dp in pixels; for example, 72 px at density 3.0.
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText("微信号：" + weixin + "\n点击复制");
        view.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // "weixin" is only the clip's description label; the id itself is the clip text.
            clipboard.setPrimaryClip(ClipData.newPlainText("weixin", weixin));
            Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
            dismiss();
        });
        setContentView(view);
    }
}
