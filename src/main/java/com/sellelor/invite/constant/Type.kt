package com.sellelor.invite.constant

/** How an invitee is reached: an enterprise or personal contact, a phone, a room, a device. */
enum class Type(val value: Int) {
    BUSINESS(0),
    PERSONAL(1),
    PHONE(2),
    ROOM(3),
    HARDWARE(4)
}
