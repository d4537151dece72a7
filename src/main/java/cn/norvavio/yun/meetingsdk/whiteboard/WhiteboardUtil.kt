/*
 * Turns a projection meeting item into either a direct join or a whiteboard share page. start
 * looks up the meeting info cached under the item's access code, picks the access code or else the
 * cached link id, and hands off by provider. Each branch first checks an account capability flag
 * in CommonApp. The Cydelix branches report success as soon as a join is requested, while the
 * Agora branches wait for a server lookup and then open a page through fragmentCallback. The cache
 * must hold the item before start is called, or it fails straight away.
 */
package cn.norvavio.yun.meetingsdk.whiteboard

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger
import cn.norvavio.yun.meetingsdk.bean.StartIngMeetingBean
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams
import cn.norvavio.yun.meetingsdk.external.IKMeetingProjectionCallback
import cn.norvavio.yun.meetingsdk.external.KMeetingProjectionMeetingItem
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.ui.sharecast.ProjectionMeetingRepository
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback

import brimezo.KMixManagerProvider

/**
 * Routes a projection request by provider. Cydelix joins directly, while Agora first checks with
 * the server and then opens the whiteboard share page. Results go to resultCallback, and a null
 * callback makes them silent.
 */
class WhiteboardUtil(
    private val fragmentManager: FragmentManager,
    private val fragmentCallback: IFragmentCallback?,
    private val resultCallback: IKMeetingProjectionCallback?
) {
    
    companion object {
        /**
         * Log tag, also passed as the request tag for the HTTP call in checkSharePermission.
         */
        private const val TAG = "WhiteboardUtil"
    }
    
    /**
     * Entry point whose result arrives through resultCallback, sometimes only after a network
     * round trip. Every failure uses code -1.
     */
    fun start(meetingItem: KMeetingProjectionMeetingItem) {
        StringBuilderLogger.appendAndLog(StringBuilder("start | accessCode="), meetingItem.accessCode, TAG)
        
        // A miss here reports an error telling the caller to fetch the projection meeting list
        // again, so nothing below runs without cached info.
        val startInfo: StartIngMeetingBean.StartIngMeeting? =
            ProjectionMeetingRepository.getCached(meetingItem.accessCode)
        if (startInfo == null) {
            callbackError(-1,
                "会议信息已过期，请重新调用 getProjectionMeetingList"
            )
            return
        }
        
        // The link id comes only from the cached info. A null link or an empty id becomes the
        // empty string, so the emptiness checks below stay string based.
        val link_id = if (startInfo.link != null
            && !TextUtils.isEmpty(startInfo.link.link_id)
        ) startInfo.link.link_id else ""
        val provider = startInfo.provider
        // A non-empty access code always wins. For example, accessCode "" with a cached link_id
        // "L1" takes the link-id path, and both empty reports an error.
        if (!TextUtils.isEmpty(meetingItem.accessCode)) {
            startByAccessCode(meetingItem.accessCode, provider)
        } else if (!TextUtils.isEmpty(link_id)) {
            startByLinkId(link_id, provider)
        } else {
            callbackError(-1, "会议号或linkId不能为空")
        }
    }
    
    /**
     * All failures go through here and are dropped silently when resultCallback is null.
     */
    private fun callbackError(code: Int, message: String) {
        resultCallback?.onError(code, message)
    }
    
    private fun callbackSuccess() {
        resultCallback?.onSuccess()
    }
    
    private fun startByAccessCode(accessCode: String, provider: Int) {
        LogUtil.d(TAG, "startByAccessCode | accessCode=$accessCode provider=$provider")

        // Provider 1 selects the Cydelix path. Every other value, including unknown ones, goes to
        // Agora.
        if (provider == 1) {
            startCydelixByAccessCode(accessCode)
        } else {
            startAgoraByAccessCode(accessCode)
        }
    }

    /**
     * Uses the same provider split as startByAccessCode: 1 means Cydelix and any other value means
     * Agora.
     */
    private fun startByLinkId(linkId: String, provider: Int) {
        LogUtil.d(TAG, "startByLinkId | linkId=$linkId provider=$provider")

        if (provider == 1) {
            startCydelixByLinkId(linkId)
        } else {
            startAgoraByLinkId(linkId)
        }
    }

    /**
     * If the account lacks Cydelix support, this shows a toast and reports an error before either
     * Cydelix join mechanism is tried.
     */
    private fun startCydelixByAccessCode(accessCode: String) {
        if (!CommonApp.isSupportCydeLix()) {
            ToastUtil.showCenterToast(R.string.meetingsdk_mismatch_right)
            callbackError(-1, "当前账号不支持全时会议")
            return
        }
        // isCydeLix is tested before isDefMixCydeLix, so the view model join wins when both hold.
        // Success is reported once the join is requested, not when it completes.
        if ((CommonApp.isCydeLix())) {
            BrimeZoViewModel.getInstance().joinByAccessCode(accessCode)
            callbackSuccess()
        } else if (CommonApp.isDefMixCydeLix()) {
            // The host activity is null whenever fragmentCallback is null, and it is passed on as
            // is.
            KMixManagerProvider.Holder.instance.requestJoinInfoByAccessCode(fragmentCallback?.getHostActivity(), accessCode)
            callbackSuccess()
        }
    }

    /**
     * Link-id twin of startCydelixByAccessCode, with the same capability check and the same mode
     * order.
     */
    private fun startCydelixByLinkId(linkId: String) {
        if (!CommonApp.isSupportCydeLix()) {
            ToastUtil.showCenterToast(R.string.meetingsdk_mismatch_right)
            callbackError(-1, "当前账号不支持全时会议")
            return
        }
        if ((CommonApp.isCydeLix())) {
            // The link id goes in as the second argument, and the access code slot is left null.
            BrimeZoViewModel.getInstance().presenter?.joinBrimeZoWithAccessCode(null, linkId, null, false, 1)
            callbackSuccess()
        } else if (CommonApp.isDefMixCydeLix()) {
            KMixManagerProvider.Holder.instance.requestJoinInfoByLinkId(fragmentCallback?.getHostActivity(), linkId)
            callbackSuccess()
        }
    }

    /**
     * Mirrors the Cydelix capability check, with an Agora-specific error message.
     */
    private fun startAgoraByAccessCode(accessCode: String) {
        if (!CommonApp.isSupportAgora()) {
            ToastUtil.showCenterToast(R.string.meetingsdk_mismatch_right)
            callbackError(-1, "当前账号不支持声网会议")
            return
        }
        // Unlike Cydelix, success waits for the server to confirm that sharing is allowed.
        checkSharePermission(accessCode, true)
    }

    private fun startAgoraByLinkId(linkId: String) {
        if (!CommonApp.isSupportAgora()) {
            ToastUtil.showCenterToast(R.string.meetingsdk_mismatch_right)
            callbackError(-1, "当前账号不支持声网会议")
            return
        }
        checkSharePermission(linkId, false)
    }

    /**
     * Sends either an access code or a link id to the same simple-info endpoint. A null response,
     * or one with no access code, counts as a server failure. If allow_share is false, it shows a
     * toast and fails. Only a response that passes both checks reaches enterMeetingWhiteboard.
     * Network failures are logged with their error code but reach the caller as -1.
     */
    private fun checkSharePermission(shareId: String, fromAccessCode: Boolean) {
        ApiServer.getInstance().getMeetingSimpleInfoNew(shareId, object : HttpCallback<SimpleMeetingInfoResult>() {
            override fun onSucceed(status: Int, response: SimpleMeetingInfoResult?) {
                super.onSucceed(status, response)
                LogUtil.d(TAG, "checkSharePermission | success response=$response")
                if (response == null || TextUtils.isEmpty(response.access_code)) {
                    callbackError(-1, AppUtil.getString(R.string.meetingsdk_tips_request_server_fail, ""))
                    return
                }

                if (!response.allow_share) {
                    ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_host_disabled_sharing, ""))
                    callbackError(-1, "主持人禁止了共享")
                    return
                }

                enterMeetingWhiteboard(response)
            }

            override fun onFailed(status: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(status, errorCode, errorMsg)
                ErrorCodeLogger.logErrorCode("checkSharePermission | fail errorCode=", errorCode, " errorMsg=", errorMsg, TAG)
                callbackError(-1, AppUtil.getString(R.string.meetingsdk_tips_request_server_fail, ""))
            }
        }, TAG)
    }

    /**
     * Builds the share parameters from the server response rather than from the caller's item, so
     * the access code and link id used are the ones the server returned.
     */
    private fun enterMeetingWhiteboard(response: SimpleMeetingInfoResult) {
        LogUtil.d(
            TAG, "enterMeetingWhiteboard | linkId=${response.link_id} accessCode=${response.access_code}"
        )
        val shareCastParams = ShareCastParams(
            null,
            response.link_id,
            MeetingSDKApp.getInstance().wpsUserId,
            MeetingSDKApp.getInstance().deviceId
        )
        shareCastParams.accessCode = response.access_code
        // These flags travel to the share page inside the bundle along with the ids.
        shareCastParams.shareScreen = true
        shareCastParams.openWhiteboard = true
        shareCastParams.quitShare = true

        LogUtil.d(
            TAG, "enterMeetingWhiteboard | ShareCastParams created: " +
                    "accessCode=${shareCastParams.accessCode} linkId=${shareCastParams.linkId}"
        )

        // putSerializable requires ShareCastParams to be Serializable. The page receives it under
        // the key share_cast_info.
        val args = Bundle().apply {
            putSerializable("share_cast_info", shareCastParams)
        }
        // The page address ends with the link id returned by the server.
        val url = "https://meeting-docs.example/office/meeting/${response.link_id}"
        // With no fragment host nothing can be shown, so this counts as a failure rather than a
        // success.
        if (fragmentCallback == null) {
            callbackError(-1, "无法打开白板页面")
            return
        }
        // Success is reported right after the show request, not when the page finishes loading.
        fragmentCallback.showFragment(23, url, args)
        callbackSuccess()
    }
}
