/*
 * Serializable data class pairing a name text with a value text.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class ConceptThemeListItemEntity(
    var name: String,
    var value: String
) : Serializable
