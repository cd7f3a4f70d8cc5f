package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.CalveRenResponse

/**
 * The payload sits under a single data field, like the EventHistoryData wrapper.
 */
data class EventData(val data: Data) {

    /**
     * Tracked events reuse CalveRenResponse.AiData rather than a local type. Both lists are
     * declared non-null, so an empty result still needs empty lists.
     */
    data class Data(
        val topictraces: ArrayList<CalveRenResponse.AiData>, // 正在追踪的事件
        val events: ArrayList<Event>        // 泡泡原始数据
    )

    // 泡泡数据源
    data class Event(
        val eventid: String             // 泡泡事件ID
        , val eventtitle: String        // 泡泡名称
        , val eventtags: ArrayList<Tag> // 泡泡标签
        , val eventcontent: String      // 泡泡内容
        , val createtime: String        // 创建时间
        , val topicplates: ArrayList<Plate> // 泡泡板块信息
    )

    // 泡泡标签
    data class Tag(
        val id: String          // 标签ID
        , val name: String      // 标签名称
        , val color: String     // 背景颜色
        , val content: String   // 标签描述
    )

    // 泡泡板块信息
    data class Plate(
        val plateid: String     // 板块ID
        , val platename: String // 板块名字/概念
        , val platetype: Int    // 板块类型
    )

}
