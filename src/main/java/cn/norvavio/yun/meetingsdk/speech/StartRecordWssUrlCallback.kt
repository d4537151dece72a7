/*
 * Callback for the real-time address result that opens the socket through createWss only when the
 * address is non-empty. The empty address that GetWssUrlCallback passes on failure is only logged.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meetingbase.util.LogUtil

internal class StartRecordWssUrlCallback(private val speechManager: SpeechManager) :
    (Long, String) -> Unit {
    override fun invoke(id: Long, wssUrl: String) {
        LogUtil.d("SpeechManager", "实时转写启动配置完成：速记ID=${id}，地址是否有效=${wssUrl.isNotEmpty()}")
        if (wssUrl.isNotEmpty()) {
            speechManager.createWss(wssUrl)
        }
    }

}
