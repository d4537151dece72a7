/*
 * Four on/off flags, one for each named interactive feature.
 */
package com.cydelix.interact

data class InteractiveConfig(
    val interactiveCard: Boolean,
    val redEnvelope: Boolean,
    val signIn: Boolean,
    val lottery: Boolean,
)
