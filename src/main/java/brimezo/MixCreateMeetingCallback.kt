/*
 * Handles the create response by reporting to MixCreateMeetingListener and then starting the join.
 * A null response fails with -1001, and a missing access code or URL fails with -1002. Server
 * failures pass their errorCode and message through. Provider 0 opens the in-app fragment with the
 * share URL plus switch parameters, or with the access code. Other providers ask KMixManager's
 * delegate to join by URL.
 */
package brimezo

import android.text.TextUtils

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.MixCreateMeetingBean
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback

class MixCreateMeetingCallback(
    private val listener: MixCreateMeetingListener,
    private val callback: IFragmentCallback?,
    private val joinMode: Int
) : HttpCallback<MixCreateMeetingBean>() {

    override fun onSucceed(i: Int, bean: MixCreateMeetingBean?) {
        super.onSucceed(i, bean)
        LogUtil.d(TAG, "create onSucceed: $bean")
        // A null body is reported as failure code -1001.
        if (bean != null) {
           realCreateMeetingWithBoolean(bean)
        } else {
            listener.onFail(-1001, "Response is null")
        }
    }

    override fun onFailed(httpCode: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(httpCode, errorCode, errorMsg)
        LogUtil.e(TAG, "create onFailed: errorCode=$errorCode, errorMsg=$errorMsg")
        // Only the server errorCode and message reach the listener, not httpCode.
        listener.onFail(errorCode, errorMsg)
    }

    /**
     * 根据结果加入指定会议
     */
    private fun realCreateMeetingWithBoolean(resultResponse: MixCreateMeetingBean) {
        val resultListener = listener
        val fragmentCallback = callback
        LogUtil.d(TAG, "==TC== create meeting end")
        // Provider 0 is joined in-app through the fragment callback. Any other provider goes
        // through BrimeZoModel's delegate.
        if (resultResponse.provider == 0) {
            // 优先使用拼接了参数的 meeting_share_url，否则使用 access_code
            var accessCode = if (!TextUtils.isEmpty(resultResponse.meeting_share_url)) {
                // Only the share URL gets switch parameters. The access code fallback is passed to
                // the fragment unchanged.
                getCreateUrl(resultResponse.meeting_share_url)
            } else resultResponse.access_code
            LogUtil.d(TAG, "start enter agora meeting result : $accessCode")
            if (TextUtils.isEmpty(accessCode)) {
                resultListener.onFail(-1002, "Meeting access code and URL is null")
            } else {
                // With no fragment callback the listener still gets success, but nothing is shown.
                if (fragmentCallback == null) {
                    LogUtil.d(TAG, "realCreate | fragmentCB == null")
                    resultListener.onSuccess(resultResponse)
                } else {
                    LogUtil.d(TAG, "==TC== enter meeting start")
                    // The fragment is shown before the listener's onSuccess runs.
                    fragmentCallback.showFragment(1, accessCode!!)
                    resultListener.onSuccess(resultResponse)
                }
            }
        } else {
            var accessCode = resultResponse.access_code
            LogUtil.d(TAG, "start enter third meeting accessCode : $accessCode meetingUrl : ${resultResponse.meeting_share_url}")
            // Third-party meetings need both the access code and the share URL.
            if (TextUtils.isEmpty(accessCode) ||
                TextUtils.isEmpty(resultResponse.meeting_share_url)) {
                resultListener.onFail(-1002, "Meeting access code or URL is null")
            } else {
                // Success is reported before the join request is made. The raw share URL, joinMode
                // and host activity are passed, and the activity is null when no fragment callback
                // was given.
                resultListener.onSuccess(resultResponse)
                // 进入第三方会议
                KMixManager.getDelegate().requestJoinInfoByUrl(
                    resultResponse.access_code,
                    resultResponse.meeting_share_url,
                    false,
                    resultResponse.provider,
                    joinMode,
                    callback?.hostActivity
                )
            }
        }
    }
}
