/*
 * Pairs an untyped users list with a set of Long ids named topSet.
 */
package com.cydelix.user.bean

data class MeetingUserListResult(val users: List<Any>, val topSet: Set<Long>)
