// Stand-in for the in-house chart library's data point (com.fenvalor.xchartlib.entity.IChartData).
package com.fenvalor.xchartlib.entity;

public interface IChartData {
    String xValue();

    float yValue();
}
