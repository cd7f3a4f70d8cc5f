package com.calveren.mvp.model.entity

import java.io.Serializable

data class AppVersionEntity(
    var versionNo: String,
    var updateContent: String,
    var downloadLink: String,
    private var isForced: Int
) : Serializable {
    /**
     * 1 = forced update. Read as a call, so the flag is kept private behind this function.
     */
    fun isForced(): Int = isForced
}
