/*
 * Handles the reply to the request for the real-time transcription socket address. A reply counts
 * only if its captured id still equals the manager's shortHandId and the state is RECORD_ING.
 * Otherwise it is logged as stale and dropped, so a late reply cannot affect a newer recording. On
 * success the address is run through handlerWssUrl, stored in wssUrl and passed to realtimeResult.
 * On failure wssUrl is emptied and passed on, and the error code decides whether summary access is
 * denied.
 */
package cn.norvavio.yun.meetingsdk.speech

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsWSSBean

internal class GetWssUrlCallback(
    private val id: Long,
    private val speechManager: SpeechManager,
    private val realtimeResult: (Long, String) -> Unit
) : HttpCallback<ShortHandsWSSBean>() {
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(what, errorCode, errorMsg)
        if (id == speechManager.shortHandId && speechManager.state == SpeechState.RECORD_ING) {
            LogUtil.d("SpeechManager", "实时转写启动失败，错误码=$errorCode msg=$errorMsg")
            // StartRecordWssUrlCallback opens no socket when the address is empty.
            speechManager.wssUrl = ""
            realtimeResult(id, speechManager.wssUrl)
            // Code 13 (no privilege) and code 932 (duration used up) deny summary access and raise
            // a benefit error. Any other code allows summaries and only shows the message as a
            // toast.
            when (errorCode) {
                13 -> {
                    // 权益错误，禁止智能总结加载
                    LogUtil.d("SpeechManager", "当前用户没有智能录音实时转写权益，禁止加载智能总结")
                    speechManager.summaryAccessStateCallback?.invoke(SpeechSummaryAccessState.DENIED)
                    speechManager.benefitErrorCallback?.invoke(SpeechBenefitError.NO_PRIVILEGE)
                }
                932 -> {
                    // 权益错误，禁止智能总结加载
                    LogUtil.d("SpeechManager", "当前用户的智能录音权益时长已耗尽，禁止加载智能总结")
                    speechManager.summaryAccessStateCallback?.invoke(SpeechSummaryAccessState.DENIED)
                    speechManager.benefitErrorCallback?.invoke(SpeechBenefitError.DURATION_INSUFFICIENT)
                }
                else -> {
                    // 其他错误不阻断小结状态加载
                    LogUtil.d("SpeechManager", "实时转写启动失败但非权益错误，不阻断智能总结加载")
                    speechManager.summaryAccessStateCallback?.invoke(SpeechSummaryAccessState.ALLOWED)
                    ToastUtil.showCenterToast(errorMsg)
                }
            }
        } else {
            LogUtil.d("SpeechManager", "实时转写启动失败响应已过期，忽略结果：响应速记ID=${id}，当前速记ID=${speechManager.shortHandId}，状态=${speechManager.state}")
        }
    }

    override fun onSucceed(what: Int, response: ShortHandsWSSBean?) {
        super.onSucceed(what, response)
        if (id == speechManager.shortHandId && speechManager.state == SpeechState.RECORD_ING) {
            // 实时转写启动成功，允许智能总结加载
            LogUtil.d("SpeechManager", "实时转写启动成功，允许加载智能总结，开始处理连接地址")
            speechManager.summaryAccessStateCallback?.invoke(SpeechSummaryAccessState.ALLOWED)
            // wssUrl is assigned before realtimeResult runs, and realtimeResult receives the
            // processed field, not the raw message_join_url.
            speechManager.wssUrl = speechManager.handlerWssUrl(response?.message_join_url)
            realtimeResult(id, speechManager.wssUrl)
        } else {
            LogUtil.d("SpeechManager", "实时转写启动响应已过期，忽略结果：响应速记ID=${id}，当前速记ID=${speechManager.shortHandId}，状态=${speechManager.state}")
        }
    }
}
