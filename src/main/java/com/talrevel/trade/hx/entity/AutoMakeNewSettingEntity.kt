/*
 * Holds one setting row of ipoType, titles, tipsMsg and subTitleUrl; status is the only var, so
 * only it can change after construction.
 */
package com.talrevel.trade.hx.entity

data class AutoMakeNewSettingEntity(val ipoType: Int, val ipoTitle: String,
                                         val iopSubTitle: String? = null,
                                         var status:Int,val tipsMsg:String?,
                                         val subTitleUrl:String?
                                         ) {
}
