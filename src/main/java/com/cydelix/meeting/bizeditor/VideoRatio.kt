/*
 * Maps codes 1 and 2 to video ratios; fromValue gives null otherwise.
 */
package com.cydelix.meeting.bizeditor

/**会议视频比例**/
enum class VideoRatio(val value: Int) {
    TILED(1),
    ORIGINAL(2);

    companion object {
        fun fromValue(value: Int?) = VideoRatio.values().associateBy(VideoRatio::value)[value]
    }
}
