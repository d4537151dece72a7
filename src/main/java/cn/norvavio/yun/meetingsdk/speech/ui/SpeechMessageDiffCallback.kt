/*
 * Tells DiffUtil how transcription rows relate to each other. A row is identified by its sentence
 * ID and compared by equality. For a changed row, a bitmask payload says whether only the original
 * text or the translated text changed, which lets the adapter rebind just the text views.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import androidx.recyclerview.widget.DiffUtil
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechMessageBean

/**
 * 实时转写增量刷新规则
 */
internal object SpeechMessageDiffCallback : DiffUtil.ItemCallback<SpeechMessageBean>() {
    /**
     * 原文内容发生变化
     */
    const val PAYLOAD_PRIMARY = 1 shl 0

    /**
     * 译文内容发生变化
     */
    const val PAYLOAD_SECONDARY = 1 shl 1

    override fun areItemsTheSame(
        old: SpeechMessageBean,
        new: SpeechMessageBean,
    ): Boolean {
        // The same sentence ID means the same row, so an updated sentence is treated as a change
        // rather than a removal plus an insertion.
        return old.sentenceId == new.sentenceId
    }

    override fun areContentsTheSame(
        old: SpeechMessageBean,
        new: SpeechMessageBean,
    ): Boolean {
        return old == new
    }

    override fun getChangePayload(
        oldItem: SpeechMessageBean,
        newItem: SpeechMessageBean,
    ): Any? {
        val layoutChanged = oldItem.speakerId != newItem.speakerId ||
            oldItem.name != newItem.name ||
            oldItem.time != newItem.time ||
            oldItem.avatarUrl != newItem.avatarUrl ||
            oldItem.voiceprintSpeakerId != newItem.voiceprintSpeakerId
        // Returning null forces a full rebind whenever anything besides the text changed.
        if (layoutChanged) return null

        val payloads = (if (oldItem.message != newItem.message) PAYLOAD_PRIMARY else 0) or
            if (oldItem.translationMessage != newItem.translationMessage) PAYLOAD_SECONDARY else 0
        // Example: only the translation changed gives 2, and both changed gives 3; a result of 0
        // becomes null, meaning a full rebind.
        return payloads.takeIf { it != 0 }
    }
}
