/*
 * Third-party join request; appId defaults to 6 unless supplied.
 */
package com.cydelix.data

class JoinConferenceThirdReq(
    var appId: Int = 6,
    var user_id: Long,
    var thirdConfId: String,
    var user: JoinConferenceThirdUser,
    var config: JoinConferenceThirdConfig,
    var user_timeout: Int
)
