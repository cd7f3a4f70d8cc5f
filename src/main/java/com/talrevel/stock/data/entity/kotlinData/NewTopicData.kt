/*
 * Carries one topic page: paging counters, three comment lists, the topic's id, title, content and
 * author id, an optional setting and several integer flags. Only favorited can be reassigned after
 * construction.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NewTopicData(
    val dataIndex: Int,
    val dataPageSize: Int,
    val dataTotalPage: Int,
    val dataTotalNum: Int,
    val position: Int,
    val data: ArrayList<NewTopicDataComment>,
    val dataList: ArrayList<NewTopicDataComment>,
    val likeList: ArrayList<NewTopicDataComment>,
    val mainId: Long,
    val title: String,
    val content: String,
    val setting: NewTopicSetting?,
    val shareUrl: String,
    val mainUserID: Long,
    val noReplay: Int,
    var favorited : Int,
    val transferSwitch: Int,
    val allowShare: Int
)
