/*
 * Refreshes interaction state. It reloads the questionnaire screen, then, once conference and user
 * info are both set, builds requests from them and queries finished interactions, active
 * interactions and the user's rewards in turn.
 */
package com.sellelor.interaction

import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.data.AwardsInteractionReq
import com.sellelor.interaction.data.CurrentInteractionReq
import com.sellelor.interaction.ui.QuestionnaireActivity

internal suspend fun queryInteraction() {
    LogUtil.i("Interaction", "queryInteraction()")

    QuestionnaireActivity.reload()

    // Without either value no request can be built, so only the reload happens.
    if (RealInteraction.confInfo == null || RealInteraction.userInfo == null) {
        return
    }

    val currentInteraction = CurrentInteractionReq(
        RealInteraction.confInfo!!.tempConfId,
        RealInteraction.confInfo!!.conferenceId,
        RealInteraction.userInfo!!
    )

    val prizeInfo = AwardsInteractionReq(
        RealInteraction.confInfo!!.tempConfId,
        RealInteraction.confInfo!!.conferenceId,
        listOf(RealInteraction.userInfo!!)
    )

    RealInteraction.queryFinishedInteraction()

    RealInteraction.queryActiveInteraction(currentInteraction)

    RealInteraction.queryMyRewards(prizeInfo)
}
