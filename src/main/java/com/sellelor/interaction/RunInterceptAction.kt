/*
 * Decides whether an interaction action must go through a start dialog before afterIntercept runs.
 * Actions 22 and 27 are intercepted only when the current model's survey id has no local record.
 * The id is then recorded on the IO dispatcher, so later calls with the same id pass straight
 * through. If an intercept dialog tagged with that id is still held, afterIntercept runs at once;
 * otherwise a dialog is queued to show on the next in-meeting resume. Every other action calls
 * afterIntercept directly.
 */
package com.sellelor.interaction

import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.db.entity.SurveyInfo
import com.sellelor.interaction.model.InteractionModel
import com.sellelor.interaction.ui.dialog.exam.StartDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runInterceptAction(
    action: Int, afterIntercept: (bizType: Int, action: Int) -> Unit,
    bizType: Int
) {
    val sIntercept = RealInteraction.getContext()?.resources?.getString(R.string.interaction_prompt)
    var content = RealInteraction.getContext()?.resources?.getString(R.string.questoinnaire_title_dialog)

    // Intercept only when this survey or exam has not been recorded locally yet.
    val interceptOn = if (action == 22) {
        // The cast assumes the current model carries survey content whenever action is 22 or 27.
        val model = RealInteraction.currentInteractionModel as InteractionModel<com.sellelor.interaction.model.SurveyInfo>

        val surveyInfo = withContext(Dispatchers.IO) {
            // A null dao yields null here, which also counts as not recorded.
            InteractionDatabaseManager.surveyInfoDao()?.getSurveyInfo(model.content.surveyId)
        }

        content = RealInteraction.getContext()?.resources?.getString(R.string.questoinnaire_title_dialog)
        surveyInfo == null
    } else if (action == 27) {
        val model = RealInteraction.currentInteractionModel as InteractionModel<com.sellelor.interaction.model.SurveyInfo>

        val surveyInfo = withContext(Dispatchers.IO) {
            InteractionDatabaseManager.surveyInfoDao()?.getSurveyInfo(model.content.surveyId)
        }

        content = RealInteraction.getContext()?.resources?.getString(R.string.examination_title_dialog)
        surveyInfo == null
    } else {
        false
    }

    if (interceptOn) {

        val model = RealInteraction.currentInteractionModel as InteractionModel<com.sellelor.interaction.model.SurveyInfo>

        val surveyId = model.content.surveyId

        val tag = (RealInteraction.interceptDialog?.get() as StartDialog?)?.tag

        LogUtil.i("Interaction", "interceptDialog.tag = $tag, surveyId = $surveyId")

        // The id is recorded before any dialog is shown, so a repeated call for this id finds the
        // record and skips interception.
        withContext(Dispatchers.IO) {
            val surveyInfo = SurveyInfo(surveyId)
            InteractionDatabaseManager.surveyInfoDao()?.insert(surveyInfo)
        }

        // The dialog's tag is the survey id string given at show time, so a match means this
        // survey's dialog is still referenced.
        if ((RealInteraction.interceptDialog?.get() as StartDialog?)?.tag == surveyId.toString()) {
            afterIntercept(bizType, action)
        } else {

            RealInteraction.addInMeetingResumeObserver(action) {
                val interceptDialog = StartDialog.Builder()
                    .setContent(content ?: "")
                    .build(
                        start = {
                            RealInteraction.openCurrentInteraction()
                        }, afterDismiss = {
                            RealInteraction.run {
                                currentInteractionModel?.let {
                                    // Uses the model current at dismissal, not the bizType and
                                    // action passed in.
                                    afterIntercept(it.bizType, it.action)
                                }
                            }
                        })
                RealInteraction.interceptDialog = WeakReference(interceptDialog)

                // Read again when the observer fires, so the tag follows the model that is current
                // then.
                val surveyId =
                    (RealInteraction.currentInteractionModel as InteractionModel<com.sellelor.interaction.model.SurveyInfo>)
                        .content.surveyId
                try {
                    interceptDialog.show(it.supportFragmentManager, surveyId.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    } else {
        afterIntercept(bizType, action)
    }
}
