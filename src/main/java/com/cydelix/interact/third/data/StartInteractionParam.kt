/*
 * Carries the settings used to start an interaction.
 */
package com.cydelix.interact.third.data

/**
 * Only the three URL fields can be reassigned after construction; both window sizes default to
 * null.
 */
data class StartInteractionParam(
    val uuid: String?,
    val typeId: Int?,
    val typeName: String?,
    var responseUrl: String?,
    var iconurl: String?,
    var floatWindowIconUrl: String?,
    val isFloatWindow: Boolean?,
    val mobileParam: MobileWindowSize? = null,
    val pcParam: WindowSize? = null,
)
