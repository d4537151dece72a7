/*
 * Releases the questionnaire screen when a questionnaire ends, then shows an icon toast with the
 * ended message. The message text is null when no context is available.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.R
import com.sellelor.interaction.ui.QuestionnaireActivity
import com.sellelor.interaction.ui.dialog.IconToast

object QuestionnaireEndedAction : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        QuestionnaireActivity.release()
        IconToast.show(RealInteraction.getContext(), RealInteraction.getContext()?.getString(R.string.questionnaire_ended), 0, null)
    }
}
