/*
 * Serializable data class of LinkEntity rows and a nullable qrCodeUrl.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class AppInfoEntity(
    var link: ArrayList<LinkEntity>,
    var qrCodeUrl: String?
) : Serializable
