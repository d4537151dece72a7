/*
 * Identifies the sender in OldSyncModel by numeric id and role string.
 */
package com.cydelix.service.bean

data class Sender(
        val id: Long,
        val role: String
)
