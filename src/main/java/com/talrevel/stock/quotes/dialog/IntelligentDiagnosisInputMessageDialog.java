/*
 * A centred XPopup dialog. The CenterPopupView base class builds the popup body by inflating the
 * layout resource that getImplLayoutId returns.
 */
package com.talrevel.stock.quotes.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;

import com.lxj.xpopup.core.CenterPopupView;
import com.talrevel.stock.R;

public class IntelligentDiagnosisInputMessageDialog extends CenterPopupView implements View.OnClickListener {

    public IntelligentDiagnosisInputMessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // This resource id is the only content this dialog supplies to the base class.
        return R.layout.dialog_intelligent_diagnosis_input_message;
    }

    @Override
    public void onClick(View view) {

    }
}
