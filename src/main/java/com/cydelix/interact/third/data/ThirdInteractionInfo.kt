/*
 * Immutable value holder whose fields are all nullable, so any of them may be absent.
 */
package com.cydelix.interact.third.data

data class ThirdInteractionInfo(
    val isFloatWindow: Boolean?,
    val responseUrl: String?,
    val uuid: String?,
    val floatWindowIconUrl: String?,
    val expandData : String?
)
