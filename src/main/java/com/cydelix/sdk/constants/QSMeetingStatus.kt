/*
 * Meeting states, each with a fixed integer code; the error states use 100 and 200, apart from
 * 1–5.
 */
package com.cydelix.sdk.constants

enum class QSMeetingStatus(val value: Int) {
    STATUS_DISCONNECTED(1),
    STATUS_CONNECTED(2),
    STATUS_STARTED(3),
    STATUS_STOPED(4),
    STATUS_CONNECTING(5),
    STATUS_USER_ERROR(100),
    STATUS_MEETING_ERROR(200);
}
