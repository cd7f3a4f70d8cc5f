/*
 * Serializable data class of nine String fields, so every value, dates and share counts included,
 * stays text.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class ETFF10Entity(
    var basicmanager: String,
    var trustmanager: String,
    var totalshares: String,
    var currentshares: String,
    var type: String,
    var setupdate: String,
    var years: String,
    var location: String,
    var listingdate: String
) : Serializable
