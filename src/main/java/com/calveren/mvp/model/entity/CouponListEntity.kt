/*
 * Serializable data class holding a tips text and a CouponItemEntity list.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class CouponListEntity(
    var tips: String,
    var coupons: ArrayList<CouponItemEntity>
) : Serializable
