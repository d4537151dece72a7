/*
 * Runs the prize draw's server calls and passes each result to the dialogs through live data, or
 * shows a toast when a call fails. Each action method wraps one service call in quickLaunch and
 * posts the data from a successful call to its own LiveData. The suspend fetch methods instead
 * return their result to the caller from the IO dispatcher. They keep the user's won prizes cached
 * in userAwardList, which fetchPrizeConfig filters down to the current user's winner entries.
 */
package com.sellelor.interaction.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPrizeReq
import com.sellelor.interaction.data.PrizeAddressReq
import com.sellelor.interaction.data.PrizeAddressRsp
import com.sellelor.interaction.data.PrizeFinishReq
import com.sellelor.interaction.data.PrizeHistoryReq
import com.sellelor.interaction.data.PrizeLaunchReq
import com.sellelor.interaction.data.PrizeLaunchRsp
import com.sellelor.interaction.data.PrizeResultReq
import com.sellelor.interaction.data.PrizeUserWinPrizesReq
import com.sellelor.interaction.dispatcher.PrizeDispatcher
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.WinnerUserInfo
import com.sellelor.interaction.service.ServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Prize draw: launch, grab, finish, history, winners and the winner's address, for the host and
 * participant dialogs (PrizeService, InteractionCardService).
 */
class PrizeViewModel : BaseViewModel() {

    /**
     * Set by launchPrize and observed by the host's dialog. postValue lets the callbacks update it
     * from any thread.
     */
    val prizeLaunchLiveData = MutableLiveData<PrizeLaunchRsp?>()
    /** True when the server refuses a new draw (another interaction is running). */
    val prizeLaunchToastLiveData = MutableLiveData<Boolean>()
    val prizeHistoryLiveData = MutableLiveData<List<PrizeLaunchRsp?>?>()
    val prizeFinishLiveData = MutableLiveData<PrizeLaunchRsp?>()
    /**
     * Only ever set to true, by finishPrizeByOtherHost.
     */
    val prizeFinishByOtherHostLiveData = MutableLiveData<Boolean>()
    val prizeResultLiveData = MutableLiveData<PrizeInfo?>()
    val prizeAddressLiveData = MutableLiveData<PrizeAddressRsp?>()
    val prizeUserNewPrizeLiveData = MutableLiveData<Boolean?>()

    /** The current user's won prizes, last fetched. */
    private var userAwardList: List<PrizeInfo> = emptyList()

    fun launchPrize(req: PrizeLaunchReq) {
        quickLaunch<PrizeLaunchRsp> {
            request { ServiceManager.prizeService().launchPrize(req) }
            onSuccess { prizeLaunchLiveData.postValue(it) }
            // A refused launch does not show the server's text. It raises prizeLaunchToastLiveData
            // instead, and the dialog decides what to show.
            onFailure { prizeLaunchToastLiveData.postValue(true) }
            // Network or parsing errors land here and show the exception's localized message, or a
            // fixed fallback text when there is none.
            onException { showToast(it?.localizedMessage ?: "未知错误") }
        }
    }

    fun grabPrize(req: GrabPrizeReq) {
        quickLaunch<PrizeInfo> {
            request { ServiceManager.prizeService().grabPrize(req) }
            onFailure { showToast(it ?: "未知错误") }
            onException { showToast(it?.localizedMessage ?: "未知错误") }
        }
    }

    fun finishPrize(req: PrizeFinishReq) {
        quickLaunch<PrizeLaunchRsp> {
            request { ServiceManager.prizeService().finishPrize(req) }
            onSuccess { prizeFinishLiveData.postValue(it) }
            onFailure { showToast(it ?: "未知错误") }
            onException { showToast(it?.localizedMessage ?: "未知错误") }
        }
    }

    /** Another host already ended the draw: the host's launch dialog closes. */
    fun finishPrizeByOtherHost() {
        prizeFinishByOtherHostLiveData.postValue(true)
    }

    fun historyPrize(req: PrizeHistoryReq) {
        quickLaunch<List<PrizeLaunchRsp?>> {
            request { ServiceManager.prizeService().prizeHistory(req) }
            // A null list from the server is posted as an empty list, so observers never receive
            // null.
            onSuccess { prizeHistoryLiveData.postValue(it ?: emptyList()) }
            onFailure { showToast(it ?: "未知错误") }
            onException { showToast(it?.localizedMessage ?: "未知错误") }
        }
    }

    fun prizeResult(req: PrizeResultReq) {
        quickLaunch<PrizeInfo> {
            // Goes through the interaction card service, not prizeService, which is the same call
            // that fetchPrizeWinners uses.
            request { ServiceManager.interactionCardService().getPrizeResult(req) }
            onSuccess { prizeResultLiveData.postValue(it) }
            onFailure { showToast(it ?: "未知错误") }
            onException { showToast(it?.localizedMessage ?: "未知错误") }
        }
    }

    fun prizeAddress(req: PrizeAddressReq) {
        quickLaunch<PrizeAddressRsp> {
            request { ServiceManager.prizeService().prizeAddress(req) }
            onSuccess { prizeAddressLiveData.postValue(it) }
            onFailure { showToast(it ?: "未知错误") }
            onException { showToast(it?.localizedMessage ?: "未知错误") }
        }
    }

    /** Refreshes the interaction entry once the server has stored the draw result. */
    fun updateInteractionItemDelay() {
        // viewModelScope is cancelled when the view model is cleared, so a refresh still waiting
        // at that moment is dropped.
        viewModelScope.launch {
            delay(1000)
            PrizeDispatcher.updateInteractionItem()
        }
    }

    fun notifyUserNewPrize() {
        prizeUserNewPrizeLiveData.postValue(true)
    }

    /**
     * Runs on the IO dispatcher. Any failure, or a response without data, becomes an empty list,
     * so callers cannot tell an error from a draw with no winners.
     */
    suspend fun fetchPrizeWinners(prizeId: Long): List<WinnerUserInfo> = withContext(Dispatchers.IO) {
        try {
            ServiceManager.interactionCardService().getPrizeResult(PrizeResultReq(prizeId)).kData?.winners
                ?: emptyList()
        } catch (e: Exception) {
            LogUtil.e(RealInteraction.TAG, "fetchPrizeWinners: ${e.message}")
            emptyList()
        }
    }

    /** The current user's won prizes; with [refresh] false a list fetched before is reused. */
    suspend fun fetchUserAwardList(refresh: Boolean = true): List<PrizeInfo> {
        // The cache is used only when it is non-empty, so an earlier empty result is fetched again
        // even when refresh is false.
        if (!refresh && userAwardList.isNotEmpty()) return userAwardList
        // Without conference info there is nothing to ask for, so the method returns an empty list
        // and the cache is left as it is.
        val confInfo = RealInteraction.getConfInfo() ?: return emptyList()
        return withContext(Dispatchers.IO) {
            try {
                val rsp = ServiceManager.prizeService().fetchUserWinPrizes(
                    PrizeUserWinPrizesReq(confInfo.conferenceId, RealInteraction.getUserInfo(), confInfo.tempConfId)
                )
                // A failed response or an exception keeps the previous list. The method then
                // returns the last good result, which is empty if there never was one.
                if (rsp.isSuccess()) userAwardList = rsp.kData ?: emptyList()
            } catch (e: Exception) {
                LogUtil.e(RealInteraction.TAG, "fetchUserAwardList: ${e.message}")
            }
            userAwardList
        }
    }

    /** The winner entries of the current user across their won prizes (name, phone, address). */
    suspend fun fetchPrizeConfig(refresh: Boolean): List<WinnerUserInfo> {
        val self = RealInteraction.getUserInfo()
        // Example: prizes whose winners are [A, self] and [self] give two entries, one for each
        // prize the user won.
        return fetchUserAwardList(refresh).flatMap { it.winners }.filter { it.user.isWinner(self) }
    }
}
