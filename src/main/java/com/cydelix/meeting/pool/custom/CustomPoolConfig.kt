/*
 * Custom pool settings: original size, optional background and a media pause flag, with defaults.
 */
package com.cydelix.meeting.pool.custom

data class CustomPoolConfig(
        val originWidth: Int = 0,
        val originHeight: Int = 0,
        val background: String? = null,
        val mediaPause: Boolean? = false
)
