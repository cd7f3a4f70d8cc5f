package com.talrevel.stock.quant;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 资金流当日分时：line1 净流入，line2 上证指数，指数刻度以昨收 preclose 为中线上下对称。
 */
public class ChartForTimeViewForFundFlow extends ChartForTimeView {
    private double preclose = Double.NaN;

    public ChartForTimeViewForFundFlow(Context context) {
        this(context, null);
    }

    public ChartForTimeViewForFundFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartForTimeViewForFundFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected double[] line2Range() {
        if (Double.isNaN(preclose)) {
            return super.line2Range();
        }
        // startFromZero is switched off only for this call, so the index scale spans its own
        // values instead of reaching down to 0; the flag is then restored.
        boolean zero = startFromZero;
        startFromZero = false;
        double[] range = range(line2Data);
        startFromZero = zero;
        // Half-height is the larger distance from preclose to either bound. With preclose 3000 and
        // data from 2970 to 3015, span is 30, giving [2970, 3030].
        double span = Math.max(Math.abs(range[1] - preclose), Math.abs(preclose - range[0]));
        if (span == 0) {
            span = preclose == 0 ? 1 : Math.abs(preclose) * 0.01;
        }
        return new double[]{preclose - span, preclose + span};
    }

    public double getPreclose() { return preclose; }
    public void setPreclose(double preclose) { this.preclose = preclose; }
}
