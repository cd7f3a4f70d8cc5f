// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.highlight.Range): the from / to values of one part of a stacked bar.
package com.github.mikephil.charting.highlight;

public final class Range {
    public float from;
    public float to;

    public Range(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
