/*
 * Opens the vote dialog for a survey. It reports the interaction change to RealInteraction,
 * publishes the survey on the view model's vote LiveData, then replaces any open vote dialog with
 * the one RealInteraction supplies.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment

class ShowVoteDialogAction constructor(private val surveyInfo: SurveyInfo) : (AppCompatActivity) -> Unit {
  override fun invoke(it: AppCompatActivity) {
    run {
      RealInteraction.onCurrentInteractionChanged(2, 4)
      RealInteraction.getInteractionViewModel().voteInfoLiveData.value = surveyInfo
      InteractionVoteDialogFragment.voteInstance?.dismiss()
      RealInteraction.getVoteDialog().show(it.supportFragmentManager, InteractionVoteDialogFragment::class.java.simpleName)
    }
  }
}
