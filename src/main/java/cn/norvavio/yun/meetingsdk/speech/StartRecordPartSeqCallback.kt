/*
 * Callback for a part-sequence result that updates the record's create-task state.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meetingbase.util.LogUtil

internal class StartRecordPartSeqCallback(private val speechManager: SpeechManager) :
    (Long, Long) -> Unit {
    override fun invoke(id: Long, partSeq: Long) {
        LogUtil.d("SpeechManager", "config  id = $id  | partSeq = $partSeq")
        // Negative values are skipped, so the -1 sent on failure or for a missing field leaves the
        // record untouched.
        if (partSeq >= 0) {
            speechManager.record?.updateCreateTaskState(partSeq)
        }
    }
}
