/*
 * Manages the voiceprint-recognition master switch. switchStateLiveData carries the switch state
 * shown in the UI, and effectLiveData carries one-shot toasts and navigation requests. Turning the
 * switch on is gated first on privacy consent and then on having a voiceprint, both read from
 * VoiceprintManager. Every server write goes through updateSwitchState, which ignores calls while
 * a request is pending and keeps the local cache in step on success. When a request is refused or
 * fails, the UI switch is reposted to false or to the cached value.
 */
package cn.norvavio.yun.meetingsdk.speech.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.ASRSettingBean
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.speech.bean.VoiceprintProfileItem
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintApi
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManager

/**
 * 语音设置 ViewModel — 声纹特征总开关的状态管理。
 *
 * 通过 [switchStateLiveData] 驱动总开关 UI 状态，
 * 通过 [effectLiveData] 传递一次性副作用事件。
 */
class SpeechSettingsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "SpeechSettingsVM"
    }

    /** 总开关状态 */
    val switchStateLiveData = ProtectedUnPeekLiveData<Boolean>()

    /** 内部状态：是否正在更新中（防重） */
    private var isUpdating = false

    /** 副作用事件 */
    val effectLiveData = MeetingLiveData<SpeechSettingsEffect>()

    /**
     * 加载声纹特征总开关状态。
     *
     * 先从本地缓存快速初始化状态，同时刷新声纹列表更新 hasVoiceprint，
     * 再通过 ApiServer 异步请求服务端获取真实值。
     */
    fun loadSwitchState() {
        // 先读本地缓存立即展示，避免界面等待
        switchStateLiveData.postValue(VoiceprintManager.isSwitchEnabled())

        // 刷新声纹列表
        refreshVoiceprintProfiles()

        // The server value posted here follows the cached value posted at the start of this
        // method. A missing asr block or field is treated as false and is also written to the
        // cache.
        ApiServer.getInstance().getASRSetting(object : HttpCallback<ASRSettingBean>() {
            override fun onSucceed(what: Int, response: ASRSettingBean?) {
                val enabled = response?.asr?.enable_voiceprint_recognition ?: false
                LogUtil.d(TAG, "loadSwitchState success: enabled=$enabled")
                // 同步到本地缓存
                VoiceprintManager.setSwitchEnabled(enabled)
                switchStateLiveData.postValue(enabled)
            }

            // On failure the cached value is posted again so the UI still settles on a definite
            // state.
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                LogUtil.e(TAG, "loadSwitchState failed: code=$errorCode, msg=$errorMsg")
                // 回退为本地缓存状态
                switchStateLiveData.postValue(VoiceprintManager.isSwitchEnabled())
            }
        })
    }

    /**
     * 用户同意隐私协议后调用。
     * 若已有声纹则直接开启开关；否则通知 Fragment 跳转新增声纹页面。
     */
    fun onConsentAgreed() {
        // The voiceprint check uses the flag held by VoiceprintManager, which
        // refreshVoiceprintProfiles updates when its request succeeds.
        if (VoiceprintManager.hasVoiceprint()) {
            updateSwitchState(true)
        } else {
            effectLiveData.postValue(SpeechSettingsEffect.NavigateToAddVoiceprint)
        }
    }

    /**
     * 用户点击总开关。
     *
     * 开启时：已同意隐私 + 已有声纹 → 直接开启；
     *         已同意隐私 + 无声纹 → 跳转新增声纹页面；
     *         未同意隐私 → 弹出隐私信息 Dialog。
     * 关闭时：直接关闭（无需校验）。
     */
    fun onSwitchToggle(isChecked: Boolean) {
        if (isChecked) {
            onSwitchOn()
        } else {
            onSwitchOff()
        }
    }

    /**
     * Consent is checked before voiceprint presence. Posting false in the refusal branches resets
     * the toggle the user just turned on, since the server setting was not changed.
     */
    private fun onSwitchOn() {
        when {
            !VoiceprintManager.isConsentAgreed() -> {
                // 恢复总开关状态
                switchStateLiveData.postValue(false)
                effectLiveData.postValue(SpeechSettingsEffect.NavigateToPrivacy)
            }
            VoiceprintManager.hasVoiceprint() -> {
                updateSwitchState(true)
            }
            else -> {
                switchStateLiveData.postValue(false)
                effectLiveData.postValue(SpeechSettingsEffect.NavigateToAddVoiceprint)
            }
        }
    }

    /**
     * Turning the switch off goes straight to the server with no consent or voiceprint check.
     */
    private fun onSwitchOff() {
        updateSwitchState(false)
    }

    /**
     * 声纹列表变化后调用，重新加载开关状态并刷新声纹列表。
     */
    fun onVoiceprintChanged() {
        // Reloading refreshes the profile list as well as the switch state.
        loadSwitchState()
    }

    /**
     * 声纹添加成功后调用。
     * 通过接口开启总开关并更新 UI 状态。
     */
    fun onVoiceprintAdded() {
        updateSwitchState(true)
    }

    /**
     * 刷新声纹人员列表，同步 hasVoiceprint 状态。
     */
    private fun refreshVoiceprintProfiles() {
        // On success, an empty profile list clears the voiceprint flag. A failed request leaves
        // the previous flag in place.
        VoiceprintApi.getProfiles(object : VoiceprintApi.ProfilesCallback {
            override fun onSuccess(profiles: List<VoiceprintProfileItem>) {
                LogUtil.d(TAG, "refreshVoiceprintProfiles success: count=${profiles.size}")
                // 有声纹记录则标记为 true，无则清除
                VoiceprintManager.setHasVoiceprint(profiles.isNotEmpty())
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.e(TAG, "refreshVoiceprintProfiles failed: code=$errorCode, msg=$errorMsg")
                // 失败时不更新声纹状态
            }
        })
    }

    /**
     * Sends the new setting to the server. A call made while a previous request is still pending
     * returns immediately without posting any state or effect.
     */
    fun updateSwitchState(enabled: Boolean) {
        if (isUpdating) return
        isUpdating = true

        val setting = ASRSettingBean().apply {
            asr = ASRSettingBean.ASR().apply {
                enable_voiceprint_recognition = enabled
            }
        }

        ApiServer.getInstance().putASRSetting(setting, object : HttpCallback<String>() {
            override fun onSucceed(what: Int, response: String?) {
                LogUtil.d(TAG, "updateSwitchState success: response=$response")
                // 同步更新本地缓存
                VoiceprintManager.setSwitchEnabled(enabled)
                switchStateLiveData.postValue(enabled)
                // The guard is cleared in both callbacks. If either callback left it set, every
                // later update would be ignored.
                isUpdating = false
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                LogUtil.e(TAG, "updateSwitchState failed: code=$errorCode, msg=$errorMsg")
                // 失败时恢复总开关状态
                switchStateLiveData.postValue(VoiceprintManager.isSwitchEnabled())
                effectLiveData.postValue(
                    SpeechSettingsEffect.ShowToast(
                        getApplication<Application>().getString(
                            MeetingSdkResources.string.meetingsdk_speech_setting_failed
                        )
                    )
                )
                isUpdating = false
            }
        })
    }
}
