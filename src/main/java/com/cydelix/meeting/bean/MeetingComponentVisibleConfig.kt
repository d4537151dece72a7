/*
 * Holds meeting bar visibility (default shown) and subtitle state (default closed).
 */
package com.cydelix.meeting.bean

/**
 * 会议中组建的可见状态配置信息
 */
data class MeetingComponentVisibleConfig(val isMeetingBarShow: Boolean = true, val isSubtitleOpen: Boolean = false) {

    // Equal only to instances of exactly this class
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and subclasses, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as MeetingComponentVisibleConfig

        // Compares the same two fields as the generated hashCode, so the two stay consistent.
        if (isMeetingBarShow != other.isMeetingBarShow) return false
        return isSubtitleOpen == other.isSubtitleOpen
    }
}
