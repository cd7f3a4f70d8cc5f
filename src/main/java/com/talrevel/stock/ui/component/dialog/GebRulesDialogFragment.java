/*
 * Shows a fixed rules text in an AlertDialog with a title and a single button.
 */
package com.talrevel.stock.ui.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * 创业板交易规则说明（创业板页标题旁的说明按钮打开）。
 */
public class GebRulesDialogFragment extends DialogFragment {

    private static final String RULES = "1. 创业板股票涨跌幅限制为 20%，新股上市前 5 个交易日不设涨跌幅限制。\n"
            + "2. 个人投资者开通创业板权限需满足资产与交易经验要求，并签署风险揭示书。\n"
            + "3. 限价申报单笔不超过 30 万股，市价申报单笔不超过 15 万股。";

    /**
     * Returns a bare new instance; no arguments are set, because the dialog uses none.
     */
    public GebRulesDialogFragment newInstance() {
        return new GebRulesDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button has no listener, so tapping it only dismisses the dialog, as
        // AlertDialog does for its buttons.
        return new AlertDialog.Builder(getActivity())
                .setTitle("创业板规则")
                .setMessage(RULES)
                .setPositiveButton("我知道了", null)
                .create();
    }
}
