/*
 * Generic Serializable wrapper around ArrayList<T>; serializing it also serializes each T element.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class InfoEntity<T>(
    var list: ArrayList<T>
) : Serializable
