/*
 * Records an incoming active prize as the current interaction, starting it first if no stored
 * entity is found for it.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.InteractionModel
import com.sellelor.interaction.model.PrizeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun handleActivePrize(prizeInfo: PrizeInfo) {
    val prizeEntity = withContext(Dispatchers.IO) {
        queryActivePrizeEntity(prizeInfo)
    }
    // With no stored entity, the prize is started; the current model is replaced either way.
    if (prizeEntity == null) {
        RealInteraction.onPrizeStart(prizeInfo)
    }
    RealInteraction.currentInteractionModel = InteractionModel(
        3,
        7,
        System.currentTimeMillis(),
        prizeInfo.creator,
        null,
        null,
        prizeInfo
    )
}
