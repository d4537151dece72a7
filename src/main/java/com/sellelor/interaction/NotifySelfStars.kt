/*
 * Forwards the user's star count to the registered callback, if any.
 */
package com.sellelor.interaction

internal suspend fun notifySelfStars(stars: Int) {
    RealInteraction.callback?.updateSelfStars(stars)
}
