/*
 * Serializable data class of user texts plus a nested MemberInfo. MemberInfo holds the level,
 * memberType, several giveExp and date texts, and two lists.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class UserInfoEntity(
    var userId: String,
    var enPhone: String,
    var phone: String,
    var nickname: String,
    var headpicUrl: String,
    var memberInfo: MemberInfo
) : Serializable {
    /**
     * equitys is a list of Any, so its elements have no fixed type and readers must cast them.
     */
    data class MemberInfo(
        var level: Int,
        var levelName: String,
        var memberType: Int,
        var giveExpStatus: Int,
        var giveExpDesc: String,
        var giveExpBtnDesc: String,
        var expApplyTime: String,
        var expEffectiveEndTime: String,
        var expirationDate: String,
        var equitys: ArrayList<Any>,
        var strategyIds: ArrayList<String>
    ) : Serializable
}
