/*
 * Holds one apply-and-match record read from JSON. Each status is kept as a numeric code plus its
 * display text, covering the application, number drawing and number matching.
 */
package com.talrevel.trade.hx.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson reads "applyText" or "ApplyText" into applyText. All other properties bind only to a key
 * spelled exactly like the property, including beginNumber_iD and matchNumber_day.
 */
data class AutoMakeNewRecordEntity
    (
    val applyDay: String,//申请日期
    val applyNote : String,// 申请说明
    val applyPrice: String,//申请价格
    val applyStatus: Int,//申请状态
    val applyStatusText: String,//申请状态文本
    val applyVolume: String,//申请报单量
    val beginNumber_iD: String,//起始号码ID
    val beginNumberIDText: String,//起始号码ID文本
    val getNumberDay: String,//抽号日期
    val getNumberStatus: Int,//抽号状态
    val getNumberStatusText: String,//抽号状态文本
    val hasMatchNumber: Int,//是否有配号
    val hasMatchNumberText: String,//是否有配号文本
    val matchNumberCount: String,//配号数量
    val matchNumberStatus: Int,//配号状态
    val matchNumberStatusText: String,//配号状态文本
    val matchNumber_day: String,//配号日期
    val numberVolume: String,//配号量
    val securityId: String,
    val securityName: String,
    val status: Int,
    val rowId: String,
    val matchNumberIdText: String,

    @SerializedName(value="applyText", alternate=["ApplyText"]) val applyText: String
)
