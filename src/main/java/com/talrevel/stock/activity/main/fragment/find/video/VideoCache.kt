package com.talrevel.stock.activity.main.fragment.find.video

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * The one disk cache of the feed's videos (a cache directory may have one SimpleCache only).
 */
object VideoCache {

    private var cache: SimpleCache? = null

    @JvmStatic
    @Synchronized
    fun getInstance(context: Context): SimpleCache {
        return cache ?: SimpleCache(File(context.cacheDir, "find_video"),
            LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
            ExoDatabaseProvider(context.applicationContext)).also { cache = it }
    }
}
