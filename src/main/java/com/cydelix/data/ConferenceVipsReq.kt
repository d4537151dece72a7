package com.cydelix.data

/** Asks for the VIP attendees of the meetings of a host (its user id) in a customer. */
data class ConferenceVipsReq(val hostUserId: Int, val customerCode: String?)
