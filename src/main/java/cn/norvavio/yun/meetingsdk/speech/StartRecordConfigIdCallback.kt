/*
 * Logs the config id it receives, then pushes the manager's current shortHandId into the record,
 * ignoring the received id.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meetingbase.util.LogUtil

internal class StartRecordConfigIdCallback(private val speechManager: SpeechManager) :
    (Long) -> Unit {
    override fun invoke(id: Long) {
        LogUtil.d("SpeechManager", "config id = $id")
        speechManager.record?.updateShorthandId(speechManager.shortHandId)
    }

}
