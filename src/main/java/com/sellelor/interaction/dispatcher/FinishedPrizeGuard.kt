/*
 * Holds a process-wide set of finished prize ids, with every access synchronized on the object.
 * markFinished adds ids, removeFinishedPrizes strips them from a card whose prize list is mutable,
 * and clear empties both sets.
 */
package com.sellelor.interaction.dispatcher

import com.sellelor.interaction.data.CurrentInteractionCard
import com.sellelor.interaction.model.PrizeInfo

/** 过滤已结束奖项。 */
internal object FinishedPrizeGuard {
    private val finishedPrizeIds = mutableSetOf<Long>()
    private val handledPrizeIds = mutableSetOf<Long>()

    @Synchronized
    fun clear() {
        finishedPrizeIds.clear()
        handledPrizeIds.clear()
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
        (card?.prize as? MutableList<PrizeInfo>)?.removeAll { it.prizeId.toLongOrNull() in finishedPrizeIds }
        return card
    }

    /** A finished prize whose result has not been shown yet; true once per prize. */
    @Synchronized
    fun shouldHandleFinishedPrize(prizeId: String): Boolean {
        // An id that is not numeric, such as "abc", never counts as finished.
        val id = prizeId.toLongOrNull() ?: return false
        // add returns false for an id already handled, so a second call for id 7 returns false.
        return id in finishedPrizeIds && handledPrizeIds.add(id)
    }

    @Synchronized
    fun isFinished(prizeId: String): Boolean = prizeId.toLongOrNull() in finishedPrizeIds
}
