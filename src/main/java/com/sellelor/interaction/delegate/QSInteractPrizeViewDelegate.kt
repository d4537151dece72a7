/*
 * Connects the shared prize view model to an IPrizeView. Each fetch runs in the delegate's
 * lifecycle scope, gets data from the view model and passes the result to the view. Once bound,
 * changes to the new-prize live data or the address live data both fetch the user's award list
 * again.
 */
package com.sellelor.interaction.delegate

import androidx.lifecycle.lifecycleScope
import com.sellelor.common.base.BaseViewDelegate
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.delegate.view.IPrizeView
import com.sellelor.interaction.vm.PrizeViewModel
import kotlinx.coroutines.launch

class QSInteractPrizeViewDelegate(private val prizeView: IPrizeView): BaseViewDelegate() {
    private val prizeViewModel by lazy { RealInteraction.prizeViewModel }

    /**
     * 获取中奖用户信息
     *
     */
    fun fetchPrizeWinners(prizeId: Long) {
        lifecycleScope.launch {
            val prizeWinners = prizeViewModel.fetchPrizeWinners(prizeId)
            prizeView.onPrizeWinnersUpdate(prizeId, prizeWinners)
        }
    }

    fun fetchUserAwardList() {
        lifecycleScope.launch {
            val list = prizeViewModel.fetchUserAwardList()
            prizeView.onUserAwardListUpdate(list)
            // 仅当所有奖项的获奖信息都已填写时才通知
            list.forEach { award ->
                if (award.winners.any { !it.isFilled() }) {
                    // Leaves the whole coroutine, so one unfilled winner in any award skips the
                    // all-filled notice, while an empty list still reaches it.
                    return@launch
                }
            }
            RealInteraction.notifyPrizeAllFillIn(true)
        }
    }

    override fun onBind() {
        super.onBind()
        prizeViewModel.prizeUserNewPrizeLiveData.apply {
            // Clears the old new-prize value, and the observer still runs once with null, which
            // starts a first fetch.
            value = null
            observe(this@QSInteractPrizeViewDelegate) {
                fetchUserAwardList()
            }
        }
        prizeViewModel.prizeAddressLiveData.observe(this) {
            fetchUserAwardList()
        }
    }
}
