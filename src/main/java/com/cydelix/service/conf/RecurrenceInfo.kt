/*
 * Groups five nullable fields: three strings, an Int interval and a Long repeatenddate.
 */
package com.cydelix.service.conf

data class RecurrenceInfo(
    val frequency: String?,
    val interval: Int?,
    val byday: String?,
    val repeatenddate: Long?,
    val bymonthday: String?
)
