// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.components.Legend): the chart's legend (kept as settings; the stand-in draws none).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
