package com.cydelix.data

/**
 * The roll-call state of this attendee: status "1" while the roll call is open, isSign 0 while the
 * attendee has not signed; currentTime is the server's time.
 */
data class AttendeeSignResp(val status: String?, val isSign: Int, val currentTime: Long)
