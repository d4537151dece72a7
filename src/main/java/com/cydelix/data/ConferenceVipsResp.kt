package com.cydelix.data

/** The VIP attendees (user ids) of a conference, from the conference-vips request. */
data class ConferenceVipsResp(val vips: List<Long>? = null)
