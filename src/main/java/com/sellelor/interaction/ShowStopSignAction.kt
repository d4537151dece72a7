/*
 * Asks RealInteraction to show the stop-sign dialog each time it is invoked.
 */
package com.sellelor.interaction

object ShowStopSignAction : () -> Unit {
    override fun invoke() {
        RealInteraction.showStopSignDialog()
    }
}
