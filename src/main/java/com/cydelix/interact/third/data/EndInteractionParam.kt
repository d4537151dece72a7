/*
 * Carries only the nullable uuid of the interaction to end.
 */
package com.cydelix.interact.third.data

data class EndInteractionParam(val uuid: String?)
