/*
 * Hands clearing of the proxy video cache for a context to ProxyVideoCacheManager.
 */
package com.cydelix.videosdk

import android.content.Context
import com.yc.videocache.cache.ProxyVideoCacheManager

object QSVideoCacheManager {
    fun clearAllCache(context: Context) {
        ProxyVideoCacheManager.clearAllCache(context)
    }
}
