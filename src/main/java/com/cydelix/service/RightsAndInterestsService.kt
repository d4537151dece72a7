/*
 * Queries customer rights from the live request service on the IO dispatcher and hands each answer
 * to a caller-supplied callback from a coroutine started with `launch`. The live, phone and AI
 * SpeakWorld checks each send a fresh request with no caching and report any exception as "no
 * rights". The AI summary check keeps one cached result, a pending flag and a queue of waiting
 * callbacks, and it numbers each request so a late, older answer cannot overwrite a newer one.
 * `release` clears all of this state.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.barrage.LiveAPI
import com.cydelix.barrage.model.AiSummaryPrivilegeStatus
import com.cydelix.barrage.model.AiSummaryRightsInfoReq
import com.cydelix.barrage.model.AiSummaryRightsResult
import com.cydelix.barrage.model.RightsAndInterestsInfoReq
import com.cydelix.barrage.model.RightsAndInterestsInfoResp
import com.cydelix.sdk.TangInterface
import com.cydelix.service.base.BaseService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 权益服务
 *
 * 维护今日会议AI速览权益缓存，并负责权益相关网络请求。
 */
class RightsAndInterestsService : BaseService() {

    companion object {
        const val TAG = "RightsAndInterestsService"

        /**
         * Trims the id and turns a blank value or the literal "0" into null. For example, " 42 "
         * becomes "42", and " 0 " or "" becomes null.
         */
        internal fun normalizeUmsId(umsId: String?): String? {
            return umsId?.trim()?.takeIf { it.isNotEmpty() && it != "0" }
        }

        /**
         * A non-200 code or a missing data or attachment means the query failed. An attachment
         * without meetAiSummary means the rights were not purchased. A result of true maps to
         * available, false to purchased but unavailable, and null to a failed query.
         */
        internal fun parseAiSummaryRights(resp: RightsAndInterestsInfoResp): AiSummaryRightsResult {
            if (resp.code != 200) {
                return AiSummaryRightsResult(AiSummaryPrivilegeStatus.QUERY_FAILED)
            }

            val attachment = resp.data?.attachment
                ?: return AiSummaryRightsResult(AiSummaryPrivilegeStatus.QUERY_FAILED)
            val meetAiSummary = attachment.meetAiSummary
                ?: return AiSummaryRightsResult(AiSummaryPrivilegeStatus.NOT_PURCHASED)

            val status = when (meetAiSummary.result) {
                true -> AiSummaryPrivilegeStatus.AVAILABLE
                false -> AiSummaryPrivilegeStatus.PURCHASED_BUT_UNAVAILABLE
                null -> AiSummaryPrivilegeStatus.QUERY_FAILED
            }
            return AiSummaryRightsResult(status)
        }

        /**
         * A failed query still shows the entrance, and purchased-but-unavailable shows it only
         * outside private deployment. Not purchased, or no status yet, hides it.
         */
        internal fun shouldShowAiSummaryEntrance(
            status: AiSummaryPrivilegeStatus?,
            isPrivateDeployment: Boolean
        ): Boolean {
            return when (status) {
                AiSummaryPrivilegeStatus.AVAILABLE -> true
                AiSummaryPrivilegeStatus.PURCHASED_BUT_UNAVAILABLE -> !isPrivateDeployment
                AiSummaryPrivilegeStatus.QUERY_FAILED -> true
                AiSummaryPrivilegeStatus.NOT_PURCHASED -> false
                null -> false
            }
        }
    }

    /**
     * Holds the last applied AI summary result, or null before one is applied and after release.
     */
    private var aiSummaryRightsCache: AiSummaryRightsResult? = null
    /**
     * Set only while a non-forced request is in flight, so that later non-forced calls join it
     * instead of sending another request.
     */
    private var isAiSummaryRightsRequesting = false
    /**
     * Callbacks of non-forced calls that wait for the in-flight request. The queue is emptied each
     * time that request completes.
     */
    private val aiSummaryRightsCallbacks = mutableListOf<(AiSummaryRightsResult) -> Unit>()
    /**
     * Increments once per request, including the local no-host short-circuit, so a larger id
     * always means a later request.
     */
    private var aiSummaryRightsRequestId = 0L
    /**
     * Id of the request whose result is currently in the cache. Results from smaller ids are
     * treated as stale.
     */
    private var latestAppliedAiSummaryRightsRequestId = 0L

    /**
     * 是否需要查询权益信息
     *
     * isSupportPrivilegeDialog=true 表示支持权益弹窗（需要查询权益），
     * 为 false 时调用方直接回调 true（有权益，正常展示）。
     */
    private fun shouldQueryRights(): Boolean {
        // A missing feature plugin compares as false, so no query is made and callers are told
        // they have rights.
        return TangInterface.featurePlugin?.isSupportPrivilegeDialog() == true
    }

    /**
     * 检查 AI SpeakWorld 特殊权益
     */
    fun checkAISpeakWorldRights(callback: (Boolean) -> Unit) {
        // When querying is off, the callback runs at once on the caller's thread, before this
        // method returns.
        if (!shouldQueryRights()) {
            callback(true)
            return
        }
        launch {
            val hasRights = withContext(Dispatchers.IO) {
                try {
                    // Falls back to an empty customer code when no cmdline is configured.
                    val req = RightsAndInterestsInfoReq(ConfigService.cmdline?.customerCode ?: "")
                    val resp = LiveAPI.liveRequestService.getRightsAndInterestsInfo(req)
                    resp.hasAISpeakWorldRights()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "checkAISpeakWorldRights failed: ${e.message}", e)
                    false
                }
            }
            callback(hasRights)
        }
    }

    /**
     * 检查“今日会议AI速览”专属权益
     *
     * 查询结果在 Service 内部缓存，可通过 [getCachedAiSummaryRights] 读取。
     */
    fun checkAiSummaryRights(
        forceRefresh: Boolean = false,
        reason: String = "",
        callback: (AiSummaryRightsResult) -> Unit
    ) {
        // With the plugin disabled, the caller gets AVAILABLE and the cache is left as it is.
        if (!isAiSummaryPrivilegePluginEnabled()) {
            val result = AiSummaryRightsResult(AiSummaryPrivilegeStatus.AVAILABLE)
            LogUtil.i(TAG, "checkAiSummaryRights skip: plugin disabled, reason=$reason")
            callback(result)
            return
        }

        // Without a usable host id no request is sent. The call still takes a new request id and
        // marks it applied, so any request already in flight has a smaller id and cannot overwrite
        // this NOT_PURCHASED result.
        val scheduledHostUmsId = normalizeUmsId(ConfigService.cmdline?.huid)
        if (scheduledHostUmsId == null) {
            val requestId = ++aiSummaryRightsRequestId
            val result = AiSummaryRightsResult(AiSummaryPrivilegeStatus.NOT_PURCHASED)
            latestAppliedAiSummaryRightsRequestId = requestId
            aiSummaryRightsCache = result
            LogUtil.e(TAG, "checkAiSummaryRights stop: requestId=$requestId invalid cmdline huid, treat as no rights, reason=$reason")
            callback(result)
            return
        }

        // Only non-forced calls may reuse the cache or join a pending request. A forced refresh
        // always sends a new request and gets only its own callback.
        if (!forceRefresh) {
            aiSummaryRightsCache?.let { cached ->
                LogUtil.i(TAG, "checkAiSummaryRights use cache: reason=$reason result=$cached")
                callback(cached)
                return
            }

            if (isAiSummaryRightsRequesting) {
                LogUtil.i(TAG, "checkAiSummaryRights join pending request: reason=$reason")
                aiSummaryRightsCallbacks.add(callback)
                return
            }
        }

        isAiSummaryRightsRequesting = !forceRefresh
        if (!forceRefresh) {
            aiSummaryRightsCallbacks.add(callback)
        }

        // Example: a non-forced call takes id 1, then a forced refresh takes id 2. If request 2
        // finishes first, latestApplied becomes 2, and when request 1 finishes, the check 1 >= 2
        // fails, so the waiters of request 1 receive the cached result of request 2.
        val requestId = ++aiSummaryRightsRequestId
        LogUtil.i(TAG, "checkAiSummaryRights start: requestId=$requestId reason=$reason forceRefresh=$forceRefresh scheduledHostUmsId=$scheduledHostUmsId isPrivate=${TangSdkApp.isPrivateDeploymentEnabled()}")
        launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    val req = AiSummaryRightsInfoReq(
                        ConfigService.cmdline?.customerCode ?: "",
                        scheduledHostUmsId
                    )
                    val resp = LiveAPI.liveRequestService.getAiSummaryRightsAndInterestsInfo(req)
                    val rightsResult = parseAiSummaryRights(resp)
                    LogUtil.i(TAG, "checkAiSummaryRights result: requestId=$requestId reason=$reason code=${resp.code} hasField=${resp.data?.attachment?.meetAiSummary != null} result=${resp.data?.attachment?.meetAiSummary?.result} status=${rightsResult.status}")
                    rightsResult
                } catch (e: Exception) {
                    LogUtil.e(TAG, "checkAiSummaryRights failed: requestId=$requestId reason=$reason message=${e.message}", e)
                    AiSummaryRightsResult(AiSummaryPrivilegeStatus.QUERY_FAILED)
                }
            }
            // The comparison is >= rather than >, so a result whose id equals the last applied id
            // is still applied.
            val shouldApply = requestId >= latestAppliedAiSummaryRightsRequestId
            if (shouldApply) {
                latestAppliedAiSummaryRightsRequestId = requestId
                aiSummaryRightsCache = result
            } else {
                LogUtil.i(TAG, "checkAiSummaryRights ignore stale cache: requestId=$requestId latestApplied=$latestAppliedAiSummaryRightsRequestId")
            }
            // A stale request passes on the newer cached value. It falls back to its own result
            // only if the cache has been cleared in the meantime.
            val callbackResult = if (shouldApply) result else aiSummaryRightsCache ?: result
            if (forceRefresh) {
                callback(callbackResult)
            } else {
                isAiSummaryRightsRequesting = false
                // The queue is copied and cleared before any callback runs, so a callback that
                // calls checkAiSummaryRights again does not change the list being iterated.
                val callbacks = aiSummaryRightsCallbacks.toList()
                aiSummaryRightsCallbacks.clear()
                callbacks.forEach { it(callbackResult) }
            }
        }
    }

    /**
     * 检查直播特殊权益
     */
    fun checkLiveRights(callback: (Boolean) -> Unit) {
        if (!shouldQueryRights()) {
            callback(true)
            return
        }
        launch {
            val hasLiveRights = withContext(Dispatchers.IO) {
                try {
                    val req = RightsAndInterestsInfoReq(ConfigService.cmdline?.customerCode ?: "")
                    val resp = LiveAPI.liveRequestService.getRightsAndInterestsInfo(req)
                    resp.hasLiveRights()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "checkLiveRights failed: ${e.message}", e)
                    false
                }
            }
            callback(hasLiveRights)
        }
    }

    /**
     * 检查手机接入特殊权益
     */
    fun checkPhoneRights(callback: (Boolean) -> Unit) {
        if (!shouldQueryRights()) {
            callback(true)
            return
        }
        launch {
            val hasPhoneRights = withContext(Dispatchers.IO) {
                try {
                    val req = RightsAndInterestsInfoReq(ConfigService.cmdline?.customerCode ?: "")
                    val resp = LiveAPI.liveRequestService.getRightsAndInterestsInfo(req)
                    resp.hasPhoneRights()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "checkPhoneRights failed: ${e.message}", e)
                    false
                }
            }
            callback(hasPhoneRights)
        }
    }

    /**
     * Returns null until a result has been applied, and again after release.
     */
    fun getCachedAiSummaryRights(): AiSummaryRightsResult? {
        return aiSummaryRightsCache
    }

    /**
     * Uses the same plugin check as shouldQueryRights but logs on every call.
     */
    fun isAiSummaryPrivilegePluginEnabled(): Boolean {
        val enabled = TangInterface.featurePlugin?.isSupportPrivilegeDialog() == true
        LogUtil.i(TAG, "isAiSummaryPrivilegePluginEnabled=$enabled")
        return enabled
    }

    /**
     * Resetting both ids to zero restarts numbering at 1 for later requests.
     */
    override fun release() {
        aiSummaryRightsCache = null
        isAiSummaryRightsRequesting = false
        aiSummaryRightsCallbacks.clear()
        aiSummaryRightsRequestId = 0L
        latestAppliedAiSummaryRightsRequestId = 0L
        super.release()
    }
}
