/*
 * Serializable data class of two integers, status and ostatus.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class UserStatusEntity(
    var status: Int,
    var ostatus: Int
) : Serializable
