/*
 * Turns a join request into a GET to the third-party join_info endpoint, then builds a
 * BrimeZoClientConfig from the response and the meeting URL's parameters and posts it to the view
 * model. The request can carry an access code with a meeting URL, a link id, an access code alone
 * or a schedule token. Every join entry point ends in realJoinBrimeZo, which posts STARTING, then
 * SUCCESS or FAILED, to viewModel. On success, startUpBrimeZo maps the response onto the config
 * and posts it with postClientConfig. When isOutEnter is set, the outcome also goes to
 * MeetingSDKApp's enter-meeting callbacks, while the static reportBrimeZoUserStatus posts user
 * status on its own, without the view model.
 */
package brimezo

import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoInfoStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoJoinType
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdVoiceCallConfig
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoInfo

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

import java.net.URLDecoder

/**
 * 第三方会议逻辑处理Model层
 */
class BrimeZoModel(val viewModel: MixThirdViewModel) {

    /**
     * Builds the join parameters from the access code and the meeting URL's parameters, as parsed
     * by CommonUtil.getUrlParams. When that returns null, only access_code is sent. For example,
     * parsed parameters holding js=2 give the map {access_code, role_id=2}.
     */
    fun requestJoinInfoByUrl(
        accessCode: String,
        meetingUrl: String,
        isOutEnter: Boolean,
        provider: Int,
        joinModel: Int,
        activity: FragmentActivity?
    ) {
        LogUtil.d(
            TAG,
            "requestJoinInfo | accessCode=$accessCode meetingUrl=$meetingUrl isOutEnter=$isOutEnter " +
                " provider=$provider " +
                " joinMode=$joinModel"
        )
        LogUtil.d(
            TAG,
            "==TC== request join info start"
        )
        val urlParams = CommonUtil.getUrlParams(meetingUrl)
        val map = hashMapOf<String, Any>("access_code" to accessCode)
        urlParams?.let {
            if (urlParams.containsKey("js")) {
                // A js key whose value is null is still sent, as an empty role_id.
                map["role_id"] = it["js"] ?: ""
            }
        }
        // urlParams is passed on so startUpBrimeZo can read isCall, singleChatType and the
        // camera, microphone and speaker flags.
        realJoinBrimeZo(map, urlParams, isOutEnter, provider, joinModel, activity)
    }

    /**
     * Same as requestJoinInfoByUrl with joinModel fixed at 0.
     */
    fun requestJoinInfoForUrl(
        accessCode: String,
        meetingUrl: String,
        isOutEnter: Boolean,
        provider: Int,
        activity: FragmentActivity?
    ) {
        requestJoinInfoByUrl(accessCode, meetingUrl, isOutEnter, provider, 0, activity)
    }

    /***
     *  使用linkId加入
     */
    fun requestJoinInfoByLinkId(activity: FragmentActivity?, linkId: String) {
        // Sends only link_id, with provider and joinModel fixed at 1 and no URL parameters.
        // startUpBrimeZo therefore falls back to its defaults: preview page shown, camera off,
        // microphone unmuted and loudspeaker on.
        LogUtil.d(TAG, "requestJoinInfo | linkId=$linkId joinModel=1 provider=1")
        val map = hashMapOf<String, Any>("link_id" to linkId)
        realJoinBrimeZo(
            map,
            provider = 1,
            joinModel = 1,
            activity = activity
        )
    }

    /**
     * 真正加入第三方会议的逻辑
     */
    fun realJoinBrimeZo(
        map: HashMap<String, Any>,
        urlParams: Map<String, String>? = null,
        isOutEnter: Boolean = false,
        provider: Int,
        joinModel: Int = 0,
        activity: FragmentActivity?
    ) {
        // Shared end of every join path. It runs the request and reports progress both to the view
        // model and, for outer entries, to MeetingSDKApp.
        LogUtil.d(
            TAG,
            "realJoinBrimeZo | map=$map urlParams=$urlParams isOutEnter=$isOutEnter" +
                    " provider=$provider " +
                    " joinModel=$joinModel"
        )
        // STARTING is posted before the request is sent, so the view model sees it ahead of the
        // SUCCESS or FAILED posted by the callback.
        viewModel?.postRequestStatus(ThirdRequestStatus.STARTING)
        val callback = object : HttpCallback<BrimeZoInfo>() {
            override fun onSucceed(requestCode: Int, t: BrimeZoInfo?) {
                super.onSucceed(requestCode, t)
                LogUtil.d(TAG, "==TC== request join info end")
                // A response that arrives but is null or has isSuccess false counts as a failure.
                // Outer callers then get code -1008 with an empty message.
                if (t != null && t.isSuccess) {
                    // SUCCESS is posted before startUpBrimeZo builds and posts the config, so
                    // observers get the status first.
                    viewModel?.postRequestStatus(ThirdRequestStatus.SUCCESS)
                    startUpBrimeZo(t, urlParams, provider, joinModel)
                    if (isOutEnter) {
                        MeetingSDKApp.getInstance().callBackEnterMeetingSuccessState()
                    }
                } else {
                    viewModel?.postRequestStatus(ThirdRequestStatus.FAILED)
                    LogUtil.e(TAG, "requestBrimeZo not success. what $requestCode")
                    if (isOutEnter) {
                        MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1008, "")
                    }
                }
            }

            override fun onFailed(requestCode: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(requestCode, errorCode, errorMsg)
                viewModel?.postRequestStatus(ThirdRequestStatus.FAILED)
                LogUtil.e(TAG, "requestBrimeZo failed errorCode $errorCode, errorMsg $errorMsg")
                // Error code 608 also shows the insufficient-privilege dialog. The activity may be
                // null here, since joinBrimeZoWithToken passes null.
                if (errorCode == 608) {
                    MeetingSDKApp.getInstance().showInsufficientPrivilegeDialog(activity, "kmeeting_qs_template")
                }
                if (isOutEnter) {
                    // Unlike the -1008 case above, outer callers receive the server's error code
                    // and message unchanged.
                    MeetingSDKApp.getInstance().callBackEnterMeetingFailState(errorCode, errorMsg)
                }
            }
        }
        LogUtil.i(TAG, "realJoinBrimeZo params = $map")

        // The map built by the caller becomes the request parameters, and the callback above
        // handles both outcomes.
        MeetingHttpRequest.Builder()
            .get()
            .api("/api/v3/third/meeting/join_info")
            .addCallback(callback)
            .setParams(map)
            .setDebugLogEnable(true)
            .tag(TAG)
            .build()
            .request()
    }

    /**
     * 使用参会码加入
     */
    fun requestJoinInfoByAccessCode(activity: FragmentActivity?, accessCode: String) {
        LogUtil.d(TAG, "requestJoinInfo | accessCode=$accessCode joinModel=1 provider=1")
        // Sends only access_code, with the same fixed provider and joinModel of 1 as the link id
        // path and no URL parameters.
        val map = hashMapOf<String, Any>("access_code" to accessCode)
        realJoinBrimeZo(
            map,
            provider = 1,
            joinModel = 1,
            activity = activity
        )
    }

    /**
     * 使用scheduleToken加入第三方会议
     */
    fun joinBrimeZoWithToken(provider: Int, scheduleToken: String) {
        LogUtil.d("BrimeZoModel", "joinBrimeZoWithToken | scheduleToken=$scheduleToken")
        // Uses the caller's provider with joinModel 0, isOutEnter false and a null activity. No
        // MeetingSDKApp enter callbacks fire for this path.
        val map = hashMapOf<String, Any>("schedule_token" to scheduleToken)
        realJoinBrimeZo(map, provider = provider, activity = null)
    }

    /**
     * 上报第三方会议用户状态
     */
    companion object {
        /**
         * Shared by the instance and static logs, though joinBrimeZoWithToken logs under its own
         * literal tag.
         */
        private const val TAG = "KMixDataModel"

        /**
         * Builds POST parameters only from non-null fields of status. uuid, tempConfId and
         * tempUserId are also dropped when empty, while access_code, link_id, third_user_id and
         * third_meeting_id are sent even when empty. tempConfId goes out as third_room_id, caseUrl
         * as cydelix_cas_url and the status as its code.
         */
        @JvmStatic
        fun reportBrimeZoUserStatus(
            status: BrimeZoInfoStatus,
            caseUrl: String?, callback: ResultNotifyCallback<Boolean>?
        ) {
            LogUtil.d(TAG, "reportBrimeZoUserStatus | status=$status")
            val map = HashMap<String, Any>()
            status.uuid?.let {
                if (it.isNotEmpty())
                    map["uuid"] = it
            }
            status.access_code?.let {
                map["access_code"] = it
            }
            status.link_id?.let {
                map["link_id"] = it
            }
            status.third_user_id?.let {
                map["third_user_id"] = it
            }
            if (caseUrl != null)
                map["cydelix_cas_url"] = caseUrl
            status.third_meeting_id?.let {
                map["third_meeting_id"] = it
            }
            status.tempConfId?.let {
                if (it.isNotEmpty())
                    map["third_room_id"] = it
            }
            status.tempUserId?.let {
                if (it.isNotEmpty())
                    map["temp_user_id"] = it
            }

            status.status?.let {
                map["status"] = it.code
            }

            LogUtil.d(TAG, "reportBrimeZoUserStatus | map=$map")

            MeetingHttpRequest.Builder()
                .post()
                .api("/api/v3/third/meeting/user/status")
                .setParams(map)
                .setDebugLogEnable(true)
                .tag(TAG)
                .addCallback(
                    object : HttpCallback<Any>() {
                        override fun onFailed(requestCode: Int, errorCode: Int, errorMsg: String?) {
                            super.onFailed(requestCode, errorCode, errorMsg)
                            LogUtil.e(
                                TAG,
                                "reportThird meeting User Status error, errorCode $errorCode, errorMsg $errorMsg"
                            )
                            // Failure reports false for both values passed to result.
                            callback?.result(false, false)
                        }

                        override fun onSucceedSource(
                            requestCode: Int,
                            httpResponse: HttpResponse
                        ) {
                            // The response body is not inspected: any response that reaches
                            // onSucceedSource reports true for both values.
                            super.onSucceedSource(requestCode, httpResponse)
                            LogUtil.i(TAG, "reportThird meeting User Status success, code: ${httpResponse.code}")
                            callback?.result(true, true)
                        }
                    }
                )
                .build()
                .request()
        }
    }

    /**
     * 直接使用对象启动已存在会议
     */
    fun startUpBrimeZo(
        brimeZoInfo: BrimeZoInfo?,
        urlParams: Map<String, String>?,
        provider: Int,
        joinModel: Int
    ) {
        // Copies the join response and the URL flags into a new client config and posts it. It
        // runs only after a successful join_info request.
        LogUtil.d(
            TAG,
            "startUpBrimeZoClient | brimeZoInfo=$brimeZoInfo urlParams=$urlParams" +
                    " provider=$provider" +
                    " joinModel=$joinModel"
        )
        // With no info, only FAILED is posted, and no config is built or posted.
        if (brimeZoInfo == null) {
            viewModel?.postRequestStatus(ThirdRequestStatus.FAILED)
            return
        }
        val clientConfig = BrimeZoClientConfig()
        clientConfig.joinMode = joinModel
        clientConfig.region_id = brimeZoInfo.region_id
        clientConfig.join_across_region = brimeZoInfo.join_across_region
        clientConfig.engineProvider = provider

        // Feedback is hidden, invite shown, audio-only VOIP turned on and minify hidden, whatever
        // the response says.
        clientConfig.isShowFeedBack = false

        clientConfig.isShowInvite = true
        // 只要语音
        clientConfig.isOnlyVOIPAudio = true
        // 最小化
        clientConfig.isShowMinify = false

        // These three checks overwrite one another, so uuid beats join code, which beats join URL.
        // For example, with both third_join_url and third_join_code non-empty, joinType is
        // JOIN_PCODE and pinCode holds the code. If all three are empty, joinType keeps the
        // config's own default.
        if (!TextUtils.isEmpty(brimeZoInfo.third_join_url)) {
            clientConfig.joinType = BrimeZoJoinType.JOIN_LINK
            clientConfig.pinCode = brimeZoInfo.third_join_url
        }
        if (!TextUtils.isEmpty(brimeZoInfo.third_join_code)) {
            clientConfig.joinType = BrimeZoJoinType.JOIN_PCODE
            clientConfig.pinCode = brimeZoInfo.third_join_code
        }
        if (!TextUtils.isEmpty(brimeZoInfo.uuid)) {
            clientConfig.joinType = BrimeZoJoinType.JOIN_UUID
            clientConfig.uuid = brimeZoInfo.uuid
        }
        clientConfig.userRole = brimeZoInfo.role
        clientConfig.hostUserId = brimeZoInfo.host_third_user_id
        clientConfig.wpsUserId = MeetingSDKApp.getInstance().wpsUserIdLong
        // title fills both confName and meeting_theme.
        clientConfig.confName = brimeZoInfo.title ?: ""
        clientConfig.thirdShareWebJoinUrl =
            EntryUrlBuilder.replacePlaceholder(brimeZoInfo.third_share_web_join_url ?: "")
        clientConfig.cydelix_cas_url = brimeZoInfo.cydelix_cas_url ?: ""
        clientConfig.user_Id = brimeZoInfo.third_user_id ?: ""
        clientConfig.nick_name = brimeZoInfo.third_user_name ?: ""
        clientConfig.user_icon = brimeZoInfo.avatar ?: ""
        // Unlike thirdShareWebJoinUrl above, a null result of replacePlaceholder falls back to an
        // empty string here.
        clientConfig.share_url =
            EntryUrlBuilder.replacePlaceholder(brimeZoInfo.share_url ?: "") ?: ""
        clientConfig.link_id = brimeZoInfo.link_id ?: ""
        clientConfig.access_code = brimeZoInfo.access_code ?: ""
        clientConfig.pwd = brimeZoInfo.pwd ?: ""
        clientConfig.meeting_theme = brimeZoInfo.title ?: ""
        clientConfig.host_name = brimeZoInfo.host_name ?: ""
        clientConfig.start_time = brimeZoInfo.start_time
        clientConfig.end_time = brimeZoInfo.end_time
        clientConfig.third_meeting_id = brimeZoInfo.third_meeting_id ?: ""
        clientConfig.third_join_url = brimeZoInfo.third_join_url ?: ""
        clientConfig.third_join_code = brimeZoInfo.third_join_code ?: ""
        clientConfig.third_share_join_code = brimeZoInfo.third_share_join_code ?: ""
        clientConfig.third_user_id = brimeZoInfo.third_user_id ?: ""
        // event_id arrives as a string and is applied only if it parses as an Int. For example,
        // "42" sets 42, while "abc" or "3000000000", which overflows Int, leaves eventId
        // unchanged.
        brimeZoInfo.event_id?.toIntOrNull()?.let {
            clientConfig.eventId = it
        }
        clientConfig.meetingResource = brimeZoInfo.third_extend_data?.resource ?: ""

        // Only the exact string "true" counts, so isCall=TRUE or isCall=1 gives the preview path.
        val isCall = if (urlParams != null && urlParams.containsKey("isCall") && urlParams["isCall"] == "true")
            true
        else
            false
        LogUtil.d(TAG, "startUpBrimeZoClient | isCall=$isCall")
        // isJumpJoin is false in both branches, so isCall only decides whether the preview page is
        // shown.
        if (isCall) {
            //直接加入会议
            clientConfig.isJumpJoin = false
            clientConfig.isShowPreview = false
        } else {
            //预览入会
            clientConfig.isJumpJoin = false // true->即时会议 false->正常入会
            clientConfig.isShowPreview = true // true->显示预览入会页
        }
        // Voice-call mode needs singleChatType to be exactly "1"; a missing key or null urlParams
        // gives false.
        val isSingleVoiceCall = (if (urlParams != null) urlParams["singleChatType"] else null) == "1"
        LogUtil.d(TAG, "startUpBrimeZoClient | isSingleVoiceCall=$isSingleVoiceCall urlParams.singleChatType=${if (urlParams != null) urlParams["singleChatType"] else null}")
        if (isSingleVoiceCall) {
            clientConfig.isVoiceCallMode = true
            // A malformed percent escape makes URLDecoder throw. The exception is caught, so
            // isVoiceCallMode stays true while voiceCallConfig is left unset.
            try {
                val callName =
                    if (urlParams != null) urlParams["voiceCallName"]?.let { URLDecoder.decode(it, "UTF-8") } else null
                val callIcon =
                    if (urlParams != null) urlParams["voiceCallIcon"]?.let {
                        URLDecoder.decode(
                            it,
                            "UTF-8"
                        )
                    } else null
                LogUtil.d(TAG, "startUpBrimeZoClient | voiceCallName=$callName voiceCallIcon=$callIcon")
                clientConfig.voiceCallConfig = ThirdVoiceCallConfig(callName, callIcon)
            } catch (e: Exception) {
                LogUtil.e(TAG, "decode voiceCallConfig error: ${e.message}")
            }
        }
        // Defaults when the URL lacks a key: camera off, microphone on and loudspeaker on. A URL
        // value counts as on only when it is exactly "1". For example, camera=1 shows video and
        // microphone=0 mutes on join.
        val defaultMap = HashMap<String, String>()
        defaultMap["camera"] = "0"
        defaultMap["microphone"] = "1"
        defaultMap["speaker_phone_mode"] = "1"
        if (urlParams != null && urlParams.containsKey("camera")) {
            clientConfig.isShowVideo = urlParams["camera"].equals("1")
        } else {
            clientConfig.isShowVideo = defaultMap["camera"].equals("1")
        }
        if (urlParams != null && urlParams.containsKey("microphone")) {
            clientConfig.isMuteMicrophoneWhenJoin = !urlParams["microphone"].equals("1")
        } else {
            clientConfig.isMuteMicrophoneWhenJoin = !defaultMap["microphone"].equals("1")
        }
        if (urlParams != null && urlParams.containsKey("speaker_phone_mode")) {
            clientConfig.isOpenLoudspeaker = urlParams["speaker_phone_mode"].equals("1")
        } else {
            clientConfig.isOpenLoudspeaker = defaultMap["speaker_phone_mode"].equals("1")
        }

        // shareBeanLists is cleared and rebuilt only for non-empty share_data; otherwise the new
        // config's list is left as it is.
        if (null != brimeZoInfo.share_data && brimeZoInfo.share_data!!.isNotEmpty()) {
            clientConfig.shareBeanLists.clear()
            for (vin in brimeZoInfo.share_data!!) {
                val cydeLixShareBean = BrimeZoClientConfig.CydeLixShareBean()
                cydeLixShareBean.title = vin.title
                cydeLixShareBean.link = EntryUrlBuilder.replacePlaceholder(vin.link)
                clientConfig.shareBeanLists.add(cydeLixShareBean)
            }
        }

        LogUtil.i(TAG, "startUpBrimeZoClient | brimeZoClientConfig = $clientConfig")
        // Posting the config is the last step, done once per successful response that carries
        // info.
        viewModel?.postClientConfig(clientConfig)
    }
}
