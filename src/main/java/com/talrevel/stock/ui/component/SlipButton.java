package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off slide switch. setCheck sets the state quietly; a change by the user reaches the OnChangedListener.
 */
public class SlipButton extends Switch {
    private OnChangedListener listener;
    private boolean quiet;

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener((button, checked) -> {
            if (!quiet && listener != null) listener.OnChanged(checked);
        });
    }

    public void setCheck(boolean check) {
        quiet = true;
        setChecked(check);
        quiet = false;
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }
}
