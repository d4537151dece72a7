/*
 * Writes a server-generated title into one recording's MetaInfo and then refreshes the manager's
 * cached metadata for that directory. onSucceed saves a non-empty title to the meta file.
 * onResponseFinish calls updateAllMetaData after both failure and success, so the refreshed cache
 * includes the new title only if the HttpCallback base calls onResponseFinish after onSucceed.
 */
package cn.norvavio.yun.meetingsdk.speech.background

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechHandlerInfoBean
import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import java.io.File

class RecordAITitleCallback(
    private val metaInfo: MetaInfo,
    private val curDir: File,
    private val manager: BackgroundUploadManager
) : HttpCallback<SpeechHandlerInfoBean>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(what, errorCode, errorMsg)
        LogUtil.d(
            "BackgroundUploadManager",
            "getRecordAITitle | onFailed errorCode = $errorCode errorMsg = $errorMsg"
        )
    }

    override fun onResponseFinish(what: Int) {
        super.onResponseFinish(what)
        LogUtil.d("BackgroundUploadManager", "getRecordAITitle | onResponseFinish")
        manager.updateAllMetaData(curDir)
    }

    override fun onSucceed(what: Int, response: SpeechHandlerInfoBean?) {
        super.onSucceed(what, response)
        LogUtil.d("BackgroundUploadManager", "getRecordAITitle | onSucceed response = $response")

        response?.let { bean ->

            val title = bean.title
            // A null or empty title leaves the existing meta unchanged, and nothing is written to
            // disk.
            if (title.isNullOrEmpty()) {
                return
            }
            metaInfo.title = title
            PcmFileUtil.writeMeta(curDir, metaInfo)
        }
    }
}
