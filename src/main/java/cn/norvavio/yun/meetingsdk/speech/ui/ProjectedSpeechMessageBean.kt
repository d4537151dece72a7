/*
 * Speech message that also carries an avatar URL and a voiceprint speaker ID, which the base
 * constructor does not accept.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import cn.norvavio.yun.meetingsdk.speech.bean.SpeechMessageBean

internal class ProjectedSpeechMessageBean(
    sentenceId: String?,
    speakerId: String?,
    name: String?,
    message: String,
    translationMessage: String,
    time: String?,
    avatarUrl: String?,
    voiceprintSpeakerId: String?
) : SpeechMessageBean(sentenceId, speakerId, name, message, translationMessage, time) {
    /**
     * The base class's initialisation runs before these two assignments.
     */
    init {
        this.avatarUrl = avatarUrl
        this.voiceprintSpeakerId = voiceprintSpeakerId
    }
}
