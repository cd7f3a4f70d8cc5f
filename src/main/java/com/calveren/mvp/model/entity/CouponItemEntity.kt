/*
 * Holds one coupon's text fields plus a view type, so a multi-item list adapter can show it.
 */
package com.calveren.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class CouponItemEntity (
    var id: String,
    var name: String,
    var amount: String,
    var amountTxt: String,
    var startDate: String,
    var endDate: String,
    var current: String,
    var type: Int,
    var tips: String,
    var levelId: String,
    var duration: String,
    var viewType: Int,
): Serializable, MultiItemEntity {
    /**
     * The adapter picks each row's layout from viewType alone; type is never used here.
     */
    override fun getItemType(): Int {
        return viewType;
    }

}
