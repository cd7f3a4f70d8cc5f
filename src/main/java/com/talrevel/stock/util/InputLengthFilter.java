package com.talrevel.stock.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.talrevel.stock.tool.ToastTool;

/** Caps an input at a number of characters; input beyond it is cut and a toast names the limit. */
public class InputLengthFilter implements InputFilter {
    private final int max;
    private final Context context;

    public InputLengthFilter(int max, Context context) {
        this.max = max;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = max - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        ToastTool.showToast("最多输入" + max + "字");
        return keep <= 0 ? "" : source.subSequence(start, start + keep);
    }
}
