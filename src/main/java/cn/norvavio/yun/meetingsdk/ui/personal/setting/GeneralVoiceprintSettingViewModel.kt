/*
 * Keeps the voiceprint-recognition switch consistent across the UI, the local cache in
 * VoiceprintManager and the server's ASR setting. Loading posts the cached value at once, then
 * refreshes the profile list and fetches the server value, which overwrites the cache. Turning the
 * switch on passes a gate: without consent the privacy screen is requested, without a voiceprint
 * the enrollment screen, otherwise the server is updated. Those screens resume the flow through
 * onConsentAgreed and onVoiceprintAdded. Server writes go through updateSwitchState, whose
 * isUpdating flag makes toggles arriving meanwhile only re-post the cached value.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.setting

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
 * ViewModel 统一维护声纹识别开关状态，并为隐私授权和录入声纹提供闭环。
 */
class GeneralVoiceprintSettingViewModel(application: Application) :
    AndroidViewModel(application) {

    companion object {
        private const val TAG = "GeneralVoiceprintVM"
    }

    /**
     * 声纹识别开关的 UI 状态
     */
    val switchStateLiveData = ProtectedUnPeekLiveData<Boolean>()

    /**
     * UI 行为副作用
     */
    val effectLiveData = MeetingLiveData<GeneralVoiceprintSettingEffect>()

    /**
     * 标记是否正在调用服务端接口更新开关，防止重复点击
     */
    private var isUpdating = false

    /**
     * 初始化数据：
     * 1. 从本地 VoiceprintManager 读取缓存的开关状态，立即回填
     * 2. 静默向服务端拉取声纹列表，保持 hasVoiceprint 最新
     * 3. 静默向服务端查询最新状态，查到后以服务端结果覆盖本地并更新 UI
     */
    fun loadSwitchState() {
        LogUtil.d(TAG, "加载声纹设置：先回填本地缓存")
        // 立即用本地缓存回填，避免 UI 空白
        switchStateLiveData.postValue(VoiceprintManager.isSwitchEnabled())
        // 同时静默拉取声纹列表，更新 hasVoiceprint
        refreshVoiceprintProfiles()
        // 异步向服务端获取最新开关状态
        ApiServer.getInstance().getASRSetting(object : HttpCallback<ASRSettingBean>() {
            override fun onSucceed(what: Int, response: ASRSettingBean?) {
                // A null response or a missing asr block counts as disabled, so false is also
                // written to the cache in that case.
                val enabled = response?.asr?.enable_voiceprint_recognition ?: false
                LogUtil.d(TAG, "加载声纹设置成功：服务端开关 enabled=$enabled")
                // 服务端数据为准，更新本地缓存并刷新 UI
                VoiceprintManager.setSwitchEnabled(enabled)
                switchStateLiveData.postValue(enabled)
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                // The cache is unchanged here, so this re-posts the same value the first post
                // already showed.
                LogUtil.e(TAG, "加载声纹设置失败：使用本地缓存回滚，code=$errorCode, msg=$errorMsg")
                // 服务端查询失败，用本地缓存回滚 UI
                switchStateLiveData.postValue(VoiceprintManager.isSwitchEnabled())
            }
        })
    }

    /**
     * 从云端拉取声纹列表，用于同步 hasVoiceprint 本地状态
     */
    private fun refreshVoiceprintProfiles() {
        VoiceprintApi.getProfiles(object : VoiceprintApi.ProfilesCallback {
            override fun onSuccess(profiles: List<VoiceprintProfileItem>) {
                LogUtil.d(TAG, "刷新声纹列表成功：count=${profiles.size}")
                // An empty list means no voiceprint. This request and getASRSetting run
                // independently, so either may finish first.
                VoiceprintManager.setHasVoiceprint(profiles.isNotEmpty())
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.e(TAG, "刷新声纹列表失败：保留本地状态，code=$errorCode, msg=$errorMsg")
                // 保留本地的 hasVoiceprint 状态，不做更新
            }
        })
    }

    /**
     * 处理开关切换逻辑（关闭分支 + 开启分支）
     */
    fun onSwitchToggle(enabled: Boolean) {
        if (isUpdating) {
            LogUtil.d(TAG, "声纹开关正在更新：忽略重复操作并回填本地状态")
            // 开关正在更新中，忽略重复操作并回填状态
            switchStateLiveData.postValue(VoiceprintManager.isSwitchEnabled())
            return
        }

        LogUtil.d(TAG, "处理声纹开关操作：enabled=$enabled")
        if (enabled) {
            onSwitchOn()
        } else {
            // Turning off skips the consent and voiceprint checks and goes straight to the server.
            updateSwitchState(false)
        }
    }

    /**
     * 开启声纹识别前的分支判断：
     * 1. 未授权 → 引导用户完成隐私授权
     * 2. 已授权但无声纹 → 引导用户录入声纹
     * 3. 已授权且有声纹 → 直接开启
     */
    private fun onSwitchOn() {
        if (!VoiceprintManager.isConsentAgreed()) {
            LogUtil.d(TAG, "开启声纹识别：尚未授权，进入隐私授权流程")
            // 1. 未授权：引导用户完成隐私授权；授权后流程由 onConsentAgreed 继续接管
            switchStateLiveData.postValue(false)
            effectLiveData.postValue(GeneralVoiceprintSettingEffect.NavigateToPrivacy)
            return
        }
        if (!VoiceprintManager.hasVoiceprint()) {
            LogUtil.d(TAG, "开启声纹识别：尚无声纹，进入声纹录入流程")
            // 2. 已授权但无声纹：回填关闭，引导用户录入声纹；录入后流程由 onVoiceprintAdded 继续接管
            switchStateLiveData.postValue(false)
            // Same as the consent branch: the switch stays off and the effect asks the view to
            // open enrollment.
            effectLiveData.postValue(GeneralVoiceprintSettingEffect.NavigateToAddVoiceprint)
            return
        }
        LogUtil.d(TAG, "开启声纹识别：已授权且已有声纹，更新服务端开关")
        // 3. 已授权且有声纹：直接更新开关
        updateSwitchState(true)
    }

    /**
     * 统一调用服务端接口，更新声纹识别开关状态。
     * 成功时同步 UI 与本地缓存；失败时回滚 UI 至本地缓存中的原有状态并提示错误。
     */
    private fun updateSwitchState(enabled: Boolean) {
        LogUtil.d(TAG, "更新声纹开关：开始提交服务端，enabled=$enabled")
        // Set before the request and cleared in both callbacks, so onSwitchToggle rejects toggles
        // while the write is in flight.
        isUpdating = true
        val setting = ASRSettingBean().apply {
            asr = ASRSettingBean.ASR().apply {
                enable_voiceprint_recognition = enabled
            }
        }
        ApiServer.getInstance().putASRSetting(setting, object : HttpCallback<String>() {
            override fun onSucceed(what: Int, response: String?) {
                LogUtil.d(TAG, "更新声纹开关成功：enabled=$enabled")
                // The cache changes only on success, which is why the failure branch's rollback
                // reads the value from before this call.
                VoiceprintManager.setSwitchEnabled(enabled)
                switchStateLiveData.postValue(enabled)
                isUpdating = false
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                LogUtil.e(TAG, "更新声纹开关失败：回滚本地状态，code=$errorCode, msg=$errorMsg")
                // 回滚 UI 至操作前的状态（即本地缓存中保存的值）
                switchStateLiveData.postValue(VoiceprintManager.isSwitchEnabled())
                // 提示错误
                effectLiveData.postValue(
                    GeneralVoiceprintSettingEffect.ShowToast(
                        getApplication<Application>().getString(MeetingSdkResources.string.meetingsdk_speech_setting_failed)
                    )
                )
                isUpdating = false
            }
        })
    }

    /**
     * 隐私授权完成后回调。
     * 授权完成后继续接管流程：有声纹直接开启开关，无声纹引导录入。
     */
    fun onConsentAgreed() {
        // hasVoiceprint reflects the last profile refresh or onVoiceprintAdded. If no refresh has
        // completed yet, this falls back to whatever the cache already held.
        if (VoiceprintManager.hasVoiceprint()) {
            LogUtil.d(TAG, "隐私授权完成：已有声纹，继续开启声纹识别")
            // 授权完成 + 已有声纹 → 继续开启声纹识别
            updateSwitchState(true)
        } else {
            LogUtil.d(TAG, "隐私授权完成：尚无声纹，继续进入声纹录入流程")
            // 授权完成 + 无声纹 → 继续进入声纹录入流程
            effectLiveData.postValue(GeneralVoiceprintSettingEffect.NavigateToAddVoiceprint)
        }
    }

    /**
     * 声纹录入完成后回调。
     * 录入完成后继续接管流程：更新本地声纹状态并开启声纹识别。
     */
    fun onVoiceprintAdded() {
        LogUtil.d(TAG, "声纹录入完成：更新本地声纹状态并开启声纹识别")
        // 录入完成 → 更新本地声纹状态 → 开启声纹识别
        VoiceprintManager.setHasVoiceprint(true)
        // hasVoiceprint is set locally without waiting for a profile refresh, so the on-branch
        // gate passes on the next toggle even if this server write fails.
        updateSwitchState(true)
    }

    /**
     * 声纹数据发生变化后回调：重新加载声纹列表与开关状态。
     */
    fun onVoiceprintChanged() {
        LogUtil.d(TAG, "声纹数据发生变化：重新加载声纹和开关状态")
        // Re-running the load also refreshes the profile list, so hasVoiceprint catches up with
        // the change.
        loadSwitchState()
    }

    /**
     * 所有声纹删除后回调：更新本地声纹状态并关闭声纹开关。
     */
    fun onAllVoiceprintDeleted() {
        LogUtil.d(TAG, "所有声纹已删除：同步关闭声纹开关")
        // 所有声纹均已删除 → 关闭开关，保持状态一致
        VoiceprintManager.setHasVoiceprint(false)
        // hasVoiceprint is cleared before the write and stays false even if the server update
        // fails. In that case the UI rolls back to the cached switch value.
        updateSwitchState(false)
    }
}
