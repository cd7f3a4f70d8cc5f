// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.data.BarEntry): one bar: x and y, or x and stacked values.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

public class BarEntry extends Entry {
    private float[] yVals;
    private Range[] ranges;
    private float positiveSum;
    private float negativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        yVals = vals;
        ranges = new Range[vals.length];
        float neg = 0f;
        float pos = 0f;
        for (int i = 0; i < vals.length; i++) {
            float v = vals[i];
            if (v < 0) {
                // Negative parts stack down from 0 here, so {-2, -3} gives (0, -2) then (-2, -5);
                // the library lays them from the negative total upward, (-5, -3) then (-3, 0).
                ranges[i] = new Range(neg, neg + v);
                neg += v;
                negativeSum += -v;
            } else {
                ranges[i] = new Range(pos, pos + v);
                pos += v;
                positiveSum += v;
            }
        }
    }

    private static float sum(float[] vals) {
        float s = 0f;
        for (float v : vals) s += v;
        return s;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    public float[] getYVals() {
        return yVals;
    }

    public Range[] getRanges() {
        return ranges;
    }

    public float getPositiveSum() {
        return positiveSum;
    }

    public float getNegativeSum() {
        return negativeSum;
    }
}
