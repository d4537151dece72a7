package com.sellelor.component.barrage.span

import android.text.style.ImageSpan

/** Role tags already drawn, keyed by role id, shared by every barrage list until clearAll. */
class ImageSpanCacheInstance private constructor() {
    private val cache = HashMap<Int, ImageSpan>()

    companion object {
        private val INSTANCE = ImageSpanCacheInstance()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    @Synchronized
    fun getImageSpanFromCache(roleId: Int): ImageSpan? = cache[roleId]

    @Synchronized
    fun putImageSpanFromCache(roleId: Int, span: ImageSpan) {
        cache[roleId] = span
    }

    @Synchronized
    fun clearAll() = cache.clear()
}
