/*
 * Keeps a bounded list of caption sentences ordered by begin time, with one entry per sn.
 * Transcript and translation results for the same sn are merged into that entry. Every public
 * method locks on the store instance, and getAll returns a copy so callers can iterate it without
 * holding the lock.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions

import android.text.TextUtils

import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData

class CaptionsSessionStore {
    private val sentences = mutableListOf<CaptionSentence>()

    @Synchronized
    fun clear() {
        sentences.clear()
    }

    @Synchronized
    fun getAll(): List<CaptionSentence> = sentences.toList()

    @Synchronized
    fun upsert(event: String, result: TranscriptResultData): Int {
        val data = result.data ?: return -1
        // Only the exact name "onResultTranslated" fills translate; any other event name fills
        // transcript.
        val translated = TextUtils.equals(event, "onResultTranslated")
        val index = sentences.indexOfFirst { it.sn == data.sn }

        if (index >= 0) {
            val sentence = sentences[index]
            if (translated) {
                sentence.translate = result
            } else {
                sentence.transcript = result
            }
            // An existing sentence keeps its position, since its begin time is not updated.
            return index
        }

        val sentence = CaptionSentence(
            sn = data.sn,
            uid = data.uid,
            beginTime = data.bg
        )
        if (translated) {
            sentence.translate = result
        } else {
            sentence.transcript = result
        }
        sentences.add(sentence)
        if (sentences.size > 1) {
            // sortBy is stable, so sentences with equal begin times keep their insertion order.
            sentences.sortBy { it.beginTime }
        }
        trimToMaxSize()
        // Can return -1 after trimming: with 500 stored sentences, a new one with the earliest
        // begin time is sorted to index 0 and then removed.
        return sentences.indexOfFirst { it.sn == data.sn }
    }

    private fun trimToMaxSize() {
        // Index 0 holds the earliest begin time, so the oldest sentences are dropped first.
        while (sentences.size > MAX_SENTENCE_COUNT) {
            sentences.removeAt(0)
        }
    }

    companion object {
        const val MAX_SENTENCE_COUNT = 500
    }
}
