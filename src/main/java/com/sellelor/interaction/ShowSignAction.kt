/*
 * Holds one sign record and shows its sign dialog only when invoked.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.SignInfo

class ShowSignAction(private val signInfo: SignInfo) : () -> Unit {
    override fun invoke() {
        RealInteraction.showSignDialog(signInfo)
    }
}
