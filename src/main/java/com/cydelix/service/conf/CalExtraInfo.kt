/*
 * Groups extra settings, mostly nullable Int flags plus nested Attach and LiveConfig values; every
 * constructor argument is required since none has a default.
 */
package com.cydelix.service.conf

data class CalExtraInfo(
    val allowH323: Int?,
    val attach: Attach?,
    val btplTry: Int?,
    val cloudDocHealth: Int?,
    val eventWatchword: String?,
    val extFlag: Int?,
    val hide: Int?,
    val liveOpenFlag: Int?,
    val liveconfig: LiveConfig?,
    val mtgHub: Int?,
    val openWatchword: Int?,
    val samePassword: Int?,
    val showAccessNumbers: Int?,
    val showWebRTCUrl: Int?
)
