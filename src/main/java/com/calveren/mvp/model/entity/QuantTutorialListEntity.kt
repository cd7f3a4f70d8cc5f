/*
 * Serializable data class wrapping an ArrayList of QuantTutorialItemEntity values.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class QuantTutorialListEntity(
    var list: ArrayList<QuantTutorialItemEntity>
) : Serializable
