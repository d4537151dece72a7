/*
 * Mutable request holding a user id, temporary conference id and pcode.
 */
package com.cydelix.data

class StopMeetingRequest(
    var userId: Long,
    var tempConferenceId: String,
    var pcode:String
)
