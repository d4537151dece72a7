/*
 * Body naming the sign to stop; signId defaults to 0 when omitted.
 */
package com.sellelor.interaction.data

data class StopSignBody(
    val signId: Long = 0
)
