/*
 * Holds one survey and shows its vote dialog only when the action is invoked.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.SurveyInfo

class ShowVoteAction(private val surveyInfo: SurveyInfo) : () -> Unit {
    override fun invoke() {
        RealInteraction.showVoteDialog(surveyInfo)
    }
}
