// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.data.PieDataSet): pie slices and the space between them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    private float sliceSpace = 0f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSliceSpace(float space) {
        // Kept in dp here; the library converts it to pixels.
        sliceSpace = Math.max(0f, Math.min(20f, space));
    }
}
