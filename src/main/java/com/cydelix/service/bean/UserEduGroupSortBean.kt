/*
 * Immutable data holder pairing a group name with a Long index, which defaults to zero.
 */
package com.cydelix.service.bean

data class UserEduGroupSortBean(
    val groupName: String,
    val index: Long = 0L
)
