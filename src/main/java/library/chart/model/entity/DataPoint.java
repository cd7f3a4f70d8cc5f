package library.chart.model.entity;

/**
 * One point of an XLineChart: its value and its x-axis label.
 */
public interface DataPoint {
    float getValue();

    String getLabel();
}
