/*
 * Mutable roll-call request holding user and conference ids, the roll-call open time and an
 * attendee sign.
 */
package com.cydelix.data

class RollCallReq {
    var userId: String? = null
    var tempConferenceId: String? = null
    var conferenceId: String? = null
    var openRollcallTime: String? = null
    var attendeeSign: AttendeeSign? = null
    /**
     * Replaces any current attendeeSign with a new one built from these three values.
     */
    fun setAttendeeSign(tempUserId: String?, email: String?, mobile: String?) {
        attendeeSign = AttendeeSign(tempUserId, email, mobile)
    }
}
