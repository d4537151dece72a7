package com.sellelor.live.interaction

import com.sellelor.live.bean.LiveStatistic

/** A live screen's part in the room's interactions (LiveInteractionService.callbackList). */
interface LiveInteractionCallback {
    fun onCurrentInteractionChanged(imgRes: Int?, imageUrl: String?, actionType: Int, extras: Any?) {}
    fun onInteractionActivityFinished() {}
    fun onStatistic(statistic: LiveStatistic) {}
    fun onPrizeAllFillIn(fill: Boolean) {}
}
