/*
 * Holds a single Int loop setting that is non-null, so callers must always supply it.
 */
package com.cydelix.meeting.bizeditor.data

data class AudioDecorationOptions(
    val isLoop: Int
)
