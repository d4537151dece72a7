/*
 * Wraps the AI custody network calls (start, status and cancel) and the lookup of a meeting's
 * access code, and reports every outcome through a ResultCallback. Each call that reaches the
 * network registers its MeetingHttpRequest in a shared set and removes it again in its success or
 * failure handler, so cancelAll can abort whatever is still in flight. Failed input checks report
 * error -20002 synchronously and return null without sending anything. Start and status share
 * requestStatus, which also rejects a null body, or a status that AiCustodyStatus does not accept,
 * with error -20001.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import java.util.Collections
import java.util.IdentityHashMap

class AiCustodyRepository {
    data class ResolvedMeetingInfo(
        val accessCode: String,
        val provider: Int
    )

    interface ResultCallback<T> {
        fun onSuccess(data: T)
        fun onError(error: AiCustodyError)
    }

    companion object {
        private const val TAG = "AiCustodyRepository"
        private const val SUPPORTED_PROVIDER = 0
        private const val PROVIDER_UNKNOWN = -1
        private const val INVALID_RESPONSE_STATUS = -1
    }

    /**
     * The set matches requests by reference rather than by equals. The synchronized wrapper lets
     * add and remove run from different threads, but iterating over the set still needs an
     * explicit lock on it.
     */
    private val requests =
        Collections.synchronizedSet(
            Collections.newSetFromMap(
                IdentityHashMap<MeetingHttpRequest, Boolean>()
            )
        )

    /**
     * Sends the cancel request for accessCode. Any reply counts as success, including a null body,
     * whereas start and status inspect the returned status.
     */
    fun cancel(
        accessCode: String,
        callback: ResultCallback<Unit>
    ): MeetingHttpRequest? {
        if (accessCode.isEmpty()) {
            callback.onError(AiCustodyError(-20002))
            return null
        }
        LogUtil.d(TAG, "准备调用托管接口，operation=cancel")
        // The handlers capture this variable, and it is only assigned once the ApiServer call
        // below returns; remove ignores null.
        var request: MeetingHttpRequest? = null
        val httpCallback = object : HttpCallback<AiCustodyResponse>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                remove(request)
                LogUtil.d(TAG, "取消托管接口失败，errorCode=$errorCode")
                callback.onError(AiCustodyError(errorCode, errorMsg.orEmpty()))
            }

            override fun onSucceed(what: Int, response: AiCustodyResponse?) {
                remove(request)
                callback.onSuccess(Unit)
            }
        }
        // The returned request is what cancelRequest and cancelAll later act on.
        request = ApiServer.getInstance().cancelAiCustody(accessCode, httpCallback, this)
        add(request)
        return request
    }

    fun cancelAll() {
        // Takes a copy while holding the set's own lock, because iterating a synchronized set is
        // not thread-safe by itself; the cancel calls then run outside the lock.
        val pendingRequests = synchronized(requests) { requests.toList() }
        pendingRequests.forEach { it.cancel() }
        // Clears the whole set, not only the requests in the snapshot.
        requests.clear()
        if (pendingRequests.isNotEmpty())
            LogUtil.d(TAG, "取消托管网络请求，count=${pendingRequests.size}")
    }

    /**
     * Cancels one request, for example one returned by start or resolveAccessCode, and stops
     * tracking it; null is ignored.
     */
    fun cancelRequest(request: MeetingHttpRequest?) {
        request ?: return
        LogUtil.d(TAG, "取消单个托管请求")
        request.cancel()
        remove(request)
    }

    /**
     * Queries the current status and succeeds only when AiCustodyStatus.isValid accepts the
     * returned status.
     */
    fun getStatus(
        accessCode: String,
        callback: ResultCallback<AiCustodyResponse>
    ): MeetingHttpRequest? = requestStatus(accessCode, false, callback)

    /**
     * Produces an access code and provider for a home list item. It prefers the values already in
     * the item and requests the meeting detail only for what is missing. Returns that request, or
     * null when the result or error was delivered synchronously.
     */
    fun resolveAccessCode(
        item: HomePageListBean?,
        callback: ResultCallback<ResolvedMeetingInfo>
    ): MeetingHttpRequest? {
        if (item == null) {
            callback.onError(AiCustodyError(-20002))
            return null
        }

        val cachedAccessCode = item.access_code.orEmpty()

        // 列表接口已经能判断托管会议并返回 access_code 时，不再发会议详情请求。
        if (item.provider != PROVIDER_UNKNOWN && cachedAccessCode.isNotEmpty()) {
            LogUtil.d(TAG, "列表数据已包含托管会议信息，直接复用")
            callback.onSuccess(
                ResolvedMeetingInfo(
                    accessCode = cachedAccessCode,
                    provider = item.provider
                )
            )
            // No request was sent, so null is returned even though onSuccess has already run.
            return null
        }

        // Without a positive taskId the detail request cannot be made. For example, an item with
        // provider -1, an access_code present and taskId 0 ends here with -20002.
        if (item.taskId <= 0L) {
            callback.onError(AiCustodyError(-20002))
            return null
        }

        LogUtil.d(
            TAG,
            "列表缺少完整托管会议信息，开始请求日程详情，needProvider=${
                item.provider == PROVIDER_UNKNOWN
            }"
        )
        var request: MeetingHttpRequest? = null
        request = ApiServer.getInstance().getMeetingDetailDataSilently(
            item.taskId,
            item.teamId,
            item.toDayTime,
            object : HttpCallback<MeetingDetailBean>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    remove(request)
                    LogUtil.d(TAG, "解析托管 accessCode 失败，errorCode=$errorCode")
                    callback.onError(AiCustodyError(errorCode, errorMsg.orEmpty()))
                }

                override fun onSucceed(what: Int, response: MeetingDetailBean?) {
                    remove(request)
                    // The list's provider wins unless it is -1; otherwise the detail's provider is
                    // used, or -1 if that is absent too.
                    val resolvedProvider = item.provider.takeIf {
                        it != PROVIDER_UNKNOWN
                    } ?: response?.provider ?: PROVIDER_UNKNOWN

                    // The access code is taken from the list first, then from the detail's
                    // access_code (each skipped when empty), then from
                    // schedule_meeting_info.access_code, which may leave an empty string.
                    val resolvedAccessCode = cachedAccessCode.takeIf {
                        it.isNotEmpty()
                    } ?: response?.access_code?.takeIf { it.isNotEmpty() }
                    ?: response?.schedule_meeting_info?.access_code.orEmpty()

                    // Only provider 0 requires a non-empty code. Provider 0 with no code anywhere
                    // reports -20002, while provider 1 or -1 succeeds with whatever code was
                    // found, even an empty one.
                    if (resolvedProvider == SUPPORTED_PROVIDER) {
                        if (resolvedAccessCode.isEmpty()) {
                            LogUtil.d(TAG, "解析托管 accessCode 失败：详情接口未返回有效数据")
                            callback.onError(AiCustodyError(-20002))
                            return
                        }
                        callback.onSuccess(
                            ResolvedMeetingInfo(
                                accessCode = resolvedAccessCode,
                                provider = resolvedProvider
                            )
                        )
                    } else {
                        callback.onSuccess(
                            ResolvedMeetingInfo(
                                accessCode = resolvedAccessCode,
                                provider = resolvedProvider
                            )
                        )
                    }
                }
            }
        )
        add(request)
        return request
    }

    fun start(
        accessCode: String,
        callback: ResultCallback<AiCustodyResponse>
    ): MeetingHttpRequest? = requestStatus(accessCode, true, callback)

    /**
     * Internal and null-tolerant, so the response handlers can pass a request variable that may
     * still be unset.
     */
    internal fun remove(request: MeetingHttpRequest?) {
        request ?: return
        requests.remove(request)
    }

    private fun add(request: MeetingHttpRequest?) {
        request ?: return
        requests.add(request)
    }

    /**
     * Shared by start and getStatus; isStart selects the endpoint, the log text and which
     * AiCustodyStatus check validates the reply.
     */
    private fun requestStatus(
        accessCode: String,
        isStart: Boolean,
        callback: ResultCallback<AiCustodyResponse>
    ): MeetingHttpRequest? {
        if (accessCode.isEmpty()) {
            callback.onError(AiCustodyError(-20002))
            return null
        }

        var request: MeetingHttpRequest? = null
        val httpCallback = object : HttpCallback<AiCustodyResponse>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                remove(request)
                LogUtil.d(
                    TAG,
                    "托管接口失败，isStart=$isStart, errorCode=$errorCode"
                )
                callback.onError(AiCustodyError(errorCode, errorMsg.orEmpty()))
            }

            override fun onSucceed(what: Int, response: AiCustodyResponse?) {
                remove(request)
                // A missing body maps to -1 before validation, and the null check below rejects it
                // even if -1 passed that check.
                val status = response?.status ?: INVALID_RESPONSE_STATUS
                // Start requires a status that isStarted accepts, while a status query accepts any
                // status that isValid allows.
                val isValidResponse = if (isStart) {
                    AiCustodyStatus.isStarted(status)
                } else {
                    AiCustodyStatus.isValid(status)
                }
                if (response == null || !isValidResponse) {
                    LogUtil.d(
                        TAG,
                        "托管接口返回非法状态，isStart=$isStart, status=$status"
                    )
                    callback.onError(AiCustodyError(-20001))
                    return
                }
                callback.onSuccess(response)
            }
        }
        LogUtil.d(
            TAG,
            "准备调用托管接口，operation=${if (isStart) "start" else "status"}"
        )
        request = if (isStart) {
            ApiServer.getInstance().startAiCustody(accessCode, httpCallback, this)
        } else {
            ApiServer.getInstance().getAiCustodyStatus(accessCode, httpCallback, this)
        }
        // The request is tracked only after ApiServer returns it; a null return is not tracked and
        // reaches the caller as null.
        add(request)
        return request
    }
}
