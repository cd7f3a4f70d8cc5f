/*
 * Serializable data class wrapping an ArrayList of PopupItemEntity values.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class PopupEntity(
    var list: ArrayList<PopupItemEntity>
) : Serializable
