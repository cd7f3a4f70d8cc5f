package com.talrevel.stock.data.entity.kotlinData

/**
 * 视频列表bean
 */
data class FindVideoListBean(
    /**
     * 视频id
     */
    var id: Long,
    /**
     * 视频所处的位置
     */
    var position: Long,
    /**
     * 标题
     */
    var title: String,
    var time: String,
    /**
     * 视频地址
     */
    var url: String,
    /**
     * 视频封面地址
     */
    var background: String,
    /**
     * 用户头像
     */
    var userimage: String,
    /**
     * 用户id
     */
    var userid: Long,
    /**
     * 用户名
     */
    var username: String,
    /**
     * 点赞的次数
     */
    var likenum: String,
    /**
     * 发布时间
     */
    var publishtime: String,
    /**
     * 状态 是否点赞
     */
    var islike: Boolean,
    /**
     * 播放次数
     */
    var playtimes: String
)
