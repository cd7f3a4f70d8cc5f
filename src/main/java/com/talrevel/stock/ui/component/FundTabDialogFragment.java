/*
 * Shows a tips dialog whose message is a fixed string resource followed by one line per order
 * size, with its inflow and outflow. newInstance turns the fund data into that text up front and
 * stores it in the fragment's arguments. onCreateDialog appends it to the resource text, so the
 * message can be rebuilt from the arguments after recreation.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.QuotesDetailsFundData;

/**
 * The fund-flow tab's tips: what the order sizes mean, then the day's inflow and outflow of each size.
 */
public class FundTabDialogFragment extends DialogFragment {

    private static final String ARG_FLOW_LINES = "flow_lines";

    private QuotesDetailsFundData fundData;

    public static FundTabDialogFragment newInstance(QuotesDetailsFundData fundData) {
        FundTabDialogFragment fragment = new FundTabDialogFragment();
        fragment.fundData = fundData;
        Bundle args = new Bundle();
        args.putString(ARG_FLOW_LINES, flowLines(fundData));
        fragment.setArguments(args);
        return fragment;
    }

    private static String flowLines(QuotesDetailsFundData fundData) {
        StringBuilder lines = new StringBuilder();
        if (fundData != null && fundData.inlist != null && fundData.outlist != null) {
            // Pairs inflow and outflow items by index and stops at the shorter list. If the data
            // or either list is null, the text is empty.
            for (int i = 0; i < fundData.inlist.size() && i < fundData.outlist.size(); i++) {
                // Each line starts with a newline, so the first one also separates the lines from
                // the resource text; the unit is repeated on every line.
                lines.append('\n').append(fundData.inlist.get(i).name).append("  流入 ").append(fundData.inlist.get(i).value)
                        .append("  流出 ").append(fundData.outlist.get(i).value).append('(').append(fundData.units).append(')');
            }
        }
        return lines.toString();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuilder message = new StringBuilder(getString(R.string.detail_fund_tips));
        Bundle args = getArguments();
        if (args != null) {
            // The empty default covers arguments without the key.
            message.append(args.getString(ARG_FLOW_LINES, ""));
        }
        return new AlertDialog.Builder(requireContext()).setTitle("资金流向说明").setMessage(message).setPositiveButton("知道了", null).create();
    }
}
