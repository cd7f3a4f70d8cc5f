/*
 * Both constructors hand straight to SectionEntity, so a header row has no message and a message
 * row has no header text.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.SectionEntity
import com.talrevel.stock.data.entity.MessageData

/**
 * 股价提醒列表的一行：日期头（isHeader, header）或一条消息（t）
 */
class StockNoticeSection : SectionEntity {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(message: MessageData) : super(message)
}
