/*
 * Keeps the logging switches for the SDK and the RTC debug-log settings in observable holders.
 * init loads them from the default SharedPreferences, and the getters fall back to the same
 * defaults that init uses. Each setter changes the in-memory value only when it differs, and each
 * SDK setter also pushes the switch to the MeetingSDKLogUtils config. None of the setters write
 * preferences, so only init reads stored values and only init and resetData write them. resetData
 * puts memory, preferences and the SDK config back to the defaults in one pass.
 */
package cn.norvavio.yun.meeting.common.debug.model

import android.content.Context
import android.text.TextUtils
import androidx.preference.PreferenceManager
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCInitParams
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils

/**
 * Description: 日志设置
 */
class LogConfigModel {

    /**
     * Constructor values match the preference defaults in init, so getters behave the same before
     * and after init when nothing is stored.
     */
    private val sdkLogEnable: MeetingLiveData<Boolean> = MeetingLiveData(true, false)
    private val sdkLogConsoleEnable = MeetingLiveData(AppUtil.isDebug(), false)
    private val sdkLogFileEnable = MeetingLiveData(true, false)
    private val sdkLogFilterEnable = MeetingLiveData(true, false)

    private val rtcDebugLogEnable = MeetingLiveData(false, false)
    /**
     * Level is kept as a string code and turned into the RTC enum by getRtcLogLevel.
     */
    private val rtcLogLevel: MeetingLiveData<String> = MeetingLiveData("1", false)

    /**
     * Maps the stored code to the RTC enum; for example "2" gives WARN and "8" gives FATAL, while
     * "1", null or any unknown code all give INFO.
     */
    fun getRtcLogLevel(): KSRTCInitParams.LogLevel {
        return when (rtcLogLevel.value) {
            "0" -> KSRTCInitParams.LogLevel.LOG_LEVEL_NONE
            "2" -> KSRTCInitParams.LogLevel.LOG_LEVEL_WARN
            "4" -> KSRTCInitParams.LogLevel.LOG_LEVEL_ERROR
            "8" -> KSRTCInitParams.LogLevel.LOG_LEVEL_FATAL
            else -> KSRTCInitParams.LogLevel.LOG_LEVEL_INFO
        }
    }

    fun init(context: Context) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        sdkLogEnable.value =
            sp.getBoolean(context.getString(R.string.meetingcommon_debug_key_log_enable), true)
        sdkLogConsoleEnable.value = sp.getBoolean(
            context.getString(R.string.meetingcommon_debug_key_log_console_enable),
            AppUtil.isDebug()
        )
        // Writes the resolved console flag back at once, so after the first init the key holds the
        // debug-build default on disk; commit blocks until the write finishes.
        sp.edit().putBoolean(
            context.getString(R.string.meetingcommon_debug_key_log_console_enable),
            sdkLogConsoleEnable.value ?: AppUtil.isDebug()
        ).commit()
        sdkLogFileEnable.value =
            sp.getBoolean(context.getString(R.string.meetingcommon_debug_key_log_file_enable), true)
        sdkLogFilterEnable.value =
            sp.getBoolean(context.getString(R.string.meetingcommon_debug_key_log_filter), true)
        rtcDebugLogEnable.value =
            sp.getBoolean(context.getString(R.string.meetingcommon_debug_key_rtc_log_65535), false)
        // A stored null leaves the value null, which getRtcLogLevel treats as INFO.
        rtcLogLevel.value = sp.getString(
            context.getString(R.string.meetingcommon_debug_key_rtc_log_level), "1"
        )
    }

    /**
     * Null means the value was never set, so each getter returns the same default that init and
     * the constructor use.
     */
    fun rtcLog65535Enable(): Boolean {
        return rtcDebugLogEnable.value ?: false
    }

    fun sdkLogConsoleEnable(): Boolean {
        return sdkLogConsoleEnable.value ?: AppUtil.isDebug()
    }

    fun sdkLogEnable(): Boolean {
        return sdkLogEnable.value ?: true
    }

    fun sdkLogFileEnable(): Boolean {
        return sdkLogFileEnable.value ?: true
    }

    fun sdkLogFilterEnable(): Boolean {
        return sdkLogFilterEnable.value ?: true
    }

    /**
     * Unchanged values are ignored. Off the main thread the value is posted, so a read made right
     * after this call may still return the old value until the post is delivered.
     */
    internal fun setRtcLog65535Enable(enable: Boolean) {
        if (rtcDebugLogEnable.value != enable) {
            if (ThreadManager.getInstance().isMainThread) {
                rtcDebugLogEnable.value = enable
            } else {
                rtcDebugLogEnable.postValue(enable)
            }
        }
    }

    internal fun setRtcLogLevel(logLevel: String) {
        if (!TextUtils.equals(rtcLogLevel.value, logLevel)) {
            if (ThreadManager.getInstance().isMainThread) {
                rtcLogLevel.value = logLevel
            } else {
                rtcLogLevel.postValue(logLevel)
            }
        }
    }

    /**
     * Unlike the RTC setters, the SDK setters also apply the switch to the log config straight
     * away, even when the stored value is only posted.
     */
    fun setSDkLogConsoleEnable(enable: Boolean) {
        if (sdkLogConsoleEnable.value != enable) {
            if (ThreadManager.getInstance().isMainThread) {
                sdkLogConsoleEnable.value = enable
            } else {
                sdkLogConsoleEnable.postValue(enable)
            }
            // The console switch goes to both LogUtil and the SDK config, so they stay in step.
            LogUtil.debug(enable)
            MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).setConsoleSwitch(enable)
        }
    }


    fun setSDkLogEnable(enable: Boolean) {
        if (sdkLogEnable.value != enable) {
            if (ThreadManager.getInstance().isMainThread) {
                sdkLogEnable.value = enable
            } else {
                sdkLogEnable.postValue(enable)
            }
            MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).setLocalLogSwitch(enable)
        }
    }


    fun setSDkLogFileEnable(enable: Boolean) {
        if (sdkLogFileEnable.value != enable) {
            if (ThreadManager.getInstance().isMainThread) {
                sdkLogFileEnable.value = enable
            } else {
                sdkLogFileEnable.postValue(enable)
            }

            MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).setLog2FileSwitch(enable)
        }
    }

    fun setSDkLogFilterEnable(enable: Boolean) {
        if (sdkLogFilterEnable.value != enable) {
            if (ThreadManager.getInstance().isMainThread) {
                sdkLogFilterEnable.value = enable
            } else {
                sdkLogFilterEnable.postValue(enable)
            }
            MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).setLogFilter(enable)
        }
    }

    /**
     * Restores every field to its default (SDK switches on, console equal to the debug flag, RTC
     * 65535 log off, level "1"). It updates memory and the preference editor together and
     * re-applies each SDK switch. The RTC fields have no config call here, so they change only in
     * memory and in preferences.
     */
    fun resetData(context: Context) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val edit = sp.edit()

        sdkLogEnable.value = true
        edit.putBoolean(
            context.getString(R.string.meetingcommon_debug_key_log_enable),
            true
        )
        MeetingSDKLogUtils.Config.getInstance(context).setLocalLogSwitch(true)

        sdkLogConsoleEnable.value = AppUtil.isDebug()
        edit.putBoolean(
            context.getString(R.string.meetingcommon_debug_key_log_console_enable),
            AppUtil.isDebug()
        )

        LogUtil.debug(AppUtil.isDebug())
        MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).setConsoleSwitch(AppUtil.isDebug())

        sdkLogFileEnable.value = true
        edit.putBoolean(
            context.getString(R.string.meetingcommon_debug_key_log_file_enable),
            true
        )
        MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).setLog2FileSwitch(true)

        sdkLogFilterEnable.value = true

        edit.putBoolean(
            context.getString(R.string.meetingcommon_debug_key_log_filter),
            true
        )
        MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).setLogFilter(true)

        rtcDebugLogEnable.value = false

        edit.putBoolean(context.getString(R.string.meetingcommon_debug_key_rtc_log_65535), false)
        rtcLogLevel.value = "1"
        edit.putString(
            context.getString(R.string.meetingcommon_debug_key_rtc_log_level), "1"
        )

        // All the puts above are queued on one editor and written together by this single
        // synchronous commit.
        edit.commit()
    }
}
