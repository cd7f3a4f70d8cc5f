/*
 * Wraps a response with a result code, message and NewTopicData payload.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NewTopicLikePeopleData(//点赞人的数据实体
        val result: Int,
        val message: String,
        val data: NewTopicData
)
