/*
 * Holds one prize record and passes it to RealInteraction.onPrizeStart when invoked.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.PrizeInfo

class PrizeStartAction(private val prizeInfo: PrizeInfo) : () -> Unit {
    override fun invoke() {
        RealInteraction.onPrizeStart(prizeInfo)
    }
}
