/*
 * Serializable data class of three texts: name, buyList and sellList.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class UserStrategyAdjNoticeItemEntity(
    var name: String,
    var buyList: String,
    var sellList: String
) : Serializable
