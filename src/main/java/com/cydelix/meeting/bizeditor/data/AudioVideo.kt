/*
 * Pairs the Audio and Video settings in one value; either may be null.
 */
package com.cydelix.meeting.bizeditor.data

data class AudioVideo(
    val audio: Audio?,
    val video: Video?
)
