/*
 * Ends a vote. It clears the temporary answers, closes any open vote dialog and cancels the
 * pending delayed question dialog.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment

class ShowStopVoteDialogAction constructor(private val surveyInfo: SurveyInfo) : (AppCompatActivity) -> Unit {
  override fun invoke(it: AppCompatActivity) {
    RealInteraction.getInteractionViewModel().answerTempInfoLiveData.value?.clear()
    InteractionVoteDialogFragment.voteInstance?.dismiss()
    val map = RealInteraction.getInteractionViewModel().answerRspMapLiveData.value
    RealInteraction.delayQuestionDialogJob?.cancel()
    // The vote-over toast is skipped when the response map already holds this survey id; a null
    // map counts as no response, so the toast shows.
    if (map?.containsKey(surveyInfo.surveyId) != true) {
      IconToast.show(it, it.getString(R.string.vote_over), 0, null)
    }
  }
}
