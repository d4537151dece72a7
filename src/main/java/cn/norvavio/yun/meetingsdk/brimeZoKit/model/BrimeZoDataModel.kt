/*
 * Fetches third-party meeting join and share information over the meeting HTTP API and turns a
 * join response into a BrimeZoClientConfig for BrimeZoViewModel. The access-code, schedule-id and
 * token join methods each build a parameter map and pass it to realJoinBrimeZo. That method posts
 * STARTING, sends a GET to the join_info endpoint and, when the response reports success, hands it
 * to startUpBrimeZoClient. startUpBrimeZoClient fills the config, applies the camera, microphone
 * and speaker URL parameters over defaults, and calls setClientConfig. Share info is posted to the
 * view model's share LiveData, user status reports go to an optional ResultNotifyCallback, and the
 * companion offers static join-info lookups and merges live statuses into the home-page meeting
 * list. Each map that is actually sent passes through ThirdCommonUtil.putProvider first.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit.model

import android.text.TextUtils

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoJoinType
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoUserStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoInfo
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoInfo as BrimeZoJoinInfo
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoShareInfo
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoStatusInfoList
import cn.norvavio.yun.meetingsdk.brimeZoKit.Util.ThirdCommonUtil
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder as PlaceholderUtil

/**
 * 第三方会议业务，负责网络请求。
 */
class BrimeZoDataModel(
    viewModel: BrimeZoViewModel
) {


    /**
     * Nullable, so every use goes through ?.; within this class it is only set from the
     * constructor, and when it is null, requests still run but no status or config reaches any
     * view model.
     */
    private var viewModel: BrimeZoViewModel? = viewModel


    /**
     * 判断是否是电话呼叫的参数
     */
    private fun isCallParam(urlParams: Map<String, String>?): Boolean {
        // Only the exact, case-sensitive string "true" counts: {isCall=true} gives true, while
        // {isCall=TRUE}, {isCall=1}, a missing key or a null map all give false.
        if (urlParams != null) {
            return urlParams.containsKey("isCall") && urlParams["isCall"] == "true"
        }
        return false
    }

    /**
     * 调用第三方接口获取会议信息
     *  @param map 调用第三方接口传入的参数
     *  @param urlParams URL参数
     */
    private fun realJoinBrimeZo(
        map: HashMap<String, Any>,
        urlParams: Map<String, String>?,
        isOutEnter: Boolean
    ) {
        LogUtil.d(
            "BrimeZoModel", "realJoinBrimeZo | map=${map} "
                    + "urlParams=${urlParams} isOutEnter=${isOutEnter}"
        )

        // STARTING is posted before the request is built; the callback below later posts SUCCESS
        // or FAILED, so observers see STARTING first on every call of this method.
        viewModel?.postRequestStatus(ThirdRequestStatus.STARTING)

        // Results arrive through this callback; isOutEnter decides whether MeetingSDKApp is also
        // told the outcome, so with isOutEnter false only the view model hears about it.
        val callback: HttpCallback<BrimeZoInfo> = object : HttpCallback<BrimeZoInfo>() {

            override fun onSucceed(
                what: Int,
                response: BrimeZoInfo?
            ) {
                super.onSucceed(what, response)
                // A null response or one whose isSuccess() is false counts as a business failure:
                // status FAILED and, for out-enter, fail state -1008 with an empty message.
                if (response?.isSuccess() == true) {
                    viewModel?.postRequestStatus(ThirdRequestStatus.SUCCESS)
                    // SUCCESS is set before the config is built, and startUpBrimeZoClient can
                    // still set FAILED if third_join_code is null. The out-enter success callback
                    // below fires in either case.
                    startUpBrimeZoClient(response, urlParams)
                    if (isOutEnter) {
                        MeetingSDKApp.getInstance().callBackEnterMeetingSuccessState()
                    }
                } else {
                    viewModel?.postRequestStatus(ThirdRequestStatus.FAILED)
                    LogUtil.e(
                        "BrimeZoModel",
                        "requestBrimeZo not success. what $what"
                    )
                    if (isOutEnter) {
                        MeetingSDKApp.getInstance().callBackEnterMeetingFailState(
                            -1008,
                            ""
                        )
                    }
                }
            }

            // Transport-level failure: unlike the business-failure branch, the errorCode and
            // errorMsg received here are forwarded unchanged to the out-enter fail state.
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                viewModel?.postRequestStatus(ThirdRequestStatus.FAILED)
                LogUtil.e(
                    "BrimeZoModel",
                    "requestBrimeZo failed errorCode $errorCode, errorMsg $errorMsg"
                )
                if (isOutEnter) {
                    MeetingSDKApp.getInstance().callBackEnterMeetingFailState(
                        errorCode, errorMsg
                    )
                }
            }

        }

        // Runs after the callback is built but before sending, so whatever
        // ThirdCommonUtil.putProvider adds to the map appears in both the logged params and the
        // request.
        ThirdCommonUtil.putProvider(map)

        LogUtil.i("BrimeZoModel", "realJoinBrimeZo params = $map")

        // The companion's getJoinInfoByLinkId and getJoinInfoByAccessCode use the same join_info
        // endpoint, but with a caller-supplied callback instead of this one.
        MeetingHttpRequest.Builder()
            .get()
            .api("/api/v3/third/meeting/join_info")
            .addCallback(callback)
            .setParams(map)
            .setDebugLogEnable(true)
            .tag("BrimeZoModel")
            .build()
            .request()

    }

    /**
     * first 判断是不是提前预览页面
     * second 判断是否是 电话呼叫，是否开始麦克风静音
     */
    private fun startUpBrimeZoClient(
        brimeZoInfo: BrimeZoInfo?,
        urlParams: Map<String, String>?
    ) {
        LogUtil.d(
            "BrimeZoModel",
            "startUpBrimeZoClient | brimeZoInfo=${brimeZoInfo} urlParams=${urlParams}"
        )
        // A null response or null third_join_code stops here with a toast and FAILED, so
        // setClientConfig is never called; an empty but non-null code passes this check.
        if (brimeZoInfo == null || brimeZoInfo.third_join_code == null) {
            viewModel?.postRequestStatus(ThirdRequestStatus.FAILED)
            ToastUtil.showCenterToast("第三方会议码无效")
            return
        }

        // A fresh config is built for each join; hidden feedback and minify, a shown invite and
        // VOIP-only audio are fixed here whatever the response says.
        val brimeZoClientConfig = BrimeZoClientConfig()
        brimeZoClientConfig.isShowFeedBack = false
        brimeZoClientConfig.isShowInvite = true
        brimeZoClientConfig.isOnlyVOIPAudio = true
        brimeZoClientConfig.isShowMinify = false
        // Join type precedence: a non-empty code sets JOIN_PCODE, then a non-empty URL overwrites
        // both joinType and pinCode. Example: code "123" with an empty URL gives JOIN_PCODE and
        // pinCode "123"; code "123" plus a URL gives JOIN_LINK with pinCode holding the URL; both
        // empty leaves the config's defaults.
        if (!TextUtils.isEmpty(brimeZoInfo.third_join_code)) {
            brimeZoClientConfig.joinType = BrimeZoJoinType.JOIN_PCODE
            brimeZoClientConfig.pinCode = brimeZoInfo.third_join_code
        }
        if (!TextUtils.isEmpty(brimeZoInfo.third_join_url)) {
            brimeZoClientConfig.joinType = BrimeZoJoinType.JOIN_LINK
            brimeZoClientConfig.pinCode = brimeZoInfo.third_join_url
        }

        // Share URLs pass through EntryUrlBuilder.replacePlaceholder, imported as PlaceholderUtil,
        // after a null field has been turned into an empty string.
        brimeZoClientConfig.thirdShareWebJoinUrl = (
            PlaceholderUtil.replacePlaceholder(
                brimeZoInfo.third_share_web_join_url ?: ""
            )
        )
        // Nullable response strings fall back to empty strings, while the nick name and avatar
        // come from MeetingSDKApp rather than from the response.
        brimeZoClientConfig.user_Id = brimeZoInfo.third_user_id ?: ""
        brimeZoClientConfig.nick_name = MeetingSDKApp.getInstance().getUserName() ?: ""
        brimeZoClientConfig.user_icon = MeetingSDKApp.getInstance().getUserAvatar() ?: ""
        brimeZoClientConfig.cydelix_cas_url = brimeZoInfo.cydelix_cas_url ?: ""
        brimeZoClientConfig.share_url = PlaceholderUtil.replacePlaceholder(brimeZoInfo.share_url ?: "") ?: ""
        brimeZoClientConfig.link_id = brimeZoInfo.link_id ?: ""
        brimeZoClientConfig.access_code = brimeZoInfo.access_code ?: ""
        brimeZoClientConfig.pwd = brimeZoInfo.pwd ?: ""
        brimeZoClientConfig.meeting_theme = brimeZoInfo.title ?: ""
        brimeZoClientConfig.host_name = brimeZoInfo.host_name ?: ""
        brimeZoClientConfig.start_time = brimeZoInfo.start_time
        brimeZoClientConfig.end_time = brimeZoInfo.end_time
        brimeZoClientConfig.third_meeting_id = brimeZoInfo.third_meeting_id ?: ""
        brimeZoClientConfig.third_join_url = brimeZoInfo.third_join_url ?: ""
        brimeZoClientConfig.third_join_code = brimeZoInfo.third_join_code ?: ""
        brimeZoClientConfig.third_share_join_code = brimeZoInfo.third_share_join_code ?: ""
        brimeZoClientConfig.third_user_id = brimeZoInfo.third_user_id ?: ""
        // eventId is set only when event_id parses as an Int: "42" sets 42, while null, "abc" or
        // "3000000000" (beyond Int range) leave the config's existing value.
        brimeZoInfo.event_id?.toIntOrNull()?.let {
            brimeZoClientConfig.eventId = it
        }

        // meetingResource reads resource from third_extend_data and falls back to an empty string
        // when either of them is null.
        brimeZoClientConfig.meetingResource = brimeZoInfo.third_extend_data?.resource ?: ""

        val isCall = isCallParam(urlParams)

        LogUtil.d("BrimeZoModel", "startUpBrimeZoClient | isCall=${isCall}")

        // With isCall the preview page is skipped; otherwise it is shown. isJumpJoin is false in
        // both branches.
        if (isCall) {
            brimeZoClientConfig.isJumpJoin = false
            brimeZoClientConfig.isShowPreview = false
        } else {
            brimeZoClientConfig.isJumpJoin = false
            brimeZoClientConfig.isShowPreview = true
        }

        // URL 参数中未指定时使用的默认值
        val defaultParams = hashMapOf<String, String>()
        // These defaults mean camera off, microphone on (not muted) and loudspeaker on whenever
        // the URL map lacks the key.
        defaultParams["camera"] = "0"
        defaultParams["microphone"] = "1"
        defaultParams["speaker_phone_mode"] = "1"

        // String?.equals("1", false) is case-sensitive and accepts null: a present key with value
        // "1" turns video on, while "0" or "true" turn it off; the default applies only when the
        // key is absent.
        if (urlParams != null && urlParams.containsKey("camera")) {
            brimeZoClientConfig.isShowVideo = urlParams["camera"].equals("1", false)
        } else {
            brimeZoClientConfig.isShowVideo = defaultParams["camera"].equals("1", false)
        }

        if (urlParams != null && urlParams.containsKey("microphone")) {
            // The microphone flag is inverted into a mute flag: microphone=1 gives
            // isMuteMicrophoneWhenJoin false, and microphone=0 gives true.
            brimeZoClientConfig.isMuteMicrophoneWhenJoin = !urlParams["microphone"].equals("1", false)
        } else {
            brimeZoClientConfig.isMuteMicrophoneWhenJoin = !defaultParams["microphone"].equals("1", false)
        }

        if (urlParams != null && urlParams.containsKey("speaker_phone_mode")) {
            brimeZoClientConfig.isOpenLoudspeaker = urlParams["speaker_phone_mode"].equals("1", false)
        } else {
            brimeZoClientConfig.isOpenLoudspeaker = defaultParams["speaker_phone_mode"].equals("1", false)
        }

        // Only a non-empty share_data replaces shareBeanLists; null or empty data leaves whatever
        // list the new config started with. Each link goes through replacePlaceholder, and titles
        // are copied as they are.
        if (brimeZoInfo.share_data != null && brimeZoInfo.share_data!!.size > 0) {
            brimeZoClientConfig.shareBeanLists.clear()
            for (shareData in brimeZoInfo.share_data!!) {
                val cydeLixShareBean = BrimeZoClientConfig.CydeLixShareBean().apply {
                    title = shareData.title
                    link = PlaceholderUtil.replacePlaceholder(shareData.link)
                }
                brimeZoClientConfig.shareBeanLists.add(cydeLixShareBean)
            }
        }

        LogUtil.i(
            "BrimeZoModel", "startUpBrimeZoClient meetingTheme: ${brimeZoClientConfig
                .meeting_theme}  isShowVideo=${brimeZoClientConfig.isShowVideo}  isShowAudio="
                    + "${brimeZoClientConfig.isShowAudio}  isMuteMicrophoneWhenJoin=${brimeZoClientConfig
                .isMuteMicrophoneWhenJoin}  isOpenLoudspeaker=${brimeZoClientConfig
                .isOpenLoudspeaker}shareBeanLists=${brimeZoClientConfig.shareBeanLists}joinType="
                    + "${brimeZoClientConfig.joinType}meetingResource=${brimeZoClientConfig
                .meetingResource}"
        )

        // This final hand-off is reached only after the join code check has passed and every field
        // above has been set.
        viewModel?.setClientConfig(brimeZoClientConfig)

    }

    /**
     * 请求第三方会议分享信息
     * @param scheduleId 会议ID
     * @param accessCode 会议码
     * @param linkId 入会码
     * @param whichDayTime 重复会议选择时间
     */
    fun requestShareInfo(scheduleId: Long?, accessCode: String?, linkId: String?, whichDayTime: Long?) {
        // Only non-null arguments become parameters; with all four null nothing is sent and the
        // share LiveData receives no value at all, not even null.
        val map = HashMap<String, Any>()
        scheduleId?.let {
            map["schedule_id"] = it
        }
        accessCode?.let {
            map["access_code"] = it
        }
        linkId?.let {
            map["link_id"] = it
        }
        whichDayTime?.let {
            map["which_day_time"] = it
        }

        if (map.isEmpty()) {
            LogUtil.e("BrimeZoModel", "thirdShareInfo request params is null")
            return
        } else {
            ThirdCommonUtil.putProvider(map)
        }

        MeetingHttpRequest.Builder()
            .get()
            .setParams(map)
            .api("api/v3/third/meeting/share_info")
            .addCallback(object : HttpCallback<BrimeZoShareInfo>() {
                override fun onSucceed(what: Int, response: BrimeZoShareInfo?) {
                    super.onSucceed(what, response)
                    // postValue delivers to observers on the main thread; the failure paths post
                    // null, which observers must read as no share info.
                    if (response?.isSuccess() == true) {
                        viewModel?.getShareInfoLiveData()?.postValue(response)
                    } else {
                        LogUtil.e(
                            "BrimeZoViewModel", "errorCode: ${response?.code}"
                                    + " , errorMsg: ${response?.msg} "
                        )
                        viewModel?.getShareInfoLiveData()?.postValue(null)
                    }
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String) {
                    super.onFailed(what, errorCode, errorMsg)
                    viewModel?.getShareInfoLiveData()?.postValue(null)
                    LogUtil.e("BrimeZoViewModel", "errorCode: $errorCode , errorMsg: $errorMsg ")
                }
            })
            .setDebugLogEnable(true)
            .tag("BrimeZoModel")
            .build()
            .request()
    }

    /**
     * 调用第三方接口获取会议信息，通过会议码或入会码
     *  @param accessCode  会议访问码
     *  @param linkId 会议链接id
     *  @param urlParams URL参数
     */
    fun joinWithAccessCode(
        accessCode: String? = null,
        linkId: String? = null,
        urlParams: Map<String, String>? = null,
        isOutEnter: Boolean = false
    ) {
        LogUtil.d(
            "BrimeZoModel", "joinBrimeZoWithAccessCode | accessCode=$accessCode linkID=$linkId "
                    + "urlParams=$urlParams isOutEnter=$isOutEnter"
        )

        // The map may hold access_code, link_id and role_id; any one of them is enough for the
        // request to be sent.
        val map = HashMap<String, Any>()
        accessCode?.let { map["access_code"] = it }
        linkId?.let { map["link_id"] = it }
        // role_id comes from the URL key "js", so {js=2} alone makes the map non-empty, and the
        // request proceeds even with no access code or link id.
        if (urlParams != null && urlParams.containsKey("js")) {
            map["role_id"] = urlParams["js"] ?: ""
        }
        // With nothing to send, the user sees a toast and, for out-enter, MeetingSDKApp gets fail
        // state -1008; the view model status is untouched, because STARTING is only posted inside
        // realJoinBrimeZo.
        if (map.isEmpty()) {
            ToastUtil.showCenterToast("会议码或入会码不正确，无法入会")
            if (isOutEnter) {
                MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1008, "会议码或入会码不正确，无法入会")
            }
            LogUtil.e("BrimeZoModel", "thirdShareInfo request params is null")
            return
        }

        realJoinBrimeZo(map, urlParams, isOutEnter)
    }

    /**
     * 调用第三方接口获取会议信息，通过会议ID
     * @param scheduleId 会议 ID
     * @param teamId 团队ID
     * @param whichDayTime 重复会议选择时间
     */
    fun joinWithScheduleId(
        scheduleId: Long,
        teamId: Long,
        whichDayTime: String?
    ) {
        LogUtil.d(
            "BrimeZoModel",
            "joinBrimeZoWithScheduleId | schedule_id=$scheduleId team_id=$teamId "
                    + "which_day_time=$whichDayTime"
        )
        // Schedule-based joins always send schedule_id and team_id; which_day_time is added only
        // when it is given.
        val map = hashMapOf<String, Any>()
        map["schedule_id"] = scheduleId
        map["team_id"] = teamId
        whichDayTime?.let {
            map["which_day_time"] = it
        }

        // No URL params and isOutEnter false mean the client gets the preview page and the default
        // camera, microphone and loudspeaker settings, and MeetingSDKApp is not notified.
        realJoinBrimeZo(map, null, false)
    }

    /**
     * 调用第三方接口获取会议信息，通过 scheduleToken
     * @param scheduleToken 会议 token
     */
    fun joinWithToken(scheduleToken: String) {
        LogUtil.d("BrimeZoModel", "joinBrimeZoWithToken | scheduleToken=$scheduleToken")
        val map = HashMap<String, Any>()
        // Token joins carry only schedule_token and, like schedule joins, use the defaults and
        // fire no out-enter callbacks.
        map["schedule_token"] = scheduleToken

        realJoinBrimeZo(map, null, false)
    }

    /**
     * 上报第三方用户状态
     */
    fun reportUserStatus(
        status: BrimeZoUserStatus,
        joinInfo: BrimeZoJoinInfo,
        callback: ResultNotifyCallback<Boolean>?
    ) {
        // Identifiers from the join info are sent only when non-null; status.code is always
        // included, so the map is never empty.
        val map = HashMap<String, Any>()
        joinInfo.access_code?.let { map["access_code"] = it }
        joinInfo.link_id?.let { map["link_id"] = it }
        joinInfo.third_user_id?.let { map["third_user_id"] = it }
        joinInfo.third_meeting_id?.let { map["third_meeting_id"] = it }
        joinInfo.cydelix_cas_url?.let { map["cydelix_cas_url"] = it }
        map["status"] = status.code

        ThirdCommonUtil.putProvider(map)

        MeetingHttpRequest.Builder()
            .post()
            .api("/api/v3/third/meeting/user/status")
            .setParams(map)
            .setDebugLogEnable(true)
            .tag("BrimeZoModel")
            .addCallback(object : HttpCallback<Any>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.e(
                        "BrimeZoModel",
                        "reportThird meeting User Status error, errorCode $errorCode, " + "errorMsg $errorMsg"
                    )
                    // Failure reports result(false, false) to the optional callback; with a null
                    // callback the outcome is only logged.
                    callback?.result(false, false)
                }
                // Success is decided in onSucceedSource from the raw HttpResponse; its code is
                // logged but not checked before result(true, true) is reported.
                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    super.onSucceedSource(what, httpResponse)
                    LogUtil.i("BrimeZoModel", "reportThird meeting User Status success, code: " + httpResponse.getCode())
                    callback?.result(true, true)
                }
            })
            .build()
            .request()
    }

    /**
     * These helpers are called without a BrimeZoDataModel instance and never touch a view model.
     */
    companion object {

        /**
         * 对会议列表进行排序，将进行中的会议置顶显示；并设置第三方实时状态、会议码及入会码等数据
         */
        fun mergeMeetingStatus(
            meetingList: List<HomePageListBean>?,
            thirdLiveList: List<BrimeZoStatusInfoList.BrimeZoStatusInfo>?
        ): List<HomePageListBean>? {
            // Null or empty input on either side returns meetingList itself, unsorted; a sorted
            // copy is returned only when both lists hold data.
            if (meetingList == null || meetingList.isEmpty() || thirdLiveList == null || thirdLiveList.isEmpty()) {
                return meetingList
            }
            val newMeetingList = ArrayList<HomePageListBean>()
            // The copy is a new list holding the same bean objects, so the updates below also
            // change the beans in the caller's meetingList.
            newMeetingList.addAll(meetingList)
            for (live in thirdLiveList) {
                // Beans are matched by taskId == schedule_id, and only the first match is updated;
                // beans without a live entry keep their previous isProcessing, access_code and
                // link_id.
                val targetArr =
                    newMeetingList.filter { it.taskId == live.schedule_id }
                val target: HomePageListBean? = targetArr.getOrNull(0)
                if (target != null) {
                    // Status 2 marks the meeting as processing; any other status clears the flag.
                    target.isProcessing = live.status == 2
                    target.access_code = live.access_code
                    target.link_id = live.link_id
                }
            }
            //进行中的会议置顶（先按是否进行中排序，再按开始时间排序）
            newMeetingList.sortWith(Comparator<HomePageListBean> { o1, o2 ->
                compareProcessingThenStart(
                    o1, o2
                )
            })
            // Example: A(processing, start 200), B(not processing, start 100) and C(processing,
            // start 150) come out as C, A, B.
            return newMeetingList
        }

        /**
         * 获取加入会议的信息
         * @param linkId 会议链接id
         * @param callback 业务请求回调
         */
        fun getJoinInfoByLinkId(
            linkId: String?,
            callback: HttpCallback<BrimeZoInfo>
        ) {
            // Unlike the instance join methods, this passes the raw response to the caller's
            // callback and produces no view model status or client config.
            val map = hashMapOf<String, Any>()
            linkId?.let {
                map["link_id"] = it
            }
            // A null linkId shows a toast and returns without calling the callback, so the caller
            // is never told the request was not sent.
            if (map.isEmpty()) {
                ToastUtil.showCenterToast("会议码或入会码不正确，无法入会")
                LogUtil.e("BrimeZoModel", "thirdShareInfo request params is null")
                return
            }

            ThirdCommonUtil.putProvider(map)

            LogUtil.i("BrimeZoModel", "getJoinMeetingInfo params = $map")

            MeetingHttpRequest.Builder()
                .get()
                .api("/api/v3/third/meeting/join_info")
                .addCallback(callback)
                .setParams(map)
                .setDebugLogEnable(true)
                .tag("BrimeZoModel")
                .build()
                .request()
        }

        /**
         * 获取加入会议的信息
         * @param accessCode 会议访问码
         * @param callback 业务请求回调
         */
        fun getJoinInfoByAccessCode(
            accessCode: String?,
            callback: HttpCallback<BrimeZoInfo>
        ) {
            // Same flow as getJoinInfoByLinkId but keyed by access_code; a null accessCode
            // likewise returns after the toast without invoking the callback.
            val map = HashMap<String, Any>()
            accessCode?.let {
                map["access_code"] = it
            }
            if (map.isEmpty()) {
                ToastUtil.showCenterToast("会议码或入会码不正确，无法入会")
                LogUtil.e("BrimeZoModel", "thirdShareInfo request params is null")
                return
            }

            ThirdCommonUtil.putProvider(map)

            LogUtil.i("BrimeZoModel", "getJoinMeetingInfo params = $map")

            MeetingHttpRequest.Builder()
                .get()
                .api("/api/v3/third/meeting/join_info")
                .addCallback(callback)
                .setParams(map)
                .setDebugLogEnable(true)
                .tag("BrimeZoModel")
                .build()
                .request()
        }

        private fun compareProcessingThenStart(o1: HomePageListBean?, o2: HomePageListBean?): Int {
            // Returns -1 when o1 should sort first, as the sortWith in mergeMeetingStatus expects;
            // a null on either side compares as 0.
            if (o1 == null || o2 == null) {
                return 0
            }
            if (o1.isProcessing && !o2.isProcessing) {
                return -1
            }
            if (!o1.isProcessing && o2.isProcessing) {
                return 1
            }
            // Processing meetings come first, then earlier start times. Equal start times
            // compare equal.
            return if (o1.start < o2.start) {
                -1
            } else if (o1.start > o2.start) {
                1
            } else {
                0
            }
        }

    }


}
