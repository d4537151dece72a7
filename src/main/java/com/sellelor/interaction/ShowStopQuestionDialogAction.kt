/*
 * Ends a question round by clearing the temporary answers in the interaction view model, closing
 * any open question dialog, cancelling a pending delayed question dialog and showing a
 * question-over toast.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment

object ShowStopQuestionDialogAction : (AppCompatActivity) -> Unit {
  override fun invoke(it: AppCompatActivity) {
    RealInteraction.getInteractionViewModel().answerTempInfoLiveData.value?.clear()
    InteractionVoteDialogFragment.questionInstance?.dismiss()
    RealInteraction.delayQuestionDialogJob?.cancel()
    IconToast.show(it, it.getString(R.string.question_over), 0, null)
  }
}
