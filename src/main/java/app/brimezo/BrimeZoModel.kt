/*
 * Resolves a meeting join request into a BrimeZoClientConfig for the held viewModel. The three
 * join entry points differ only in the query map they build, and each hands it to realJoinBrimeZo.
 * That method adds provider entries, posts STARTING and issues a GET to the join_info endpoint. A
 * successful reply goes through startUpBrimeZoClient, which merges server fields with optional URL
 * parameters and ends with viewModel.setClientConfig; failures post FAILED and, for outside
 * entries, are reported through MeetingSDKApp. The companion posts a user status to a separate
 * endpoint, and JoinInfoRequests queries join_info with a callback the caller supplies, which
 * bypasses viewModel.
 */
package app.brimezo

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoInfoStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoJoinType
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdVoiceCallConfig
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoInfo
import cn.norvavio.yun.meetingsdk.brimeZoKit.Util.ThirdCommonUtil
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder
import java.net.URLDecoder

/**
 * Used both as the log tag and as the request tag for every request this file issues, including
 * those from the companion and JoinInfoRequests.
 */
private const val TAG: String = "BrimeZoModel"

/**
 * Turns a join request into a BrimeZoClientConfig for viewModel. Request progress is reported
 * through viewModel as STARTING, then SUCCESS or FAILED.
 */
class BrimeZoModel(val viewModel: BrimeZoViewModel) {


    /**
     * 通过日程拉起三方会议
     * @param scheduleId Long
     * @param teamId Long
     * @param which_day_time String?
     */
    fun joinBrimeZoWithScheduleId(scheduleId: Long, teamId: Long, which_day_time: String?) {
        LogUtil.d(
            TAG,
            "joinBrimeZoWithScheduleId | schedule_id=$scheduleId team_id=$teamId which_day_time=$which_day_time"
        )
        // With urlParams null, isOutEnter false and joinMode 0, startUpBrimeZoClient falls back to
        // its defaults (preview shown, camera off, microphone on, speaker on), and MeetingSDKApp
        // is never told of success or failure.
        val params = HashMap<String, Any?>()
        params["schedule_id"] = scheduleId //日程id
        params["team_id"] = teamId //团队id
        if (which_day_time != null) {
            params["which_day_time"] = which_day_time //重复日程指定某天发起会议
        }
        realJoinBrimeZo(params, null, false, 0)
    }

    /**
     * 通过token拉起三方会议
     * @param scheduleToken String
     */
    fun joinBrimeZoWithToken(scheduleToken: String) {
        LogUtil.d(TAG, "joinBrimeZoWithToken | scheduleToken=$scheduleToken")

        // Goes through the same defaults as the schedule path; no emptiness check is made here, so
        // an empty token is still sent.
        val params = HashMap<String, Any?>()
        params["schedule_token"] = scheduleToken //日程token
        realJoinBrimeZo(params, null, false, 0)

    }

    /**
     * 通过AccessCode和LinkID拉起三方会议
     * @param accessCode String?
     * @param linkID String?
     * @param urlParams Map<String, String>?
     */
    fun joinBrimeZoWithAccessCode(
        accessCode: String? = null,
        linkID: String? = null,
        urlParams: Map<String, String>? = null,
        isOutEnter: Boolean = false,
        joinMode: Int = 0
    ) {
        LogUtil.d(
            TAG,
            "joinBrimeZoWithAccessCode | accessCode=$accessCode linkID=$linkID urlParams=$urlParams isOutEnter=$isOutEnter"
        )

        val params = HashMap<String, Any?>()
        if (null != accessCode) {
            params["access_code"] = accessCode
        }
        if (null != linkID) {
            params["link_id"] = linkID
        }
        // The js entry is forwarded as role_id, and it counts towards the non-empty check below
        // even when both codes are null.
        if (urlParams != null && urlParams.containsKey("js")) {
            params["role_id"] = urlParams["js"] ?: "" // 外部链接进入的角色
        }
        // Reached only when accessCode and linkID are both null and urlParams has no js key. The
        // failure is reported to MeetingSDKApp with -1008 whether or not isOutEnter is set, and no
        // status is posted to viewModel because realJoinBrimeZo is not called.
        if (params.isEmpty()) {
            ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_join_fail_by_code))
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(
                -1008,
                AppUtil.getString(R.string.meetingsdk_join_fail_by_code)
            )
            LogUtil.e(TAG, "thirdShareInfo request params is null")
            return
        }
        //通过access_code和link_id拉起会议请求join_info
        realJoinBrimeZo(params, urlParams, isOutEnter, joinMode)
    }

    /**
     * 真正从服务器请求参数拉起三方会议
     * @param params HashMap<String, Any?>
     */
    fun realJoinBrimeZo(
        params: HashMap<String, Any?>,
        urlParams: Map<String, String>?,
        isOutEnter: Boolean,
        joinMode: Int
    ) {
        LogUtil.d(
            TAG,
            "realJoinBrimeZo | map=$params urlParams=$urlParams isOutEnter=$isOutEnter"
        )
        // STARTING goes out before the request is built, so observers see it ahead of the SUCCESS
        // or FAILED posted from the callback below.
        viewModel?.postRequestStatus(ThirdRequestStatus.STARTING)

        val joinInfoCallback = object : HttpCallback<BrimeZoInfo>() {
            override fun onSucceed(code: Int, info: BrimeZoInfo?) {
                super.onSucceed(code, info)
                // A null info, or one whose isSuccess() is not true, takes the else branch, so a
                // reply that arrives through onSucceed can still end as FAILED.
                if (info?.isSuccess() == true) {
                    //请求服务器成功，发起会议
                    viewModel.postRequestStatus(ThirdRequestStatus.SUCCESS)
                    // SUCCESS is posted before the config is built. info is non-null here, so
                    // startUpBrimeZoClient will not post FAILED after it.
                    startUpBrimeZoClient(info, urlParams, joinMode)
                    //告诉第三方，自己成功了
                    if (isOutEnter) {
                        // Success is reported only after the config has been handed to viewModel
                        // inside startUpBrimeZoClient.
                        MeetingSDKApp.getInstance().callBackEnterMeetingSuccessState()
                    }
                } else {
                    viewModel.postRequestStatus(ThirdRequestStatus.FAILED)
                    LogUtil.e(TAG, "requestBrimeZo not success. what $code")
                    //告诉第三方，自己失败了
                    if (isOutEnter) {
                        // The server-reported failure carries the same -1008 code used for missing
                        // parameters, with an empty message.
                        MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1008, "")
                    }
                }
            }

            override fun onFailed(code: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(code, errorCode, errorMsg)
                // This path passes errorCode and errorMsg through to MeetingSDKApp unchanged,
                // rather than -1008.
                viewModel.postRequestStatus(ThirdRequestStatus.FAILED)
                LogUtil.e(TAG, "requestBrimeZo failed errorCode $errorCode, errorMsg $errorMsg")
                //告诉第三方，自己失败了
                if (isOutEnter) {
                    MeetingSDKApp.getInstance().callBackEnterMeetingFailState(errorCode, errorMsg)
                }
            }
        }

        //putProvider：添加读取服务器的额外参数，所以外部没必要添加provider，避免重复
        ThirdCommonUtil.putProvider(params)
        // Logged after putProvider, so the output includes whatever entries putProvider added to
        // the caller's map.
        LogUtil.i(TAG, "realJoinBrimeZo params = $params")
        // Only joinInfoCallback handles the response; this method returns nothing to its caller.
        MeetingHttpRequest.Builder().get().api("/api/v3/third/meeting/join_info")
            .addCallback(joinInfoCallback).setParams(params).setDebugLogEnable(true).tag(TAG)
            .build().request()
    }

    /**
     * 把会议请求结果利用会议SDK拉起会议
     * @param brimeZoInfo BrimeZoInfo?
     */
    fun startUpBrimeZoClient(
        brimeZoInfo: BrimeZoInfo?,
        urlParams: Map<String, String>?,
        joinMode: Int
    ) {
        LogUtil.d(
            TAG,
            "startUpBrimeZoClient | brimeZoInfo=$brimeZoInfo urlParams=$urlParams"
        )

        //拉起三方会议，需要区分两种情况：1单聊语音通话，2就是普通入会
        if (null == brimeZoInfo) {
            // A null info posts FAILED and returns before any config exists, so setClientConfig is
            // not called.
            viewModel?.postRequestStatus(ThirdRequestStatus.FAILED)
            return
        }
        // The config starts from BrimeZoClientConfig defaults; for every join here feedback and
        // minify are hidden, invite is shown and VOIP-only audio is set.
        val brimeZoClientConfig = BrimeZoClientConfig()
        brimeZoClientConfig.joinMode = joinMode
        brimeZoClientConfig.region_id = brimeZoInfo.region_id
        brimeZoClientConfig.join_across_region = brimeZoInfo.join_across_region
        brimeZoClientConfig.isShowFeedBack = false
        brimeZoClientConfig.isShowInvite = true
        brimeZoClientConfig.isOnlyVOIPAudio = true
        brimeZoClientConfig.isShowMinify = false
        // The three checks run in order, and each later match overwrites joinType. With url and
        // code both set, the result is JOIN_PCODE with pinCode set to the code. If uuid is also
        // set, joinType becomes JOIN_UUID while pinCode keeps the code. With none set, joinType
        // keeps its default.
        if (!TextUtils.isEmpty(brimeZoInfo.third_join_url)) { //链接入会
            brimeZoClientConfig.joinType = BrimeZoJoinType.JOIN_LINK
            brimeZoClientConfig.pinCode = brimeZoInfo.third_join_url
        }
        if (!TextUtils.isEmpty(brimeZoInfo.third_join_code)) { //code入会
            brimeZoClientConfig.joinType = BrimeZoJoinType.JOIN_PCODE
            brimeZoClientConfig.pinCode = brimeZoInfo.third_join_code
        }
        if (!TextUtils.isEmpty(brimeZoInfo.uuid)) { //meetingId入会
            brimeZoClientConfig.joinType = BrimeZoJoinType.JOIN_UUID
            brimeZoClientConfig.uuid = brimeZoInfo.uuid
        }
        //角色
        brimeZoClientConfig.userRole = brimeZoInfo.role
        //主持人id
        brimeZoClientConfig.hostUserId = brimeZoInfo.host_third_user_id
        //用户id
        brimeZoClientConfig.wpsUserId = MeetingSDKApp.getInstance().wpsUserIdLong
        //会议主题
        brimeZoClientConfig.confName = brimeZoInfo.title ?: ""
        //分享链接
        brimeZoClientConfig.thirdShareWebJoinUrl = EntryUrlBuilder.replacePlaceholder(brimeZoInfo.third_share_web_join_url ?: "")
        //userid和nickname和icon
        brimeZoClientConfig.user_Id = brimeZoInfo.third_user_id ?: ""
        // third_user_id fills both user_Id above and third_user_id below, and title fills both
        // confName and meeting_theme; nulls become empty strings throughout this block.
        brimeZoClientConfig.nick_name = brimeZoInfo.third_user_name ?: ""
        brimeZoClientConfig.user_icon = brimeZoInfo.avatar ?: "" //icon用户的头像链接
        brimeZoClientConfig.cydelix_cas_url = brimeZoInfo.cydelix_cas_url ?: ""
        // Placeholders in share_url are replaced through EntryUrlBuilder, and an empty string is
        // kept if the replacement yields null.
        brimeZoClientConfig.share_url = EntryUrlBuilder.replacePlaceholder(brimeZoInfo.share_url ?: "") ?: ""

        brimeZoClientConfig.link_id = brimeZoInfo.link_id ?: ""
        brimeZoClientConfig.access_code = brimeZoInfo.access_code ?: ""
        brimeZoClientConfig.pwd = brimeZoInfo.pwd ?: ""
        brimeZoClientConfig.meeting_theme = brimeZoInfo.title ?: ""
        brimeZoClientConfig.host_name = brimeZoInfo.host_name ?: ""
        // start_time and end_time are copied as they are, with no null fallback.
        brimeZoClientConfig.start_time = brimeZoInfo.start_time
        brimeZoClientConfig.end_time = brimeZoInfo.end_time
        brimeZoClientConfig.third_meeting_id = brimeZoInfo.third_meeting_id ?: ""
        brimeZoClientConfig.third_join_url = brimeZoInfo.third_join_url ?: ""
        brimeZoClientConfig.third_join_code = brimeZoInfo.third_join_code ?: ""
        brimeZoClientConfig.third_share_join_code = brimeZoInfo.third_share_join_code ?: ""
        brimeZoClientConfig.third_user_id = brimeZoInfo.third_user_id ?: ""
        // event_id is parsed as an Int: "123" sets eventId to 123, while "abc" or a value beyond
        // Int range leaves eventId at its default.
        if (brimeZoInfo.event_id != null) {
            brimeZoInfo.event_id?.toIntOrNull()?.let { brimeZoClientConfig.eventId = it }
        }
        // Empty when third_extend_data or its resource is null.
        brimeZoClientConfig.meetingResource = brimeZoInfo.third_extend_data?.resource ?: ""

        //呼叫时不展示预览界面
        val isCall = urlParams != null && urlParams.containsKey("isCall") && urlParams["isCall"] == "true"
        LogUtil.d(TAG, "startUpBrimeZoClient | isCall=$isCall")
        // isCall needs the exact string "true"; "1" or "True" count as false. Both branches keep
        // isJumpJoin false, so the only difference is whether the preview screen is shown.
        if (isCall) {
            // isJumpJoin：直接加入，不需要展示预览界面
            // showPreview：展示预览界面
            brimeZoClientConfig.isJumpJoin = false
            brimeZoClientConfig.isShowPreview = false
        } else {
            // 带有预览界面的加入
            brimeZoClientConfig.isJumpJoin = false
            brimeZoClientConfig.isShowPreview = true
        }

        // 判断是否为单聊语音通话
        val isSingleVoiceCall = urlParams?.get("singleChatType") == "1"
        LogUtil.d(
            TAG,
            "startUpBrimeZoClient | isSingleVoiceCall=$isSingleVoiceCall urlParams.singleChatType=${urlParams?.get("singleChatType")}"
        )

        // Only singleChatType equal to "1" selects voice call mode; a missing urlParams or any
        // other value leaves it unset.
        if (isSingleVoiceCall) {
            // 设置为语音通话模式
            brimeZoClientConfig.isVoiceCallMode = true

            // Name and icon are percent-decoded as UTF-8, where + becomes a space. A malformed
            // escape such as a trailing % throws; then only the error is logged, leaving
            // isVoiceCallMode true with no voiceCallConfig assigned here.
            try {
                // A missing key gives null, and that null is passed to ThirdVoiceCallConfig as is.
                val voiceCallName = urlParams?.get("voiceCallName")?.let {
                    URLDecoder.decode(it, "UTF-8")
                }
                val voiceCallIcon = urlParams?.get("voiceCallIcon")?.let {
                    URLDecoder.decode(it, "UTF-8")
                }

                LogUtil.d(
                    TAG,
                    "startUpBrimeZoClient | voiceCallName=$voiceCallName voiceCallIcon=$voiceCallIcon"
                )

                // 设置语音通话配置
                brimeZoClientConfig.voiceCallConfig = (
                    ThirdVoiceCallConfig(
                        voiceCallName,
                        voiceCallIcon
                    )
                )
            } catch (e: Exception) {
                LogUtil.e(
                    TAG,
                    "decode voiceCallConfig error: ${e.message}"
                )
            }
        }


        //有些参数会从url链接中取，如果取不到，那么就会取默认值
        val urlParamsDefault: MutableMap<String, String> = HashMap()
        // These defaults apply per key, so a URL may override the camera and leave the microphone
        // and speaker at their defaults.
        urlParamsDefault["camera"] = "0" //默认不打开摄像头
        urlParamsDefault["microphone"] = "1" //默认打开麦克风
        urlParamsDefault["speaker_phone_mode"] = "1" //默认打开扬声器
        //摄像头：0表示不打开，1表示打开
        if (urlParams != null && urlParams.containsKey("camera")) {
            // Only "1" turns the camera on; camera=true or camera=yes leave it off.
            brimeZoClientConfig.isShowVideo = urlParams["camera"] == "1"
        } else {
            brimeZoClientConfig.isShowVideo = urlParamsDefault["camera"] == "1"
        }

        //麦克风：0表示不打开，1表示打开
        if (urlParams != null && urlParams.containsKey("microphone")) {
            // The sense is inverted: microphone=1 gives false (unmuted), while microphone=0 or any
            // other value such as yes gives true (muted).
            brimeZoClientConfig.isMuteMicrophoneWhenJoin = urlParams["microphone"] != "1"
        } else {
            brimeZoClientConfig.isMuteMicrophoneWhenJoin = urlParamsDefault["microphone"] != "1"
        }

        //扬声器：0表示不打开，1表示打开
        if (urlParams != null && urlParams.containsKey("speaker_phone_mode")) {
            // speaker_phone_mode=1 opens the loudspeaker; any other value keeps it closed.
            brimeZoClientConfig.isOpenLoudspeaker = urlParams["speaker_phone_mode"] == "1"
        } else {
            brimeZoClientConfig.isOpenLoudspeaker = urlParamsDefault["speaker_phone_mode"] == "1"
        }
        // The list is cleared and rebuilt only when share_data has entries; a null or empty
        // share_data leaves shareBeanLists as the new config created it. Each link goes through
        // the same placeholder replacement as the other URLs.
        if (null != brimeZoInfo.share_data && brimeZoInfo.share_data!!.size > 0) {
            brimeZoClientConfig.shareBeanLists.clear()
            for (shareBean in brimeZoInfo.share_data!!) {
                val cydeLixShareBean = BrimeZoClientConfig.CydeLixShareBean()
                cydeLixShareBean.title = shareBean.title
                cydeLixShareBean.link = EntryUrlBuilder.replacePlaceholder(shareBean.link)
                brimeZoClientConfig.shareBeanLists.add(cydeLixShareBean)
            }
        }

        LogUtil.i(
            TAG,
            "startUpBrimeZoClient | brimeZoClientConfig = $brimeZoClientConfig"
        )
        // Handing over the config is the last step. Nothing reaches viewModel when
        // brimeZoInfo is null.
        viewModel?.setClientConfig(brimeZoClientConfig)
    }

    companion object {
        /**
         * 上报三方会议用户状态
         * @param status BrimeZoInfoStatus
         * @param cydelixCasUrl String?
         * @param resultCallback ResultNotifyCallback<Boolean?>
         */
        @JvmStatic
        fun reportBrimeZoUserStatus(
            status: BrimeZoInfoStatus,
            cydelixCasUrl: String?,
            resultCallback: ResultNotifyCallback<Boolean?>?
        ) {

            LogUtil.d(TAG, "reportBrimeZoUserStatus | status=$status")

            val params = HashMap<String, Any?>()
            // uuid is sent only when non-empty. access_code, link_id, third_user_id,
            // cydelix_cas_url and third_meeting_id are sent even when they are empty strings.
            status.uuid.let {
                if (it != null && it.isNotEmpty()) {
                    params["uuid"] = it
                }
            }
            status.access_code?. let {
                params["access_code"] = it
            }
            status.link_id?.let {
                params["link_id"] = it
            }
            status.third_user_id?.let {
                params["third_user_id"] = it
            }
            cydelixCasUrl?.let {
                params["cydelix_cas_url"] = it
            }
            status.third_meeting_id?.let {
                params["third_meeting_id"] = it
            }
            // tempConfId is sent under the key third_room_id and tempUserId as temp_user_id, and
            // both are skipped when empty.
            status.tempConfId?.let {
                if (it.isNotEmpty()) {
                    params["third_room_id"] = it
                }
            }
            status.tempUserId?.let {
                if (it.isNotEmpty()) {
                    params["temp_user_id"] = it
                }
            }
            // The status value's code is sent rather than the value itself; a null status omits
            // the key.
            status.status?.let {
                params["status"] = it.code
            }
            //putProvider：添加服务器读取的额外参数，不需要外部添加
            ThirdCommonUtil.putProvider(params)
            LogUtil.d(TAG, "reportBrimeZoUserStatus | map=$params")
            // This request goes by POST to a different endpoint from the join flow and touches no
            // viewModel.
            MeetingHttpRequest.Builder()
                .post()
                .api("/api/v3/third/meeting/user/status")
                .setParams(params)
                .setDebugLogEnable(true)
                .tag(TAG)
                .addCallback(object : HttpCallback<Any?>() {
                    // Both arguments are false on failure and both true on success; when
                    // resultCallback is null, the outcome is only logged.
                    override fun onFailed(code: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(code, errorCode, errorMsg)
                        LogUtil.e(
                            TAG,
                            "reportThird meeting User Status error, errorCode $errorCode, errorMsg $errorMsg"
                        )
                        resultCallback?.result(false, false)
                    }

                    // Success is decided by onSucceedSource receiving an HttpResponse;
                    // httpResponse.code is logged but not checked before result(true, true).
                    override fun onSucceedSource(code: Int, httpResponse: HttpResponse) {
                        super.onSucceedSource(code, httpResponse)
                        LogUtil.i(
                            TAG,
                            "reportThird meeting User Status success, code: " + httpResponse.code
                        )
                        resultCallback?.result(true, true)
                    }
                })
                .build().request()
        }
    }


    /**
     * 获取加入会议信息
     */
    object JoinInfoRequests {
        /**
         * 通过access_code获取加入会议信息
         * @param accessCode 会议码
         * @param callback 请求回调
         */
        @JvmStatic
        fun getJoinMeetingInfoByAccessCode(accessCode: String?, callback: HttpCallback<*>) {
            // A null accessCode leaves params empty, so a toast is shown and the method returns
            // without invoking callback. Unlike joinBrimeZoWithAccessCode, it makes no failure
            // report to MeetingSDKApp.
            val params = HashMap<String, Any?>()
            if (accessCode != null) {
                params["access_code"] = accessCode
            }
            if (params.isEmpty()) {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_join_fail_by_code))
                LogUtil.e(TAG, "thirdShareInfo request params is null")
                return
            }
            //putProvider：添加服务器读取的额外参数，不需要外部添加
            ThirdCommonUtil.putProvider(params)
            LogUtil.i(TAG, "getJoinMeetingInfo params = $params")
            // Same endpoint as realJoinBrimeZo, but the caller's callback handles the reply and no
            // status reaches viewModel.
            MeetingHttpRequest.Builder()
                .get()
                .api("/api/v3/third/meeting/join_info")
                .addCallback(callback)
                .setParams(params)
                .setDebugLogEnable(true)
                .tag(TAG)
                .build()
                .request()
        }

        /**
         * 通过 link_Id获取join信息
         * @param linkId String? 会议链接码
         * @param  callback 回调
         */
        @JvmStatic
        fun getJoinMeetingInfoByLinkId(
            linkId: String?,
            callback: HttpCallback<*>
        ) {
            // Unlike the access-code variant, link_id is stored whether or not linkId is null.
            val params = HashMap<String, Any?>()
            params["link_id"] = linkId
            if (params.isEmpty()) {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_join_fail_by_code))
                LogUtil.e(TAG, "thirdShareInfo request params is null")
                return
            }
            //putProvider：添加服务器读取的额外参数，不需要外部添加
            ThirdCommonUtil.putProvider(params)
            LogUtil.i(TAG, "getJoinMeetingInfo params = $params")
            MeetingHttpRequest.Builder()
                .get()
                .api("/api/v3/third/meeting/join_info")
                .addCallback(callback)
                .setParams(params)
                .setDebugLogEnable(true)
                .tag(TAG)
                .build()
                .request()
        }
    }
}
