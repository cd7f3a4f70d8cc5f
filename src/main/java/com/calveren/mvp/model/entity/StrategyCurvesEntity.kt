/*
 * Serializable curve point that is ordered by comparing its time text.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategyCurvesEntity(
    var time: String,
    var strategy: String,
    var hs300: String
) : Serializable, Comparable<StrategyCurvesEntity> {
    // Points order by their date text.
    override fun compareTo(other: StrategyCurvesEntity): Int {
        // This is plain text order, so "9" sorts after "10".
        return time.compareTo(other.time)
    }
}
