package com.sellelor.invite.constant

/** Where an invitation stands, from calling to joined. */
enum class Status(val value: Int) {
    NONE(0),
    CLIENT_CALLING(1),
    PHONE_CALLING(2),
    HANGUP(3),
    REJECT(4),
    ACCEPT(5),
    BUSY(6),
    OVERTIME(7),
    SUCCESS(8)
}
