/*
 * Given an activity, reports a current-interaction change and publishes the survey as vote data.
 * It then dismisses any open question dialog instance and shows the question dialog in the
 * activity's fragment manager, under the dialog class's simple name.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment

class ShowQuestionDialogAction(private val surveyInfo: SurveyInfo) : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        RealInteraction.onCurrentInteractionChanged(1, 1)
        RealInteraction.interactionViewModel.voteInfoLiveData.value = surveyInfo
        InteractionVoteDialogFragment.questionInstance?.dismiss()
        RealInteraction.getQuestionDialog().show(
            activity.supportFragmentManager,
            InteractionVoteDialogFragment::class.java.simpleName
        )
    }
}
