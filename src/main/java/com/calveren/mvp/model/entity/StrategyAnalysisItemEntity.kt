/*
 * Holds one strategy analysis entry, and a multi-item list adapter reads its item type to choose a
 * row layout; the copy constructor re-tags an existing entry with a new type.
 */
package com.calveren.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class StrategyAnalysisItemEntity(
    var id: String,
    var title: String,
    var subTitle: String,
    var contentType: Int,
    var content: String,
    var coverImg: String,
    var videoLength: String,
    var day: String,
    var time: String,
    var link: String,
    var authStatus: String,
    var type: Int
) : Serializable, MultiItemEntity {
    /**
     * Copies every field from entity except type, which comes from the argument.
     */
    constructor(entity: StrategyAnalysisItemEntity, type: Int) : this(
        entity.id,
        entity.title,
        entity.subTitle,
        entity.contentType,
        entity.content,
        entity.coverImg,
        entity.videoLength,
        entity.day,
        entity.time,
        entity.link,
        entity.authStatus,
        type
    )

    // Type 0 maps to item type 0; otherwise content type 1 maps to 2 and everything else to 1
    override fun getItemType(): Int {
        return when {
            type == 0 -> 0
            // Reached only when type is nonzero, so contentType 1 with type 0 still gives 0.
            contentType == 1 -> 2
            else -> 1
        }
    }
}
