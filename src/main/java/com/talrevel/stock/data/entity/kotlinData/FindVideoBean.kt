package com.talrevel.stock.data.entity.kotlinData

/**
 * 视频列表应答（请求 858）：一页视频，minboundaryid 为下一页的起点。
 */
data class FindVideoBean(
    var minboundaryid: Long,
    var data: List<FindVideoListBean>
)

/**
 * 视频点赞应答（请求 860）：调用方只看是否成功。
 */
class FindVideoLikeBean
