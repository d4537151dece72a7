package com.cydelix.degelate.base

/**
 * video state enum : open mute no Authority
 */
enum class VideoState {
    /**
     * Delivered to IVideoItem.onVideoStateChanged.
     */
    ON,
    OFF,
    NO_AUTHORITY,
}
