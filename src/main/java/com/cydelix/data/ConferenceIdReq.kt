/*
 * Request value carrying one required, non-null conferenceId string.
 */
package com.cydelix.data

data class ConferenceIdReq(val conferenceId: String)
