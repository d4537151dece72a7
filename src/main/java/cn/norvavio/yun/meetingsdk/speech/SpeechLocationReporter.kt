/*
 * Reports the device location for the current shorthand record at fixed recording times. The
 * caller passes elapsed seconds to onRecordingTick, and only the listed trigger seconds start a
 * request. That request asks the host callback from KMeeting for location info, and a non-blank
 * address description is then POSTed as JSON to the shorthand's location endpoint.
 * updateShorthandId must set a positive id first, or the request is skipped. release sets the
 * volatile destroyed flag, cancels HTTP requests tagged with this instance and resets the id, and
 * any callback that arrives later checks the flag and returns.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.net.http.params.RequestParams
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.LocationInfoCallback
import cn.norvavio.yun.meetingsdk.location.LocationInfoResult
import cn.norvavio.yun.meetingsdk.location.LocationParams

import com.google.gson.JsonObject

/**
 * 速记录音期间的地理位置上报器。
 */
class SpeechLocationReporter {
    /** 是否已销毁 */
    @Volatile
    private var destroyed = false
    /** 当前速记 ID */
    @Volatile
    private var shorthandId: Long = 0L

    /**
     * 录音计时回调。
     * 命中触发点才执行定位上报：170s / 4m50s / 9m50s / 14m50s / 29m50s / 49m50s。
     */
    fun onRecordingTick(seconds: Long) {
        if (destroyed) return
        // Only an exact match fires, so a tick at 171 after missing 170 never triggers. Nothing
        // records which points have already fired, so passing 170 twice requests twice.
        if (seconds !in TRIGGER_SECONDS) return
        LogUtil.d(TAG, "onRecordingTick | 命中位置上报时间点 seconds=$seconds")
        requestLocation(seconds)
    }

    /** 更新当前速记ID */
    fun updateShorthandId(id: Long) {
        shorthandId = id
        LogUtil.d(TAG, "updateShorthandId | shorthandId=$id")
    }

    /** 销毁时取消进行中的请求 */
    fun release() {
        LogUtil.d(TAG, "release | 销毁位置上报器 shorthandId=$shorthandId")
        destroyed = true
        // This cancels only requests built with tag(this), which are the reportLocation POSTs. The
        // host location callback is not cancelled, which is why its handlers check destroyed
        // themselves.
        MeetingCommonHttpManager.getInstance().cancelTag(this)
        shorthandId = 0L
    }

    /**
     * 调用宿主接口获取定位信息后上报。
     * 速记ID无效或宿主回调为空时跳过。
     */
    private fun requestLocation(triggerSeconds: Long) {
        // Zero, the initial value and the value after release, or a negative id skips both the
        // location lookup and the upload.
        if (shorthandId <= 0) {
            LogUtil.d(TAG, "requestLocation | 速记ID无效，跳过位置上报 triggerSeconds=$triggerSeconds")
            return
        }
        val host = KMeeting.getInstance().getCallBack()
        if (host == null) {
            LogUtil.d(TAG, "requestLocation | 宿主回调为空，跳过位置上报 triggerSeconds=$triggerSeconds")
            return
        }
        val params = LocationParams()
        LogUtil.d(TAG, "requestLocation | 发起定位请求 triggerSeconds=$triggerSeconds params=$params")
        host.getLocationInfo(params, object : LocationInfoCallback {
            override fun result(result: LocationInfoResult?) {
                if (destroyed) {
                    LogUtil.d(TAG, "result | 已销毁，忽略定位结果回调 triggerSeconds=$triggerSeconds")
                    return
                }
                // A null result, a null address or a blank description all stop here without
                // uploading.
                val description = result?.address?.description
                if (description.isNullOrBlank()) {
                    LogUtil.d(TAG, "result | 获取地理位置为空，跳过上报 triggerSeconds=$triggerSeconds")
                    return
                }
                LogUtil.d(TAG, "result | 获取地理位置成功 triggerSeconds=$triggerSeconds")
                reportLocation(description)
            }

            override fun error(code: Long, msg: String?) {
                if (destroyed) {
                    LogUtil.d(TAG, "error | 已销毁，忽略定位失败回调 triggerSeconds=$triggerSeconds")
                    return
                }
                LogUtil.d(TAG, "error | 获取地理位置失败 code=$code msg=${msg.orEmpty()}")
            }
        })
    }

    /**
     * 调用速记位置上报接口：POST /api/v3/shorthands/{id}/location。
     * 错误仅打d日志，不影响调用方。
     */
    private fun reportLocation(description: String) {
        // shorthandId is read when the location result arrives, not when the tick fired. If
        // updateShorthandId ran in between, the location is posted under the new id.
        val api = "/api/v3/shorthands/$shorthandId/location"
        val params = HashMap<String, Any?>().apply {
            put("location", description)
        }
        LogUtil.d(TAG, "reportLocation | 开始上报位置 shorthandId=$shorthandId api=$api")
        MeetingHttpRequest.Builder()
            .post()
            .bodyType(RequestParams.BodyType.JSON)
            .api(api)
            .tag(this)
            .setParams(params)
            .addCallback(object : HttpCallback<JsonObject>() {
                override fun onSucceed(what: Int, response: JsonObject?) {
                    // Both outcomes only log, and after release they do not even log.
                    if (destroyed) return
                    LogUtil.d(TAG, "reportLocation | 位置上报成功 shorthandId=$shorthandId")
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    if (destroyed) return
                    LogUtil.d(
                        TAG,
                        "reportLocation | 位置上报失败 shorthandId=$shorthandId errorCode=$errorCode errorMsg=${errorMsg.orEmpty()}"
                    )
                }
            })
            .build()
            .request()
    }

    companion object {
        private const val TAG = "SpeechLocationReporter"

        /** 位置上报触发的时间点（秒） */
        private val TRIGGER_SECONDS = setOf(170L, 290L, 590L, 890L, 1790L, 2990L)
    }
}
