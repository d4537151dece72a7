/*
 * Mutable holder for one optional integer, msgAudit, which defaults to null so the object can be
 * built empty.
 */
package com.cydelix.data

data class ConferenceCalExtraInfo(
    var msgAudit: Int? = null
)
