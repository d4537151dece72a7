/*
 * Immutable description of a video stream, whose computed property joins the resolution list into
 * one string on every access.
 */
package com.cydelix.data

data class VideoInfo(
        val encode_type: String,
        val fps: Int,
        val resolution: List<String>,
        val stream_id: Long,
        val stream_type: String
) {
    /**
     * The resolution entries joined with ", ".
     */
    val resolution_2: String get() {
        val buffer = StringBuffer()
        resolution.forEachIndexed { index, item ->
            buffer.append(item)
            // The separator goes only between items, so [a, b, c] yields "a, b, c".
            if (index < resolution.size - 1) {
                buffer.append(", ")
            }
        }
        return buffer.toString()
    }

}
