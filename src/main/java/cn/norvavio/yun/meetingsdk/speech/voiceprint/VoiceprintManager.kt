/*
 * Keeps per-user voiceprint settings in shared preferences: the recognition switch, protocol
 * consent, a cached has-voiceprint flag and the text the user reads aloud. It also builds a
 * default voiceprint title from the device name and the current time. Every getter and setter
 * builds its key as a fixed prefix plus the current user id, so one prefix holds separate values
 * per account. Reads fall back to false or an empty string when nothing was stored, and nothing
 * here removes a stored value.
 */
package cn.norvavio.yun.meetingsdk.speech.voiceprint

import android.os.Build
import android.provider.Settings
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 全局声纹开关运行期单例。
 *
 * 提供以下状态的集中读写：
 * - 声纹识别开关
 * - 用户是否同意协议
 * - 是否已注册声纹（本地缓存）
 * - 注册/识别朗读文本
 *
 * 各状态均按用户ID隔离存储于 [SharedPrefsUtils]。
 */
object VoiceprintManager {

    /**
     * Key prefixes only; getUserId is appended at each call, so each account reads and writes its
     * own entry.
     */
    private const val SP_KEY_SWITCH_ENABLED = "sp_key_voiceprint_switch_enabled_"
    private const val SP_KEY_CONSENT_AGREED = "sp_key_voiceprint_consent_agreed_"
    private const val SP_KEY_HAS_VOICEPRINT = "sp_key_voiceprint_has_voiceprint_"
    private const val SP_KEY_REGISTER_SCRIPT = "sp_key_voiceprint_register_script_"

    /**
     * 生成新声纹的默认标题。
     * 格式：{设备名} {yyyy_MM_dd HH:mm}
     */
    fun generateVoiceprintTitle(): String {
        // The timestamp has minute precision and uses the default locale, so two titles made in
        // the same minute on one device are identical.
        val deviceName = getDeviceName()
        val datePart = SimpleDateFormat("yyyy_MM_dd HH:mm", Locale.getDefault()).format(Date())
        return "$deviceName $datePart"
    }

    /**
     * 获取设备名称：优先使用系统 Settings.Global.DEVICE_NAME，
     * 取不到则返回 [Build.MODEL]，再取不到则返回“未知设备”文案。
     */
    fun getDeviceName(): String {
        // Any exception in this lookup drops to the localized unknown-device text, and if that
        // lookup also throws, to a fixed English literal.
        return try {
            val context = AppUtil.getApp()
            val deviceName = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
            // A non-blank device name from the global setting wins; this return exits the whole
            // function from inside the try.
            if (!deviceName.isNullOrBlank()) return deviceName
            // Falls back to the hardware model string before using the localized unknown-device
            // text.
            if (!Build.MODEL.isNullOrBlank()) return Build.MODEL
            context.getString(R_2.string.meetingsdk_speech_voiceprint_unknown_device)
        } catch (e: Exception) {
            try {
                AppUtil.getApp().getString(R_2.string.meetingsdk_speech_voiceprint_unknown_device)
            } catch (e1: Exception) {
                "Unknown Device"
            }
        }
    }

    /**
     * 当前用户ID（取自 [MeetingSDKApp]，取不到返回空串）。
     * 拼接至 SP key 以实现多账号隔离。
     */
    private fun getUserId(): String {
        // If the lookup throws or the id is null this yields an empty string, so every key reduces
        // to its bare prefix and is shared by all such calls.
        return try {
            MeetingSDKApp.getInstance().wpsUserId ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 获取注册/识别朗读文本（由 [setRegisterScript] 写入）。
     */
    fun getRegisterScript(): String {
        // A missing entry reads as an empty string, so callers cannot tell an unset script from an
        // empty one stored by setRegisterScript.
        return SharedPrefsUtils.getStringPreference(
            AppUtil.getApp(),
            SP_KEY_REGISTER_SCRIPT + getUserId()
        ) ?: ""
    }

    /**
     * 当前用户是否已注册声纹（本地缓存）。
     */
    fun hasVoiceprint(): Boolean =
        SharedPrefsUtils.getBooleanPreference(
            AppUtil.getApp(),
            SP_KEY_HAS_VOICEPRINT + getUserId(),
            false
        )

    /**
     * 当前用户是否已同意声纹协议（默认 false）。
     */
    fun isConsentAgreed(): Boolean =
        SharedPrefsUtils.getBooleanPreference(
            AppUtil.getApp(),
            SP_KEY_CONSENT_AGREED + getUserId(),
            false
        )

    /**
     * 声纹识别开关是否开启（默认 false，按用户隔离）。
     */
    @Suppress("unused")
    fun isSwitchEnabled(): Boolean =
        SharedPrefsUtils.getBooleanPreference(
            AppUtil.getApp(),
            SP_KEY_SWITCH_ENABLED + getUserId(),
            false
        )

    /**
     * 记录用户是否已注册声纹。
     */
    fun setHasVoiceprint(has: Boolean) {
        // This is only a local flag, written here and read back by hasVoiceprint; nothing in this
        // class checks it against a server.
        SharedPrefsUtils.setBooleanPreference(
            AppUtil.getApp(),
            SP_KEY_HAS_VOICEPRINT + getUserId(),
            has
        )
    }

    /**
     * 缓存注册/识别朗读文本。
     */
    fun setRegisterScript(script: String) {
        SharedPrefsUtils.setStringPreference(
            AppUtil.getApp(),
            SP_KEY_REGISTER_SCRIPT + getUserId(),
            script
        )
    }

    /**
     * 记录用户是否已同意声纹协议。
     */
    fun setConsentAgreed(agreed: Boolean) {
        SharedPrefsUtils.setBooleanPreference(
            AppUtil.getApp(),
            SP_KEY_CONSENT_AGREED + getUserId(),
            agreed
        )
    }

    /**
     * 声纹识别开关保存（按用户隔离）。
     */
    @Suppress("unused")
    fun setSwitchEnabled(enabled: Boolean) {
        // Writes the same per-user key that isSwitchEnabled reads, so the value persists across
        // restarts for each account.
        SharedPrefsUtils.setBooleanPreference(
            AppUtil.getApp(),
            SP_KEY_SWITCH_ENABLED + getUserId(),
            enabled
        )
    }
}
