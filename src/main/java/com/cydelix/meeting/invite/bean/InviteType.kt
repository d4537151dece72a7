/*
 * Kinds of invitee, each paired with an integer code.
 */
package com.cydelix.meeting.invite.bean

enum class InviteType(val value: Int) {
    BUSINESS(0),
    PERSONAL(1),
    PHONE(2),
    ROOM(3),
    HARDWARE(4)
}
