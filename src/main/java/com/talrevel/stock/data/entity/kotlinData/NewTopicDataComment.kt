/*
 * Holds one topic comment with its author, counts, text, formatted parts, nested floor comments
 * and source user and title, and gives a multi-type list adapter its row type.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.stock.data.entity.TopicContentData

data class NewTopicDataComment(
        val forumID: Int,
        val parentType: Int,
        val parentID: Int,
        val id: Long,
        val mainID: Long,
        val levelSign: Int,
        var likeNum: Int,
        val replyNum: Int,
        val userID: Long,
        val userName: String,
        val userLogoUrl: String,
        var h5url: String,
        val addTime: String,
        val sign: Int,
        val content: String,
        val contentFormat: List<TopicContentData>,
        //格式化的文本
        val floor: List<NewTopicDataComment>?,
        var like: Int,
        val sourceUserID: Long,
        val sourceUserName: String?,
        val sourceTitle: String?
) : MultiItemEntity{
    override fun getItemType(): Int {
        // Type 1 only when id and mainID are both zero; for example, id 0 with mainID 5 gives type
        // 0.
        return  if (this.id == 0L && this.mainID == 0L) {
            1
        } else {
            0
        }
    }
}
