/*
 * Serializable data class pairing a userToken text with a UserInfoEntity.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class LoginEntity(
    var userToken: String,
    var userInfo: UserInfoEntity
) : Serializable
