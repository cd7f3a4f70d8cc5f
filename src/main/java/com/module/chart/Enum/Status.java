/*
 * Three plain constants with no fields: MA, BOLL and NONE.
 */
package com.module.chart.Enum;

public enum Status {
    MA,
    BOLL,
    NONE
}
