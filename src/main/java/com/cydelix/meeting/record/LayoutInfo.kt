/*
 * Value holder for a layout type and a view count, equal only when both fields match.
 */
package com.cydelix.meeting.record

class LayoutInfo(val layoutType: Int, val viewCount: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LayoutInfo
        if (layoutType != other.layoutType) return false
        return viewCount == other.viewCount
    }

    override fun hashCode(): Int {
        // For example, type 2 with count 3 hashes to 65.
        return layoutType * 31 + viewCount
    }
}
