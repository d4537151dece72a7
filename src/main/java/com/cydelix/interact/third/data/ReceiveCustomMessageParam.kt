/*
 * Holds a received custom message with its id; either may be null.
 */
package com.cydelix.interact.third.data

data class ReceiveCustomMessageParam(
        val uuid: String?,
        val customMessage: String?
)
