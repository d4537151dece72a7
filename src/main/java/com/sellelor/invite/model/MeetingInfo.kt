package com.sellelor.invite.model

/** The meeting that invitations name. */
data class MeetingInfo(
    var confName: String = "",
    var pcode: String = "",
    var conferenceId: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var confId: String = "",
)
