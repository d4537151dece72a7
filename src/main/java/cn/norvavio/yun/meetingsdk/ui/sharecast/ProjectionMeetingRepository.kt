/*
 * Fetches the meetings that are starting now over HTTP, keeps those whose provider is 0 or 1, and
 * caches each one by access code for synchronous lookup. fetch passes the raw beans to a Callback.
 * fetchProjectionItems first pulls the SDK config, then maps the meetings to
 * KMeetingProjectionMeetingItem and replaces the cache in one step. Both paths go through
 * fetchRaw, which reports either a list with code 0 or null with an error code and message. The
 * cache is guarded by synchronizing on the map itself.
 */
package cn.norvavio.yun.meetingsdk.ui.sharecast

import android.content.Context
import android.text.TextUtils

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.StartIngMeetingBean
import cn.norvavio.yun.meetingsdk.bean.StartIngMeetingBean.StartIngMeeting
import cn.norvavio.yun.meetingsdk.external.IKMeetingProjectionListCallback
import cn.norvavio.yun.meetingsdk.external.KMeetingProjectionMeetingItem
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager

import com.google.gson.Gson

import kotlin.jvm.JvmStatic

/**
 * 拉取进行中的会议列表，并维护一份 access_code → 会议 bean 的缓存。
 */
object ProjectionMeetingRepository {

    private const val TAG = "ProjectionMeetingRepo"

    /**
     * 内部缓存：access_code → meeting bean。
     */
    private val routeCache = HashMap<String, StartIngMeeting>()

    /**
     * 同步查缓存。
     */
    @JvmStatic
    fun getCached(accessCode: String): StartIngMeeting? = synchronized(routeCache) { routeCache[accessCode] }

    /**
     * Queried only after the config pull has ended, so its value is read after any config update.
     */
    interface BooleanSupplier {
        fun get(): Boolean
    }

    /**
     * Gets either the filtered meeting list or an error code and message for each response, never
     * both.
     */
    interface Callback {
        fun onSuccess(meetings: List<StartIngMeeting>)
        fun onError(code: Int, msg: String)
    }

    /**
     * Leaves routeCache untouched. A null list from fetchRaw becomes onError, with a fallback
     * message when none was given.
     */
    @JvmStatic
    fun fetch(callback: Callback) {
        fetchRaw { meetings, code, msg ->
            if (meetings != null) {
                callback.onSuccess(meetings)
            } else {
                callback.onError(code, msg ?: "request failed")
            }
        }
    }

    /**
     * 先拉最新配置（失败时沿用缓存的配置），再拉取投屏会议列表并映射为 [KMeetingProjectionMeetingItem]。
     */
    @JvmStatic
    fun fetchProjectionItems(isSupportProjection: BooleanSupplier, callback: IKMeetingProjectionListCallback) {
        val app: Context = AppUtil.getApp()
        // Both outcomes continue into doFetch, so a failed config pull still produces a meeting
        // list, based on the config already held.
        SDKConfigManager.getInstance().pullConfig(app, object : SDKConfigManager.IAppConfigListener {
            override fun onFail() {
                LogUtil.d(TAG, "fetchProjectionItems pullConfig fail, use cached config")
                doFetch(isSupportProjection, callback)
            }

            override fun onSuccess() {
                LogUtil.d(TAG, "fetchProjectionItems pullConfig success")
                doFetch(isSupportProjection, callback)
            }
        }, true)
    }

    private fun doFetch(isSupportProjection: BooleanSupplier, callback: IKMeetingProjectionListCallback) {
        // Read once per fetch, before the request, so every item in this result shares the same
        // projection flag.
        val supportProjection = isSupportProjection.get()
        MeetingSDKApp.getInstance().isEnableWhiteboard()
        fetchRaw { meetings, code, msg ->
            if (meetings == null) {
                callback.onError(code, msg ?: "request failed")
                return@fetchRaw
            }
            val items = ArrayList<KMeetingProjectionMeetingItem>(meetings.size)
            // Built separately and swapped in afterwards, so getCached never sees a half-filled
            // map.
            val cache = HashMap<String, StartIngMeeting>()
            for (m in meetings) {
                // A null access_code becomes the empty key. Meetings that share a key overwrite
                // each other in the cache, but each one still gets its own item.
                val accessCode = m.access_code ?: ""
                cache[accessCode] = m
                // 白板共享只对 provider 为 0 的会议开放
                val isSupportWhiteboard = MeetingSDKApp.getInstance().isEnableWhiteboardShare() && m.provider == 0
                items.add(
                    KMeetingProjectionMeetingItem(
                        accessCode,
                        m.meeting_theme ?: "",
                        m.start_time,
                        m.end_time,
                        isSupportWhiteboard,
                        supportProjection,
                    )
                )
            }
            // Clear and refill happen under one lock, so the cache holds only the latest
            // successful result. A failed fetch returns early and keeps the old entries.
            synchronized(routeCache) {
                routeCache.clear()
                routeCache.putAll(cache)
            }
            callback.onSuccess(items)
        }
    }

    /**
     * 请求 /api/v3/meetings/starting，只保留 provider 为 0 或 1 的会议。
     */
    private fun fetchRaw(block: (List<StartIngMeeting>?, Int, String?) -> Unit) {
        val businessExt: Map<String, Any>? = null
        val headerExt: Map<String, String>? = null
        MeetingCommonHttpManager.getInstance()
            .get("/api/v3/meetings/starting", businessExt, headerExt, object : HttpCallback<Any>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "fetchRaw onFailed errorCode=$errorCode")
                    block(null, errorCode, errorMsg)
                }
                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    super.onSucceedSource(what, httpResponse)
                    try {
                        val json = httpResponse.content
                        // Local negative codes mark an empty body (-1001), a null or unsuccessful
                        // bean (-1002) and any thrown exception (-1003). Server error codes arrive
                        // through onFailed instead.
                        if (TextUtils.isEmpty(json)) {
                            block(null, -1001, "response is empty")
                            return
                        }
                        val bean = Gson().fromJson(json, StartIngMeetingBean::class.java)
                        if (bean == null || !bean.isSuccess()) {
                            block(null, -1002, "response error")
                            return
                        }
                        // A null data field gives an empty list, which is still reported as
                        // success with code 0. Example: providers [0, 2, 1] keep the first and
                        // third meetings.
                        val list = bean.getData()?.filter {
                            it.provider == 0 || it.provider == 1
                        } ?: emptyList()
                        block(list, 0, null)
                    } catch (e: Exception) {
                        LogUtil.d(TAG, "fetchRaw exception: ${e.message}")
                        block(null, -1003, "exception: ${e.message}")
                    }
                }
            }, TAG)
    }
}
