/*
 * After a two-second delay, registers an in-meeting resume observer that publishes the survey as
 * vote data and shows the question dialog in place of any open one.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment
import kotlinx.coroutines.delay

suspend fun showQuestionRankDialog(surveyInfo: SurveyInfo) {
    delay(2000)
    RealInteraction.addInMeetingResumeObserver {
        RealInteraction.interactionViewModel.voteInfoLiveData.value = surveyInfo
        InteractionVoteDialogFragment.questionInstance?.dismiss()
        RealInteraction.getQuestionDialog().show(
            it.supportFragmentManager,
            InteractionVoteDialogFragment::class.java.simpleName
        )
    }
}
