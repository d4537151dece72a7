/*
 * Immutable response whose four fields, including a list of BtplRole, may each be null.
 */
package com.cydelix.data

data class ConferenceInfoResp(val eventId: String?, val jointHostUrl: String?, val guestUrl: String?, val btplRole: List<BtplRole>?)
