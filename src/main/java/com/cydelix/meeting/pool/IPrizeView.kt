package com.cydelix.meeting.pool

import android.view.View

/**
 * Prize display contract: looks up a per-user layout pair and updates stars, with optional crown
 * show and hide that do nothing by default.
 */
interface IPrizeView {
    fun getPrizeLayout(userId: Long): Pair<View, View>?

    fun updateStars(prizeType: Int, prizeCount: Int)

    fun showCrown(duration: Long = 10000) {

    }

    fun hideCrown() {

    }
}
