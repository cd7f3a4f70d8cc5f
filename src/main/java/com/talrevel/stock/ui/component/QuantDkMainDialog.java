/*
 * Shows an AlertDialog titled with the DK trend name: the positive button calls
 * StockNavigator.openQuantDKHome, the negative one just closes. Factory.create returns a new
 * instance each call.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talrevel.stock.data.manager.StockNavigator;

/** The DK trend offer shown once on an A-share detail screen; "查看" opens the DK home page. */
public class QuantDkMainDialog extends DialogFragment {

    public static class Factory {
        public static QuantDkMainDialog create() {
            return new QuantDkMainDialog();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Built in onCreateDialog so the DialogFragment can rebuild the dialog when it is
        // recreated.
        return new AlertDialog.Builder(requireContext())
                .setTitle("DK趋势")
                .setPositiveButton("查看", (dialog, which) -> StockNavigator.openQuantDKHome())
                .setNegativeButton("关闭", null)
                .create();
    }
}
