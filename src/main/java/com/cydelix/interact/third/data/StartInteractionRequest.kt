/*
 * Bundles the conference, customer, tool and creator details for starting an interaction.
 */
package com.cydelix.interact.third.data

/**
 * Every field is nullable and has no default, so each must be passed explicitly.
 */
data class StartInteractionRequest(
    val conferenceId: String?,
    val customerCode: String?,
    val expandData: String?,
    val iconUrl: String?,
    val floatWindowIconUrl: String?,
    val interactiveToolName: String?,
    val isFloatWindow: Boolean?,
    val responseUrl: String?,
    val tempConfId: String?,
    val typeId: Int?,
    val uuid: String?,
    val creator: Creator?,
)
