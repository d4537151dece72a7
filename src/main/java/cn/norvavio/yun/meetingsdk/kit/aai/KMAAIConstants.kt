/*
 * Holds the shared constants for the speech-to-text kit: the PCM capture format, the send
 * interval, state and message codes, the queue size, the error codes and the REST path templates.
 * Its two functions turn an error code into text. getErrorMessage gives the constant's own name,
 * for logs. getErrorDetailMessage gives a string from the SDK resources, for the UI. Both build
 * the same formatted "undefined" text for any code they do not list.
 */
package cn.norvavio.yun.meetingsdk.kit.aai

import androidx.annotation.Keep
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources

@Keep
object KMAAIConstants {
    // 基础配置
    const val SOURCE_LANGUAGE = "cn" // 源语言
    const val AUDIO_FORMAT = "pcm"  // 音频格式
    /**
     * With 16000 Hz, one channel and 16-bit samples, one second of audio is 32000 bytes.
     */
    const val AUDIO_SAMPLE_RATE = 16000  // 采样率
    const val AUDIO_CHANNEL_COUNT = 1   // 单声道
    const val AUDIO_BIT_DEPTH = 16      // 位深

    // WebSocket相关
    const val WSS_SEND_PCM_INTERVAL_MS: Long = 40L  // WebSocket发送PCM数据的时间间隔

    // 录音系统状态码
    const val RECORDING_SUCCESS = 0          // 录音成功
    /**
     * The code groups reuse values: -1 is also ERROR_UNKNOWN, and 1003 is both RECORDING_EXCEPTION
     * and MSG_CLICK_STOP_RECORD. A code only has one meaning once you know which group it came
     * from.
     */
    const val RECORDING_STOP = -1            // 录音停止
    const val RECORDING_EXCEPTION = 1003      // 录音异常

    // 音频焦点状态
    const val AUDIO_FOCUS_LOST = 1007         // 音频焦点完全丢失
    const val AUDIO_FOCUS_LOSS_TRANSIENT = 1008  // 音频焦点短暂丢失
    const val AUDIO_FOCUS_GAIN = 1009         // 音频焦点获取

    // 消息处理
    const val MSG_CLICK_START_RECORD = 1001     // 开始录音消息
    const val MSG_CLICK_PAUSE_RECORD = 1002     // 暂停录音消息
    const val MSG_CLICK_STOP_RECORD = 1003      // 停止录音消息
    const val MSG_CLICK_RESUME_RECORD = 1004    // 恢复录音消息
    const val MSG_CLICK_RELEASE = 1005          // 释放资源消息
    const val MSG_SEND_WSS_PCM = 2001           // 发送WebSocket PCM数据消息

    // 缓冲区配置
    const val PCM_QUEUE_CAPACITY = 100          // PCM数据队列容量

    // 错误码
    const val ERROR_UNKNOWN = -1                              // 未知错误
    const val ERROR_RECORD_START_FAILED = -101                // 录音启动失败
    const val ERROR_RECORD_ERROR = -102                       // 录音自身错误
    const val ERROR_NETWORK_ERROR = -103                      // 网络错误
    const val ERROR_WEBSOCKET_NETWORK_FAILED = -104          // websocket连接失败
    const val ERROR_RECORD_NO_PERMISSION = -105                // 无权限
    const val ERROR_REQUEST = -106                           // 请求错误
    const val ERROR_WEBSOCKET_RECONNECT_ING = -107           // websocket重连中

    /**
     * 根据错误码返回错误描述
     */
    @JvmStatic
    fun getErrorMessage(errorCode: Int): String = when (errorCode) {
        ERROR_UNKNOWN -> "ERROR_UNKNOWN"
        ERROR_RECORD_START_FAILED -> "ERROR_RECORD_START_FAILED"
        ERROR_RECORD_ERROR -> "ERROR_RECORD_ERROR"
        ERROR_NETWORK_ERROR -> "ERROR_NETWORK_ERROR"
        ERROR_WEBSOCKET_NETWORK_FAILED -> "ERROR_WEBSOCKET_NETWORK_FAILED"
        ERROR_RECORD_NO_PERMISSION -> "ERROR_RECORD_NO_PERMISSION"
        ERROR_REQUEST -> "ERROR_REQUEST"
        ERROR_WEBSOCKET_RECONNECT_ING -> "ERROR_WEBSOCKET_RECONNECT_ING"
        else -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_aai_error_undefined).format(errorCode)
    }

    /**
     * 根据错误码返回详细错误描述(UI显示)
     */
    @JvmStatic
    fun getErrorDetailMessage(errorCode: Int): String = when (errorCode) {
        ERROR_UNKNOWN -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_aai_error_unknown)
        ERROR_RECORD_START_FAILED -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_aai_error_record_start)
        ERROR_RECORD_ERROR -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_aai_error_record)
        ERROR_NETWORK_ERROR -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_aai_error_network)
        ERROR_WEBSOCKET_NETWORK_FAILED -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_aai_error_websocket)
        ERROR_RECORD_NO_PERMISSION -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_aai_error_no_permission)
        else -> AppUtil.getString(MeetingSdkResources.string.meetingsdk_aai_error_undefined).format(errorCode)
    }

    // API相关
    const val API_REALTIME_START = "/api/v3/shorthands/%d/realtime/start"  // 开始实时识别
    const val API_REALTIME_PAUSE = "/api/v3/shorthands/%d/realtime/pause"  // 暂停实时识别
    const val API_REALTIME_STOP = "/api/v3/shorthands/%d/realtime/stop"    // 停止实时识别
}
