/*
 * Lays out a minus button, a stretching edit field and a plus button in one row, and keeps the
 * number that clicks step from in value. Each click runs step, which adds or subtracts the step in
 * BigDecimal, clamps to minValue..maxValue, writes the result with the step's decimal places and
 * then stores it. Typing alone never changes value; it changes only once setValueString is called.
 */
package com.talrevel.trade.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.repo.XEditText;

import java.math.BigDecimal;

/**
 * A number field between a minus and a plus button, as used for prices and quantities on the
 * order forms. The buttons move the value by valueSlowStep, kept within 0..maxValue, and write it
 * into tvStepperContent with the step's decimal places; typed text is handed back through
 * setValueString so the next step starts from it.
 */
public class SnappingStepper extends LinearLayout {

    public final XEditText tvStepperContent;
    private final TextView minusView;
    private final TextView plusView;
    /**
     * Shared by step, setValueString and getValue; starts at 0 until a click or setValueString
     * sets it.
     */
    private double value;
    private double valueSlowStep = 1.0;
    private double maxValue = Double.MAX_VALUE;
    /**
     * There is no setter, so the lower bound stays 0.
     */
    private double minValue = 0.0;

    public SnappingStepper(Context context) {
        this(context, null);
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusView = newButton(context, "-");
        tvStepperContent = new XEditText(context);
        tvStepperContent.setGravity(Gravity.CENTER);
        tvStepperContent.setBackground(null);
        tvStepperContent.setSingleLine(true);
        tvStepperContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tvStepperContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        plusView = newButton(context, "+");
        addView(minusView, new LayoutParams(dp(40), dp(40)));
        // Width 0 with weight 1 gives the field all the room left between the two 40dp buttons.
        addView(tvStepperContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(plusView, new LayoutParams(dp(40), dp(40)));
        minusView.setOnClickListener(v -> step(-1));
        plusView.setOnClickListener(v -> step(1));
    }

    private TextView newButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setTextColor(Color.parseColor("#666666"));
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 40dp at density 2.625 gives 105 + 0.5, truncated to 105.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void step(int direction) {
        // BigDecimal.valueOf uses each double's shortest decimal form, so 0.1 plus 0.2 gives 0.3
        // rather than a binary remainder.
        BigDecimal next = BigDecimal.valueOf(value).add(BigDecimal.valueOf(valueSlowStep).multiply(BigDecimal.valueOf(direction)));
        // For example, value 0.5 with step 1 and minus gives -0.5, clamped to 0.
        double result = Math.max(minValue, Math.min(maxValue, next.doubleValue()));
        // Decimal places come from the step: 0.01 gives 2, 1.0 gives 0, and 10 (scale -1) is
        // raised to 0.
        int scale = Math.max(0, BigDecimal.valueOf(valueSlowStep).stripTrailingZeros().scale());
        String text = BigDecimal.valueOf(result).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        tvStepperContent.setText(text);
        // Moves the cursor to the end of the new text.
        tvStepperContent.setSelection(text.length());
        // Stores the clamped double, not the rounded text.
        value = result;
    }

    /**
     * Takes typed text as the current value; empty or unreadable text counts as 0.
     */
    public void setValueString(String text) {
        if (TextUtils.isEmpty(text)) {
            value = 0.0;
            return;
        }
        try {
            // A parse failure falls through to 0 like empty text.
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            value = 0.0;
        }
    }

    public double getValue() {
        return value;
    }

    public double getValueSlowStep() {
        return valueSlowStep;
    }

    public void setValueSlowStep(double valueSlowStep) {
        this.valueSlowStep = valueSlowStep;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }
}
