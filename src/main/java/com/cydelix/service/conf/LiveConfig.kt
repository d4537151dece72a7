/*
 * Wraps one nullable Int named replay, giving value-based equality and copy.
 */
package com.cydelix.service.conf

data class LiveConfig(
    val replay: Int?
)
