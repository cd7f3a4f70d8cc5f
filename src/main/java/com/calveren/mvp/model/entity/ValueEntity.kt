package com.calveren.mvp.model.entity

import java.io.Serializable

data class ValueEntity(
    var date: String,
    var value: String,
    var fairly: String
) : Serializable {
    // Plotted number for value, worked out by the screen before drawing.
    var valueNum: Float = 0f
}
