package com.calveren.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class QuantTutorialItemEntity(
    var title: String,
    var content: String,
    var coverImg: String,
    var videoLength: String,
    var authStatus: String,
    var contentType: Int
) : Serializable, MultiItemEntity {
    // Content type 1 is a video (layout 1), anything else text (layout 0), as for strategy analyses.
    override fun getItemType(): Int {
        return if (contentType == 1) 1 else 0
    }
}
