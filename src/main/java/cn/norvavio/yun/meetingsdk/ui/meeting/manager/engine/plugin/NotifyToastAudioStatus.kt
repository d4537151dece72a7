/*
 * Immutable message for an audio-status toast, holding agoraId, a name and a fallback-or-recover
 * flag, printed by toString.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

/**
 * 音频状态Toast的消息
 *
 */
class NotifyToastAudioStatus(val agoraId: Int, val name: String, val isFallbackOrRecover: Boolean) {
    override fun toString(): String {
        return "NotifyToastAudioStatus(agoraId=$agoraId, name='$name', isFallbackOrRecover=$isFallbackOrRecover)"
    }
}
