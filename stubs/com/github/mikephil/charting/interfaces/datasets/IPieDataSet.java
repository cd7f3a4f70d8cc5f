// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.interfaces.datasets.IPieDataSet): a pie data set as renderers read it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
    float getSliceSpace();
}
