/*
 * Holds three nullable values, two Long fields and calType, compared by value.
 */
package com.cydelix.service.conf

data class ExceptionInfo(
    val eventId: Long?,
    val oriStart: Long?,
    val calType: String?
)
