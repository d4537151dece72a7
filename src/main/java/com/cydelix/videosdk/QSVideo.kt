/*
 * Supplies a playable item's cover URL, stream URL and content type.
 */
package com.cydelix.videosdk

interface QSVideo {
    fun getCoverUrl(): String
    fun getVideoUrl(): String
    fun getVideoType(): QSVideoType
}
