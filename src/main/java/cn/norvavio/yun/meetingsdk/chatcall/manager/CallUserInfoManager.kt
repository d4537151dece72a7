/*
 * Turns a caller's user id into display details (numeric user id, picture, name, company) and
 * reports them through CallUserInfoCallback. getUserInfo first serves a complete cached profile
 * for the same id. Otherwise it marks a request in flight and asks the KMeeting callback to map
 * the id to a numeric wpsUserId. request then posts that id to the batch info API, and the reply
 * is parsed, converted by trans and delivered by success, while every error path goes through
 * fail. The steps share curUserId, curUserInfo and isRequesting: isRequesting lets only one result
 * through per request, and curUserId lets replies for an older id be dropped.
 */
package cn.norvavio.yun.meetingsdk.chatcall.manager

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.server.WSUserBean
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.bean.CommonResult
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.bean.chat.CallUserInfoRequest
import cn.norvavio.yun.meetingsdk.bean.chat.CallUserInfoResponse
import com.google.gson.Gson

/**
 *  description : 通话用户信息管理类
 */
class CallUserInfoManager(private val resultCb: CallUserInfoCallback) {
    /**
     * Id of the most recent accepted getUserInfo call; the async callbacks compare the id they
     * captured against it to throw away replies that belong to an earlier id.
     */
    private var curUserId = ""

    /**
     * Replaced only when a response yields a user, and cleared when a different userId is asked
     * for. A response without users leaves the previous value here.
     */
    private var curUserInfo: MeetingUserBean? = null

    /**
     * True from the start of a lookup until fail or success delivers its result, and marked
     * volatile so writes are visible across threads. getUserInfo also reads it to skip a second
     * call for the id already in flight.
     */
    @Volatile
    private var isRequesting = false

    /**
     * Delivers onFailed at most once per request: the first call clears isRequesting, so later
     * calls from other error paths of the same request only log.
     */
    private fun fail() {
        // 防止重复回调
        if (!isRequesting) {
            LogUtil.d(TAG, "fail | already handled, skip")
            return
        }
        LogUtil.d(TAG, "fail")
        isRequesting = false
        resultCb.onFailed()
    }

    /**
     * 校验用户信息是否完整
     * @param userInfo 待校验的用户信息
     * @return true: 信息完整; false: 信息不完整
     */
    private fun isUserInfoValid(userInfo: MeetingUserBean?): Boolean {
        // A cached profile counts as complete only when wpsUserId is positive and pictureUrl, name
        // and companyName are all non-empty; any one missing field makes getUserInfo fetch again.
        if (userInfo == null) {
            return false
        }
        // 检查关键字段是否完整
        if (userInfo.wpsUserId <= 0) {
            LogUtil.d(TAG, "isUserInfoValid | invalid wpsUserId: ${userInfo.wpsUserId}")
            return false
        }
        if (TextUtils.isEmpty(userInfo.pictureUrl)) {
            LogUtil.d(TAG, "isUserInfoValid | empty pictureUrl")
            return false
        }
        if (TextUtils.isEmpty(userInfo.name)) {
            LogUtil.d(TAG, "isUserInfoValid | empty name")
            return false
        }
        if (TextUtils.isEmpty(userInfo.companyName)) {
            LogUtil.d(TAG, "isUserInfoValid | empty companyName")
            return false
        }
        LogUtil.d(TAG, "isUserInfoValid | userInfo is valid")
        return true
    }

    /**
     * Sends one POST to the batch info endpoint, with a params map whose "users" entry is a
     * one-element list holding the given id; the result arrives asynchronously through the
     * callback overrides below.
     */
    private fun request(wpsUserId: Long) {
        LogUtil.d(TAG, "request | wpsUserId = $wpsUserId")
        // Captures the id this request belongs to. If getUserInfo is called for another id before
        // the reply arrives, curUserId changes, and both result callbacks then return without
        // touching state or notifying.
        val reqUserId = curUserId
        val requestMap = HashMap<String, Any>()
        val users = mutableListOf<CallUserInfoRequest>()
        users.add(CallUserInfoRequest(wpsUserId))
        requestMap["users"] = users
        MeetingHttpRequest.Builder()
            .api("/api/v3/users/batch_get_info")
            .addCallback(object : HttpCallback<CallUserInfoResponse>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    if (reqUserId != curUserId) return
                    try {
                        LogUtil.d(TAG, "onFailed | errorCode=${errorCode} errorMsg=${errorMsg}")
                        // Wrapped so that an exception thrown from the listener's onFailed is
                        // logged instead of propagating into the HTTP callback.
                        fail()
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "getUserInfo | onFailed exception: ${e.message}")
                    }
                }

                override fun onResponseFinish(what: Int) {
                    super.onResponseFinish(what)
                    LogUtil.d(TAG, "getUserInfo | request onResponseFinish")
                }

                // The result is taken from the raw response body here rather than in onSucceed,
                // which only logs.
                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    super.onSucceedSource(what, httpResponse)
                    if (reqUserId != curUserId) return
                    LogUtil.d(
                        TAG,
                        "getUserInfo | onSucceedSource httpResponse = ${httpResponse.content}",
                    )
                    try {
                        val content = httpResponse.content
                        // A missing or empty body counts as a failure.
                        if (content == null || content.isEmpty()) {
                            LogUtil.e(TAG, "getUserInfo | onSucceedSource content is null")
                            fail()
                            return
                        }
                        // Parsed with a new Gson instance. A parse exception goes to fail, while a
                        // null result or null data still reaches success, which then falls back to
                        // the cached profile.
                        val commonResult: CommonResult<CallUserInfoResponse>? =
                            Gson().fromJson(content, CallUserInfoResponse::class.java)
                        LogUtil.d(TAG, "getUserInfo | onSucceedSource parsed response = ${commonResult?.data}")
                        success(commonResult?.data)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "getUserInfo | onSucceedSource parse exception: ${e.message}")
                        fail()
                    }
                }

                override fun onSucceed(what: Int, response: CallUserInfoResponse?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getUserInfo | onSucceed response = $response")
                }
            })
            .tag(TAG)
            .setParams(requestMap)
            .setDebugLogEnable(true)
            .post()
            .build()
            .request()
    }


    /**
     * Clears isRequesting and reports a profile, at most once per request in the same way as fail.
     */
    private fun success(response: CallUserInfoResponse?) {
        // 防止重复回调
        if (!isRequesting) {
            LogUtil.d(TAG, "success | already handled, skip")
            return
        }
        LogUtil.d(TAG, "cbResult | response = $response")
        isRequesting = false
        val userInfo = trans(response)
        // When the response held no user, onSucceed still fires, with the previous curUserInfo.
        // For a newly asked id that value was cleared in getUserInfo, so the listener receives
        // null.
        if (userInfo != null) {
            // 只更新 curUserInfo，curUserId 已在 getUserInfo 中设置
            curUserInfo = userInfo
            resultCb.onSucceed(userInfo)
        } else {
            // 如果 userInfo 为 null，保持现有的 curUserInfo 并回调它
            resultCb.onSucceed(curUserInfo)
        }
    }

    /**
     * Turns the mapped id string into a Long, giving -1 for null or non-numeric input. For example
     * "12345" gives 12345 and "abc" gives -1, which the caller rejects because it is not positive.
     */
    private fun tarnsLong(wpsUserIdStr: String?): Long {
        if (wpsUserIdStr == null) {
            return -1L
        }
        return try {
            wpsUserIdStr.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Builds a MeetingUserBean from the first entry of users only. Id, picture and nickname pass
     * through a WSUserBean and copyProperties, and the company name is set directly. Returns null
     * when the response or its users list is null or the list is empty.
     */
    private fun trans(userInfo: CallUserInfoResponse?): MeetingUserBean? {
        userInfo?.users?.let {
            if (it.isNotEmpty()) {
                val mUserInfo = MeetingUserBean()
                val item = it[0]
                val wsUserBean = WSUserBean()
                wsUserBean.wpsUserId = item.wps_user_id
                wsUserBean.pictureUrl = item.picture_url
                wsUserBean.name = item.nickname
                mUserInfo.copyProperties(wsUserBean)
                mUserInfo.companyName = item.company_name
                return mUserInfo
            }
        }
        return null
    }

    /**
     * Returns without any callback for an empty userId or when the same userId is already in
     * flight. With a complete cached profile for the same id it calls onSucceed synchronously,
     * with no network call.
     */
    fun getUserInfo(userId: String) {
        try {
            LogUtil.d(TAG, "getUserInfo | userId = $userId")
            if (TextUtils.isEmpty(userId)) {
                LogUtil.w(TAG, "getUserInfo | invalid userId: $userId")
                return
            }
            // 检查是否已经在请求中，防止重复请求
            if (isRequesting && curUserId == userId) {
                LogUtil.d(TAG, "getUserInfo | already requesting same userId: $userId, skip")
                return
            }
            
            // 优先使用缓存的用户信息，减少接口调用
            if (curUserId == userId && curUserInfo != null) {
                // 验证缓存的userInfo是否完整
                if (isUserInfoValid(curUserInfo)) {
                    LogUtil.d(TAG, "getUserInfo | use cached valid userInfo for userId: $userId wpsUserId = ${curUserInfo?.wpsUserId}")
                    resultCb.onSucceed(curUserInfo)
                    return
                } else {
                    LogUtil.d(TAG, "getUserInfo | cached userInfo is incomplete, need to request again")
                    // 缓存的userInfo不完整，需要重新请求
                }
            }
            
            // 更新 curUserId 和请求状态
            if (curUserId != userId) curUserInfo = null
            // Once the cache has been cleared for a different id, the id and the in-flight flag
            // are set before any async work starts, so every callback started below sees the new
            // state.
            curUserId = userId
            isRequesting = true
            
            LogUtil.d(TAG, "getUserInfo | start get")
            // The id mapping comes from the host through KMeeting's callback; when none is set,
            // the lookup fails at once.
            val kMeetingCallBack = KMeeting.getInstance().getCallBack()
            if (kMeetingCallBack != null) {
                try {
                    val userIds = mutableListOf<String>()
                    userIds.add(curUserId)
                    // Guards against the host invoking the mapping callback more than once; only
                    // the first invocation proceeds.
                    var hasMapped = false
                    val mapJob = kMeetingCallBack.mapToWpsUserId(userIds) { result ->
                        try {
                            // 防止重复回调
                            if (hasMapped) {
                                LogUtil.d(TAG, "getUserInfo | duplicate callback ignored")
                                return@mapToWpsUserId
                            }
                            hasMapped = true
                            // A newer getUserInfo for another id has taken over, so this mapping
                            // result is dropped without notifying.
                            if (userId != curUserId) return@mapToWpsUserId
                            LogUtil.d(TAG, "getUserInfo | result = $result")
                            if (result.isNullOrEmpty()) {
                                LogUtil.e(TAG, "getUserInfo | result is null")
                                fail()
                            } else {
                                // Only the first mapping is read, since the list sent to the
                                // mapper holds exactly one id.
                                val wpsIdMapping = result[0]
                                if (wpsIdMapping == null || TextUtils.isEmpty(wpsIdMapping.wpsUserId)) {
                                    LogUtil.e(TAG, "getUserInfo | getUserInfo wpsIdMapping == null || TextUtils.isEmpty(wpsIdMapping.wpsUserId)")
                                    fail()
                                } else {
                                    val mWpsUserId = tarnsLong(wpsIdMapping.wpsUserId)
                                    // Zero, negative and unparsable ids (tarnsLong gives -1 for
                                    // the last) all fail here.
                                    if (mWpsUserId <= 0) {
                                        LogUtil.e(TAG, "getUserInfo | wpsUserId < = 0")
                                        fail()
                                    } else {
                                        request(mWpsUserId)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "getUserInfo | mapToWpsUserId callback exception: ${e.message}")
                            fail()
                        }
                    }
                    LogUtil.d(TAG, "getUserInfo | mapJob is $mapJob")
                } catch (e: Exception) {
                    // An exception thrown by mapToWpsUserId itself is reported as a failure.
                    LogUtil.e(TAG, "getUserInfo | mapToWpsUserId exception: ${e.message}")
                    fail()
                }
            } else {
                LogUtil.e(TAG, "getUserInfo | callBack is null")
                fail()
            }
        } catch (e: Exception) {
            // Exceptions reaching this point are only logged, and no callback is sent for them.
            LogUtil.e(TAG, "getUserInfo | exception: ${e.message}")
        }
    }

    companion object {
        const val TAG = "CallUserInfoManager"
    }
}
