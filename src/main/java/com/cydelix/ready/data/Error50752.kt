package com.cydelix.ready.data

/**
 * Response of join status 50752 (the meeting needs the host pcode).
 */
class Error50752 {
    /**
     * 1 when the pcode the user entered is the host pcode of this meeting.
     */
    var isMyHostPCode: Int? = null
}
