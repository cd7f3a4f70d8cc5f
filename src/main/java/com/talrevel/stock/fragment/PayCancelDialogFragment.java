package com.talrevel.stock.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** Told to the user when a payment did not go through: the order is not paid, they may try again. */
public class PayCancelDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("支付未完成")
                .setMessage("订单尚未支付，可重新发起支付。")
                .setPositiveButton("确定", (d, w) -> dismissAllowingStateLoss())
                .create();
    }
}
