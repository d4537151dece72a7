/*
 * Maps codes 1–3 to video quality levels; fromValue returns null for null, 0 or any other
 * unmatched code.
 */
package com.cydelix.meeting.bizeditor

/**
 * 是否支持高清视频, ( 1:标清, 2:高清, 3:超清 )
 */

enum class VideoStandardSet(val value: Int) {
    STANDARD(1),
    HIGH(2),
    SUPER(3);

    companion object {
        fun fromValue(value: Int?) = VideoStandardSet.values().associateBy(VideoStandardSet::value)[value]
    }
}
