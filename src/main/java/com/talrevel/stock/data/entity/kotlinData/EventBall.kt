package com.talrevel.stock.data.entity.kotlinData

/**
 * Only position and touch state can change; index, size, text and colour stay fixed.
 */
data class EventBall(
    val index:Int,
    val radius:Int,
    val textSize:Int,
    val text: String,
    val bgColor: Int,
    var xPos: Float,                // x 轴 位移
    var yPos: Float,                // y 轴 位移
    var isTouch: Boolean            // 触摸状态
)
