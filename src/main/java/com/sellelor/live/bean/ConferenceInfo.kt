package com.sellelor.live.bean

/** The live room's conference. */
data class ConferenceInfo(
    var tempConfId: String? = null,
    var conferenceId: String? = null,
    var roomId: String? = null,
    var conferenceName: String? = null,
    var isLargeLive: Boolean? = null,
)
