/*
 * Identifies a user only by a nullable temporary numeric id.
 */
package com.cydelix.interact.third.data

data class SimpleUserInfo(
        val tempUserId: Long?
)
