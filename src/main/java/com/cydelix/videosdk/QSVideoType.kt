/*
 * Separates on-demand videos, which use the caching proxy, from live streams.
 */
package com.cydelix.videosdk

enum class QSVideoType {
    VIDEO,
    LIVE,
}
