package com.talrevel.stock.activity.main.fragment.find

import com.talrevel.stock.MyApplication
import com.talrevel.stock.data.manager.StatisticsManager

/**
 * Counts a feed video's start as a statistics event (the tree names no server request for it).
 */
object VideoTracker {

    @JvmStatic
    fun reportPlay(id: Long) {
        StatisticsManager.onEvent(MyApplication.getInstance(), "video_play", mapOf("id" to id.toString()))
    }
}
