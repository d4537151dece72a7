package cn.norvavio.yun.meetingsdk.ui.personal.setting

/**
 * Effect即用即弃的事件（Toast、跳转等）.
 */
sealed class GeneralVoiceprintSettingEffect {

    /**
     * Toast提示事件
     */
    data class ShowToast(val message: String) : GeneralVoiceprintSettingEffect()

    /**
     * 跳转到录制声纹页面
     */
    object NavigateToAddVoiceprint : GeneralVoiceprintSettingEffect()

    /**
     * 打开声纹隐私协议页面
     */
    object NavigateToPrivacy : GeneralVoiceprintSettingEffect()
}
