/*
 * Creates a mixed meeting by building CreateMeetingParams and posting them to the mix create
 * endpoint, with a MixCreateMeetingCallback that turns the response into listener calls. The
 * callback calls getCreateUrl on the returned share URL, so the in-app meeting URL carries any
 * switch config parameters. appendSwitchParams adds each non-empty key and value pair from that
 * config as a query parameter.
 */
package brimezo

import android.text.TextUtils

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.DeviceUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingParams
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap

/**
 * Shared by the callback file for its log lines as well.
 */
internal const val TAG = "KMixCreateMeeting"

fun getCreateUrl(preURl: String): String {
    val builder = appendSwitchParams(preURl)
    return builder
}

fun createMeetingWithDefaults(
    fragmentCB: IFragmentCallback,
    listener: MixCreateMeetingListener,
) {
    // The empty scene and rooms device id are skipped by the isEmpty checks, so only the device
    // fields and the multi-device flag are sent.
    createMeeting(null, fragmentCB, listener, 0, "", "")
}

fun createMeeting(
    fileId: String?,
    fragmentCB: IFragmentCallback?,
    listener: MixCreateMeetingListener,
    joinMode: Int,
    scene:String?,
    rooms_device_id: String?,
) {
    LogUtil.d(TAG, "create fileId: $fileId  joinMode = $joinMode scene = $scene rooms_device_id=$rooms_device_id")
    // Carries the listener, fragment callback and joinMode through to the response handling.
    val callback: MixCreateMeetingCallback =
        MixCreateMeetingCallback(
            listener,
            fragmentCB,
            joinMode
        )

    LogUtil.d(TAG, "==TC== create meeting start")
    val deviceId: String = MeetingSDKApp.getInstance().deviceId
    val params = CreateMeetingParams(deviceId)

    var longFileId: Long = -1

    // A file is attached only when fileId parses to a positive number: "123" attaches file 123
    // with type 0, while "abc" falls back to -1 and "0" fails the > 0 test, so neither attaches a
    // file.
    if (!TextUtils.isEmpty(fileId) && CommonUtil.parseLong(fileId, -1).also {
            longFileId = it
        } > 0) {
        val file = MeetingGetInfoResponse.MeetingFile()
        file.fileType = 0
        file.fileId = longFileId
        params.file = file
    }
    params.device_id = deviceId
    params.device_id = DeviceUtil.getDeviceName()
    // 支持多设备入会
    params.supportMultiDevice = true
    // Optional fields are left unset on the params when null or empty.
    if (!TextUtils.isEmpty(scene)) {
        params.scene = scene
    }
    if (!TextUtils.isEmpty(rooms_device_id)) {
        params.rooms_device_id = rooms_device_id
    }
    val webUrl = "/api/v3/meeting/mix/create"
    // The result arrives asynchronously in the callback's onSucceed or onFailed.
    MeetingCommonHttpManager.getInstance()
        .post(webUrl, params.toMap(), callback, TAG, true)
}


/**
 * 将 switchConfig 中的参数拼接到 url 上
 *
 * @return 拼接后的 url，url 为空时返回空字符串
 */
fun appendSwitchParams(url: String?): String {
    if (!TextUtils.isEmpty(url)) {
        val param = StringBuilder(url!!)
        try {
            // 获取 switchConfig 参数
            val preParamsMap = WebMeetingWrap.getSwitchConfig(AppUtil.getApp())
            LogUtil.d(TAG, "getCreateUrl | preParamsMap=" + preParamsMap?.toString())
            // Pairs with an empty key or value are skipped.
            if (preParamsMap != null && !preParamsMap.isEmpty()) {
                // 获取Map的entrySet集合
                val preParamsEntry: Set<Map.Entry<String, String>> = preParamsMap.entries
                for (entry in preParamsEntry) {
                    val key = entry.key // key值
                    val value = entry.value // value值
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // The first added pair uses "?" unless the URL already has one, and later
                        // pairs use "&": "/m" with a=1 and b=2 gives "/m?a=1&b=2", in the map's
                        // iteration order.
                        if (!param.toString().contains("?")) {
                            param.append("?").append(key).append("=").append(value)
                        } else {
                            param.append("&").append(key).append("=").append(value)
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
        // If reading the config throws, the result keeps any pairs appended before the exception.
        return param.toString()
    }
    // Reached only for null or empty input, so null becomes "" and an empty string is returned
    // unchanged.
    return url ?: ""
}
