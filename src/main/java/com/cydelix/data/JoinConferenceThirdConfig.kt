/*
 * Groups the conference name with its third-party join parameters.
 */
package com.cydelix.data

data class JoinConferenceThirdConfig(
    var conference_name: String,
    var joinparam: JoinConferenceThirdParam
)
