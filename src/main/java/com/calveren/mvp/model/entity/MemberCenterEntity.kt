package com.calveren.mvp.model.entity

import java.io.Serializable

/** The VIP levels on sale and the user's unused coupons. */
class MemberCenterEntity(var levels: ArrayList<Level>, var couponCount: Int) : Serializable {
    class Level(var levelId: String, var levelName: String, var desc: String) : Serializable
}
