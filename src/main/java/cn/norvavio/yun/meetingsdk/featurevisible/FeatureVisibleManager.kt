/*
 * Fetches the feature-visibility configuration through ApiServer, caches it in one shared
 * instance, and answers visibility queries for named features from that cache. A status value and
 * a queue of pending callbacks let callers that arrive during a fetch share that request. The HTTP
 * result updates the status and then empties the queue. Queries return false until a successful
 * fetch has stored a configuration.
 */
package cn.norvavio.yun.meetingsdk.featurevisible

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.net.ApiServer
import java.util.LinkedList

/**
 * 会议功能显隐管理类, 用于拉取功能显隐配置并缓存
 * 管理全局唯一的[status]状态，并提供[pullFeatureVisibleConfig]接口给外部调用
 * 是否显隐指定功能请根据feature调用[isFeatureVisible]查询
 */
class FeatureVisibleManager {

    /**
     * Either queued until the HTTP result arrives, or called at once when a cached result already
     * exists.
     */
    interface PullCallback {
        fun onSuccess()
        fun onFail()
    }

    companion object {
        private const val TAG = "FeatureVisibleManager"

        /**
         * Only PULLING and SUCCESS stop a new request; IDLE and FAIL both lead to a fetch on the
         * next call.
         */
        private const val STATUS_IDLE = 0
        private const val STATUS_PULLING = 1
        private const val STATUS_SUCCESS = 2
        private const val STATUS_FAIL = 3

        private val INSTANCE by lazy { FeatureVisibleManager() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    // 当前状态
    private var status = STATUS_IDLE

    // 回调队列
    private val pendingCallbacks = LinkedList<PullCallback>()

    // 缓存的功能显隐配置信息
    var config: FeatureVisibleConfigBean? = null
        private set

    /**
     * 分发回调
     */
    private fun notifySuccess() {
        // Each callback is removed before it is invoked, so it fires once and the next fetch
        // starts with an empty queue.
        while (pendingCallbacks.isNotEmpty()) {
            pendingCallbacks.poll()?.onSuccess()
        }
    }

    private fun notifyFail() {
        while (pendingCallbacks.isNotEmpty()) {
            pendingCallbacks.poll()?.onFail()
        }
    }

    /**
     * 会议中的功能显隐
     */
    @Synchronized
    fun pullFeatureVisibleConfig(callback: PullCallback?, isForce: Boolean) {
        LogUtil.i(TAG, "pullFeatureVisibleConfig isForce = $isForce status = $status")
        // 强制重新拉取显隐配置
        if (isForce) {
            // A forced call skips the PULLING check, so it starts another request even while one
            // is running; both results then empty the same queue.
            status = STATUS_IDLE
        }
        when {
            // 已经在拉取了，等待拉取结果回调
            status == STATUS_PULLING -> {
                // The caller joins the request already running instead of starting a second one.
                callback?.run { pendingCallbacks.add(this) }
                return
            }

            // 非强制加载，且已经拉取配置成功了，直接回调
            !isForce && status == STATUS_SUCCESS -> {
                // Called at once on the caller's thread, without being queued.
                callback?.onSuccess()
                return
            }

            // 异常情况也重新拉取
            else -> {
                // Reached from IDLE, FAIL or a forced call: for example, after a failed fetch the
                // next non-forced call requests again.
                callback?.run { pendingCallbacks.add(this) }
                status = STATUS_PULLING
            }
        }

        ApiServer.getInstance()
            .getFeatureVisibleConfig(object : HttpCallback<FeatureVisibleConfigBean>() {
                override fun onFailed(httpCode: Int, resultCode: Int, errMsg: String?) {
                    super.onFailed(httpCode, resultCode, errMsg)
                    LogUtil.d(TAG, "pullFeatureVisibleConfig failed errorCode = $resultCode errorMsg = $errMsg")
                    // The status is set before callbacks run, so a callback that calls
                    // pullFeatureVisibleConfig again starts a fresh request.
                    status = STATUS_FAIL
                    notifyFail()
                }

                override fun onSucceed(httpCode: Int, bean: FeatureVisibleConfigBean?) {
                    super.onSucceed(httpCode, bean)
                    LogUtil.d(TAG, "pullFeatureVisibleConfig success response = $bean")
                    // A null bean is still stored and counted as success, so every query returns
                    // false and non-forced calls do not fetch again.
                    config = bean
                    status = STATUS_SUCCESS
                    notifySuccess()
                }
            }, this@FeatureVisibleManager)
    }

    /**
     * 功能是否显隐
     *
     */
    fun isFeatureVisible(feature: String?): Boolean {
        val features = config?.features_configs ?: return false
        // Only ai_bot_visible treats a missing value as visible. Unknown feature names return
        // false.
        return when (feature) {
            "in_meeting_ai_visible" -> features.in_meeting_ai_visible
            "subtitle_visible" -> features.subtitle_visible
            "meeting_record_visible" -> features.meeting_record_visible
            "smart_recording_visible" -> features.smart_recording_visible
            "ai_bot_visible" -> features.ai_bot_visible ?: true
            "third_party_meeting_visible" -> features.third_party_meeting_visible
            "ai_minutes_visible" -> features.ai_minutes_visible
            "screen_cast_visible" -> features.screen_cast_visible
            else -> false
        }
    }
}
