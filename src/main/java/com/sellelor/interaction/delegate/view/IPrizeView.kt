/*
 * Callbacks for prize results, with empty default bodies so an implementer overrides only what it
 * needs.
 */
package com.sellelor.interaction.delegate.view

import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.WinnerUserInfo

interface IPrizeView {
    fun onPrizeWinnersUpdate(prizeId: Long, winners: List<WinnerUserInfo>) {}
    fun onUserAwardListUpdate(list: List<PrizeInfo>) {}
}
