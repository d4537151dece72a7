package cn.norvavio.yun.meetingsdk.speech.vm

/**
 * 语音设置页副作用事件。
 */
sealed class SpeechSettingsEffect {
    /** 需要显示提示 */
    data class ShowToast(val message: String) : SpeechSettingsEffect()

    /** 需要弹出隐私信息 Dialog */
    object NavigateToPrivacy : SpeechSettingsEffect()

    /** 跳转到新增声纹人员页面 */
    object NavigateToAddVoiceprint : SpeechSettingsEffect()
}
