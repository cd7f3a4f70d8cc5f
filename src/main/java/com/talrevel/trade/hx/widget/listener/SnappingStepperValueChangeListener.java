package com.talrevel.trade.hx.widget.listener;

import android.view.View;

/**
 * Interface to receive new values when the Snapping Stepper value is changed
 */
public interface SnappingStepperValueChangeListener {
    /**
     * Called each time the stepper value changes, with the view that changed and its new value.
     */
    void onValueChange(View view,double newValue);
}
