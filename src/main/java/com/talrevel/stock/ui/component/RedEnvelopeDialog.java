/*
 * Builds an alert dialog whose message is a fixed heading followed by one line per gifted stock,
 * giving its name and share count. With null data or a null list, only the heading shows, and the
 * single positive button dismisses the dialog.
 */
package com.talrevel.stock.ui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talrevel.stock.data.entity.GivePositionData;
import com.talrevel.stock.data.entity.RedEnvelopeData;

/**
 * 开户赠股红包：列出赠送的股票，"知道了"关闭
 */
public class RedEnvelopeDialog extends AlertDialog {

    public RedEnvelopeDialog(Context context, RedEnvelopeData data) {
        super(context);
        setTitle("开户赠股");
        StringBuilder sb = new StringBuilder("开户成功即可领取：");
        if (data != null && data.getData() != null) {
            for (GivePositionData.DataBean bean : data.getData()) {
                sb.append('\n').append(bean.getStockname()).append(' ').append(bean.getNum()).append("股");
            }
        }
        setMessage(sb.toString());
        setButton(DialogInterface.BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }
}
