/*
 * Wraps only a survey identifier, defaulting to 0, with no user attached.
 */
package com.sellelor.interaction.data

data class StopVoteBody(
    val surveyId: Long = 0
)
