/*
 * The tags sit two levels down, under tagInfo.tagList, each an integer id and a name.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Sales-department tags (request 713).
 */
data class TagList(
    val tagInfo: TagInfo
) {
    data class TagInfo(
        val tagList: List<Tag>
    ) {
        data class Tag(
            val id: Int,
            val tagName: String
        )
    }
}
