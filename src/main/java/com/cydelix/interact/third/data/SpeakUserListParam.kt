/*
 * Wraps a single nullable list of UserInfo entries, so an absent list and an empty list are
 * distinct states.
 */
package com.cydelix.interact.third.data

data class SpeakUserListParam (
        val userList: List<UserInfo>?
)
