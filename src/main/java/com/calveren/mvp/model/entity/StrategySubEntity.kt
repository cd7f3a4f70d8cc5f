package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategySubEntity(
    var date: String,
    var type: Int
) : Serializable {
    // Index of the matching curve point; set while drawing, -1 when none matches.
    var position: Int = -1
}
