package com.talrevel.stock.fragment.agu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.broker.trade.event.BrokerLogoutEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asked for by the broker trade page (BrokerEvent): leave the broker's trade login; on
 * confirmation BrokerLogoutEvent goes to the trade pager, which logs out and shows the HK page.
 */
public class BrokerDialog {

    private final AlertDialog dialog;

    public BrokerDialog(Context context, final String brokerId) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("确定退出当前券商交易登录？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        EventBus.getDefault().post(new BrokerLogoutEvent(brokerId));
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
