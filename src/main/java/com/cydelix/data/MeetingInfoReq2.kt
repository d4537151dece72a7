/*
 * Request pairing a meeting conference id with a nullable user id.
 */
package com.cydelix.data

class MeetingInfoReq2(
    var conferenceId: String?,
    var userId: Int?
)
