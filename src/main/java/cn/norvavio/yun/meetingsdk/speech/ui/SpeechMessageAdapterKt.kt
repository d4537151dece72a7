/*
 * Chooses how each transcription sentence is shown and builds the list the adapter displays. Local
 * settings map to a display mode, and each message maps to a primary and a secondary text for that
 * mode. Items whose presentation is not shown are dropped. Kept items are copied into
 * ProjectedSpeechMessageBean with the message fields replaced by the chosen texts, so in
 * translation-only mode the projected message already holds the translation.
 */
@file:JvmName("SpeechMessageAdapterKt")

package cn.norvavio.yun.meetingsdk.speech.ui

import cn.norvavio.yun.meetingsdk.speech.bean.SpeechMessageBean

/**
 * 根据当前全局设置构建界面展示列表
 */
internal fun projectSpeechMessageUiItems(
    messages: List<SpeechMessageBean>,
    displayMode: SpeechContentDisplayMode,
): List<SpeechMessageBean> {
    // mapNotNull keeps the original order and drops the items filtered out by showItem.
    return messages.mapNotNull { item ->
        resolveSpeechContentPresentation(item, displayMode)
            .takeIf { it.showItem }
            ?.let {
                ProjectedSpeechMessageBean(
                    sentenceId = item.sentenceId,
                    speakerId = item.speakerId,
                    name = item.name,
                    message = it.primaryText,
                    translationMessage = it.secondaryText,
                    time = item.time,
                    avatarUrl = item.avatarUrl,
                    voiceprintSpeakerId = item.voiceprintSpeakerId,
                )
            }
    }
}

/**
 * 根据用户本地设置决定当前实时转写应使用的显示模式
 */
internal fun resolveSpeechContentDisplayMode(
    translateEnable: Boolean,
    targetLanguage: String,
    bilingualEnabled: Boolean,
): SpeechContentDisplayMode {
    return when {
        // Translation switched off, a blank target, or "none" in any letter case all give
        // source-only; e.g. translation on with target "None" still shows the original.
        !translateEnable || targetLanguage.isBlank() || targetLanguage.equals("none", ignoreCase = true) -> {
            SpeechContentDisplayMode.SOURCE_ONLY
        }

        bilingualEnabled -> SpeechContentDisplayMode.BILINGUAL
        else -> SpeechContentDisplayMode.TRANSLATION_ONLY
    }
}

internal fun resolveSpeechContentPresentation(
    item: SpeechMessageBean,
    displayMode: SpeechContentDisplayMode,
): SpeechContentPresentation {
    // Source-only and translation-only leave the secondary text empty; only bilingual fills both
    // texts.
    return when (displayMode) {
        SpeechContentDisplayMode.SOURCE_ONLY -> SpeechContentPresentation(
            primaryText = item.message.orEmpty(),
            secondaryText = ""
        )

        SpeechContentDisplayMode.TRANSLATION_ONLY -> SpeechContentPresentation(
            primaryText = item.translationMessage.orEmpty(),
            secondaryText = ""
        )

        SpeechContentDisplayMode.BILINGUAL -> SpeechContentPresentation(
            primaryText = item.message.orEmpty(),
            secondaryText = item.translationMessage.orEmpty()
        )
    }
}
