// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.buffer.BarBuffer): bar rectangles as left, top, right, bottom pixel quadruples.
package com.github.mikephil.charting.buffer;

public class BarBuffer {
    public final float[] buffer;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public int size() {
        return buffer.length;
    }
}
