/*
 * A CheckBox whose click can be separated from toggling. In the default mode a click toggles the
 * checked state as usual. With any other controlType a click only invokes the attached
 * OnClickListener, and the checked state is left for that listener to set.
 */
package com.module.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 可控制CheckBox，全控根据选择类型配置回调
 */
public class ControlCheckBox extends AppCompatCheckBox {
    public static final int CONTROL_TYPE_CUSTOM = 1;  //全控
    public static final int CONTROL_TYPE_DEFAULT = 2;

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int controlType = CONTROL_TYPE_DEFAULT;

    public ControlCheckBox(@NonNull Context context) {
        super(context);
    }

    public ControlCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        if (controlType == CONTROL_TYPE_DEFAULT) {
            return super.performClick();
        } else {
            // callOnClick runs only the OnClickListener, without toggling or the usual click side
            // effects. It returns false when no listener is set.
            return callOnClick();
        }
    }
}
