package com.sellelor.interaction.dispatcher

import com.sellelor.interaction.data.CurrentInteractionCard
import com.sellelor.interaction.model.PrizeInfo

/** 过滤已结束奖项。 */
internal object FinishedPrizeGuard {
    private val finishedPrizeIds = mutableSetOf<Long>()

    @Synchronized
    fun clear() {
        finishedPrizeIds.clear()
    }

    @Synchronized
    fun markFinished(prizeId: Long?) {
        // Null, zero and negative ids are ignored.
        if (prizeId != null && prizeId > 0) {
            finishedPrizeIds.add(prizeId)
        }
    }

    @Synchronized
    fun removeFinishedPrizes(card: CurrentInteractionCard?): CurrentInteractionCard? {
        // Edits the card's prize list in place. Ids that fail to parse as Long are never removed.
        (card?.prize as? MutableList<PrizeInfo>)?.removeAll { it.prizeId.toLongOrNull() in finishedPrizeIds }
        return card
    }
}
