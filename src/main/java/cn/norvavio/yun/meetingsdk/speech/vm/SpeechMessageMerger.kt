/*
 * Merges sentences from three sources into one map keyed by sentence id: history transcripts, live
 * transcription results and translation batches. History merging only fills fields that are still
 * blank. Live transcription overwrites speaker, text and time. Translations overwrite the
 * translated text and only fill blank source text or time. New sentences are appended in the
 * LinkedHashMap's insertion order, and each merge reports through its Boolean or count whether
 * anything in the map changed.
 */
package cn.norvavio.yun.meetingsdk.speech.vm

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsContentBean
import cn.norvavio.yun.meetingsdk.speech.bean.MessageOuterClass
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechMessageBean
import java.util.Locale

/**
 * 实时转写与历史转写合并消息体的统一规则。
 */
internal object SpeechMessageMerger {

    private const val TAG = "SpeechMessageMerger"

    /**
     * Returns true if at least one sentence was added or one blank field was filled. Existing
     * non-blank values are never overwritten, so data already merged from live results takes
     * precedence over history.
     */
    fun mergeHistory(
        messageMap: LinkedHashMap<String, SpeechMessageBean>,
        messages: List<ShortHandsContentBean.SentencesDTO?>
    ): Boolean {
        var hasUpdated = false
        // The index is used only to log where a null sentence sat in the list.
        messages.forEachIndexed { index, sentence ->
            if (sentence == null) {
                // 跳过空句子，不影响其余历史转写
                LogUtil.d(TAG, "历史转写包含空句子，已安全忽略：位置=$index")
                return@forEachIndexed
            }

            // A sentence with a missing or blank id is dropped without logging, because it cannot
            // be keyed into the map.
            val sentenceId = sentence.sentence_id?.takeIf { it.isNotBlank() } ?: return@forEachIndexed
            // The history translation is chosen deterministically from the sentence's translation
            // map (see selectHistoryTranslation).
            val translationText = selectHistoryTranslation(sentence.translations)
            val current = messageMap[sentenceId]
            if (current == null) {
                messageMap[sentenceId] = SpeechMessageBean(
                    sentenceId,
                    sentence.speaker_id,
                    null,
                    sentence.text,
                    translationText,
                    SpeechMessageBean().tranTime(sentence.start_time)
                )
                hasUpdated = true
                return@forEachIndexed
            }

            // Each field is filled only when the stored value is null or blank and, for speaker,
            // text and translation, only when the history value is non-blank.
            if (current.speakerId.isNullOrBlank() && !sentence.speaker_id.isNullOrBlank()) {
                current.speakerId = sentence.speaker_id
                hasUpdated = true
            }
            if (current.message.isNullOrBlank() && !sentence.text.isNullOrBlank()) {
                current.message = sentence.text
                hasUpdated = true
            }
            if (current.translationMessage.isNullOrBlank() && !translationText.isNullOrBlank()) {
                current.translationMessage = translationText
                hasUpdated = true
            }
            // Time is derived from start_time through the existing bean whenever the stored time
            // is blank, and this case sets the flag without checking what tranTime produced.
            if (current.time.isNullOrBlank()) {
                current.time = current.tranTime(sentence.start_time)
                hasUpdated = true
            }
        }
        return hasUpdated
    }

    /**
     * A live result is authoritative: speaker, text and time replace the stored values whenever
     * they differ, even with blank values. The translation is left untouched. Returns false for a
     * blank id or when nothing differed.
     */
    fun mergeTranscription(
        messageMap: LinkedHashMap<String, SpeechMessageBean>,
        message: MessageOuterClass.TranscriptionResult
    ): Boolean {
        val sentenceId = message.sentenceId.takeIf { it.isNotBlank() } ?: return false
        // The time is converted before the lookup so the same string can be stored for a new
        // sentence or compared against an existing one.
        val nextTime = SpeechMessageBean().tranTime(message.startTime)
        val current = messageMap[sentenceId]
        if (current == null) {
            messageMap[sentenceId] = SpeechMessageBean(
                sentenceId,
                message.speakerId,
                null,
                message.text,
                null,
                nextTime
            )
            return true
        }

        var changed = false
        // Each field is compared before it is assigned, so the result reflects a real change
        // rather than a repeated identical update.
        if (current.speakerId != message.speakerId) {
            current.speakerId = message.speakerId
            changed = true
        }
        if (current.message != message.text) {
            current.message = message.text
            changed = true
        }
        if (current.time != nextTime) {
            current.time = nextTime
            changed = true
        }
        return changed
    }

    /** 返回新增或有变更的句子数 */
    fun mergeTranslations(
        messageMap: LinkedHashMap<String, SpeechMessageBean>,
        translations: List<MessageOuterClass.Translate>
    ): Int {
        // Counts sentences that were created or actually changed. For example, with three items
        // (one with blank text, one new id, one whose text equals the stored translation), the
        // count is 1.
        var validTranslationCount = 0
        translations.forEach { translate ->
            val sentenceId = translate.sentenceId.takeIf { it.isNotBlank() } ?: return@forEach
            // A translation with blank text is skipped entirely, so it never clears an existing
            // translation.
            if (translate.text.isBlank()) return@forEach

            val current = messageMap[sentenceId]
            if (current == null) {
                messageMap[sentenceId] = SpeechMessageBean(
                    sentenceId,
                    null,
                    null,
                    translate.sourceText,
                    translate.text,
                    SpeechMessageBean().tranTime(translate.startTime)
                )
                validTranslationCount++
                return@forEach
            }

            var changed = false
            if (current.message.isNullOrBlank() && translate.sourceText.isNotBlank()) {
                current.message = translate.sourceText
                changed = true
            }
            // The translation text replaces the stored one whenever it differs, whereas the source
            // text above only fills a blank message.
            if (current.translationMessage != translate.text) {
                current.translationMessage = translate.text
                changed = true
            }
            if (current.time.isNullOrBlank()) {
                current.time = current.tranTime(translate.startTime)
                changed = true
            }
            if (changed) {
                validTranslationCount++
            }
        }
        return validTranslationCount
    }

    /**
     * Keeps only entries whose key and value are non-blank Strings, sorts them by lowercase
     * language code and returns the first value, or null if none remain. For example, {"zh"→"你好",
     * "EN"→"hello", "fr"→""} drops "fr", orders "en" before "zh" and returns "hello". A null map
     * yields null.
     */
    internal fun selectHistoryTranslation(translations: Map<*, *>?): String? {
        val sourceEntries = translations?.entries.orEmpty()
        val safeTranslations = sourceEntries.mapNotNull { entry ->
            val code = (entry.key as? String)?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val value = (entry.value as? String)?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            code to value
        }.sortedBy { it.first.lowercase(Locale.ROOT) }

        // This is the number of entries dropped for a non-String or blank key or value.
        val ignoredCount = sourceEntries.size - safeTranslations.size
        if (ignoredCount > 0) {
            LogUtil.d(TAG, "历史句包含非法译文，已安全过滤：数量=$ignoredCount")
        }
        if (safeTranslations.size > 1) {
            LogUtil.d(TAG, "历史句包含多个合法译文，按规范语言码顺序选择第一项：数量=${safeTranslations.size}")
        }
        return safeTranslations.firstOrNull()?.second
    }
}
