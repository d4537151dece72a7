/*
 * Holds one survey and shows its question dialog only when the action is invoked.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.SurveyInfo

class ShowQuestionAction(private val surveyInfo: SurveyInfo) : () -> Unit {
    override fun invoke() {
        RealInteraction.showQuestionDialog(surveyInfo)
    }
}
