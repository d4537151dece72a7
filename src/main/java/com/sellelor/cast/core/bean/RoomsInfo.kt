/*
 * Holds a room's guest password and user id, with a custom toString.
 */
package com.sellelor.cast.core.bean

data class RoomsInfo(
    val guestPassword: String,
    val umsUserId: String
) {
    override fun toString(): String {
        return "RoomsInfo(guestPassword='$guestPassword', umsUserId=$umsUserId)"
    }
}
