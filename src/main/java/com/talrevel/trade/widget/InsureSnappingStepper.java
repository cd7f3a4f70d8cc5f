package com.talrevel.trade.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stepper of the reverse-repo form (rate and amount fields); it steps like SnappingStepper.
 */
public class InsureSnappingStepper extends SnappingStepper {

    public InsureSnappingStepper(Context context) {
        super(context);
    }

    public InsureSnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
