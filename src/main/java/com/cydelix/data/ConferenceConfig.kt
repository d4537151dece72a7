/*
 * Mutable config with an optional name and a nested ConferenceCalExtraInfo, and the no-argument
 * constructor leaves both null.
 */
package com.cydelix.data

data class ConferenceConfig(
    var conference_name: String? = null,
    var calExtraInfo: ConferenceCalExtraInfo?= null
)
