/*
 * Returns a callback forwarding bizType and action, plus the captured extras, to RealInteraction.
 */
package com.sellelor.interaction

internal fun onCurrentInteractionChanged(extras: Any?): (bizType: Int, action: Int) -> Unit {
    return { bizType: Int, action: Int ->

        RealInteraction.onCurrentInteractionChanged(bizType, action, extras)
    }
}
