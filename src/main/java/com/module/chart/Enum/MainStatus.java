package com.module.chart.Enum;

/**
 * What the main chart shows: the day's minute line (TIME) or five days of it (FIVEDAY).
 */
public enum MainStatus {
    TIME,
    FIVEDAY
}
