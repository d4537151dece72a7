/*
 * Runs the join-meeting flow. joinConference blocks overlapping attempts with
 * TangInterface.isEntering and builds a JoinConferenceReq from the MeetingReq. It then posts the
 * request as JSON on a main-thread coroutine to get a join key. On code 0 the key is parsed into
 * ConfigService.cmdline, VIP data is fetched in the background and TangService joins with the key.
 * The failure paths shown end in handleJoinFailed, which reports to the one cached callback and
 * clears isEntering. State is shared through ConfigService, the TangInterface flags, the cached
 * job and the callback.
 */
package com.cydelix.sdk.join

import android.os.Build
import com.sellelor.common.domain.Domain
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.data.CmdlineBean
import com.cydelix.data.ConferenceVipsReq
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.buildJoinExtName
import com.cydelix.data.resolveJoinExtType
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.PreferredVoiceType
import com.cydelix.sdk.SDKConfig
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.callback.MeetingGroupCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.TangHandler
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.IMeeting
import java.net.URLEncoder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Every launch here runs on the main dispatcher. Cancelling this scope's job, as release does,
 * also cancels any coroutine launched afterwards.
 */
object JoinConferenceService:CoroutineScope by CoroutineScope(Dispatchers.Main) {
    private val TAG = "JoinConferenceService"
    private val gson by lazy { Gson() }

    // 缓存加入接口请求协程
    private var joinConfJob:Job? = null
    // 缓存加入回调
    var joinConferenceCallback:JoinConferenceCallback? = null

    /**
     * Needs the cmdline from a received join key. Without one, nothing is cancelled in the SDK,
     * but failure 15007 is still reported. If the SDK cancel fails, the handler is released and
     * the conference is marked as not created.
     */
    private fun cancelMeeting(){
        ConfigService.cmdline?.let {
            val result = TangService.getInstance().cancelMeeting(it.confId.toLong())
            if (result) {
                LogUtil.e(TAG, "cancelMeeting Succeed")
            } else {
                LogUtil.e(TAG, "cancelMeeting fail")
                TangHandler.getInstance().release()
                TangInterface.isConferenceCreated = false
            }
        }
        handleJoinFailed(15007,"")
    }


    /**
     * Runs in the background and does not delay the join. It returns quietly without a cmdline,
     * and a null response or payload keeps the earlier conferenceVipsResp.
     */
    internal fun getConferenceVips() {
        tryLaunch({
            val cmdline = ConfigService.cmdline ?: return@tryLaunch
            val conferenceVipsReq =
                ConferenceVipsReq(cmdline.huid.toInt(), cmdline.customerCode)
            val apiService = ServiceManager.apiService()
            val response = apiService.conferenceVips(conferenceVipsReq)
            val conferenceVipsResp = response?.kData
            if (conferenceVipsResp != null) {
                ConfigService.conferenceVipsResp = conferenceVipsResp
            }
        })
    }

    /**
     * The job is cancelled first, so a pending request stops at its next suspension point instead
     * of going on to join. cancelMeeting then reports 15007 through handleJoinFailed.
     */
    fun cancelJoinConference(){
        joinConfJob?.cancel()
        cancelMeeting()
        TangInterface.isEntering = false
    }

    // isRejoin 为 true 时表示重新入会
    private fun getJoinConferenceReq(conf: MeetingReq, isRejoin:Boolean=false): JoinConferenceReq {
        // Stored first because joinConference reads ConfigService.meetingReq back to parse the
        // cmdline, and tempUserId below depends on it.
        ConfigService.meetingReq = conf
        val req =
            JoinConferenceReq()
        // Dashes are stripped, so "123-456-789" becomes "123456789".
        req.pcode = conf.pcode?.replace("-", "")
        // Identity is blanked for role 1 in a remote room type above zero, or for any
        // cross-regional join. The UUID branch below may overwrite userId again.
        req.userId = if (((conf.remoteVideoConferenceRoomType > 0 && conf.role == 1) || conf.isCrossRegional())) "" else conf.userId
        req.email = if (((conf.remoteVideoConferenceRoomType > 0 && conf.role == 1) || conf.isCrossRegional())) "" else conf.email
        req.name = conf.name
        req.iconUrl = conf.iconUrl
        req.conferenceId = conf.conferenceId
        req.from = conf.from
        req.ucDomain = conf.ucDomain
        req.joinConfType = 0

        // joinConfType becomes 1 only when extraInfo exists and userId parses as a Long that
        // ConfigService reports as a transferred-host meeting. An id like "abc" gives null and
        // keeps 0.
        var isUserMeetingByTansferedHost = false
        if (ConfigService.extraInfo != null) {
            val userId = conf.userId
            if (!userId.isNullOrEmpty()) {
                isUserMeetingByTansferedHost =
                    userId.toLongOrNull()?.let { ConfigService.isUserMeetingByTansferedHost(it) } == true
            }
        }
        if (isUserMeetingByTansferedHost) {
            req.joinConfType = 1
        }
        req.appId = conf.appId
        req.extParma = conf.extParam
        // Because conf was just stored, tempUserId is "" unless conf.isCreateLiveUser is set. In
        // that case the value saved by an earlier successful join is used.
        val meetingReq = ConfigService.meetingReq
        req.tempUserId =
            if (meetingReq != null && !meetingReq.isCreateLiveUser) "" else DataStore.get(
                "tempUserId",
                ""
            )

        // Written back so later readers of the stored MeetingReq see the same id as the request.
        conf.tempUserId = req.tempUserId ?: ""

        // joinConference uses the default false, so joinType2 stays unset on that path.
        if (isRejoin) {
            req.joinType2 = 1
        }
        req.reqFrom = "phoneSDK"
        // 1 when the name-input screen is hidden, 0 when it is shown.
        req.loginStatus = if (!conf.isShowInputName) 1 else 0
        req.clientType = 6 // 6为安卓
        req.clientOsFrom = "android_sdk"
        req.upignore = 1
        req.clientCurrentVersion = SDKConfig.SDK_VERSION
        // 操作系统信息
        req.os_type = "Android"
        req.os_version = "android " + Build.VERSION.RELEASE

        req.jointid = conf.jointid
        req.useWaitingRoom = conf.effectiveUseWaitingRoom()
        req.waitingRoomWhoStay = conf.waitingRoomWhoStay ?: 0

        // 跨域时
        val extName = if (conf.accountCas != null && conf.isCrossRegional()) {
            // When cross-regional with a CAS URL, extName is a JSON object with userId and casUrl.
            // Otherwise it is taken from extParam and may be null.
            JsonObject().apply {
                addProperty("userId", conf.userId)
                addProperty("casUrl", conf.accountCas)
            }.toString()
        } else {
            conf.extParam?.get("extName")
        }
        req.extName = buildJoinExtName(extName, conf.thirdJoinInfo, conf.isCrossRegional())
        req.extType = resolveJoinExtType(conf.extParam?.get("extType"), true)
        req.supportPubRoom = 1
        req.nickName = conf.nickName
        req.customstr = conf.customstr
        // Falls back to 0 when the network type is unknown.
        req.tsRouteType = Domain.networkType ?: 0
        
        // 检测UUID相关参数，如果存在则设置新的JSON格式接口所需参数
        if (!conf.uuid.isNullOrEmpty()) {
            // 设置UUID参数
            req.uuid = conf.uuid
            // 设置JSON格式接口所需的参数
            req.attendeeUserId = conf.userId
            // In the UUID path, userId carries the host id and the attendee's id moves to
            // attendeeUserId. This replaces any blanked value from above.
            req.userId = conf.hostUserId  // 用于JSON格式的userId字段
            req.thirdPartyId = conf.thirdUserId
            req.role = conf.userRole
            // 设置config对象
            req.config = conf.buildUuidConferenceConfig()
            
            // 详细输出关键参数
            LogUtil.i(TAG, "getJoinConferenceReq: UUID入会参数映射 - attendeeUserId=${req.attendeeUserId}, userId(主持人)=${req.userId}, thirdPartyId=${req.thirdPartyId}, role=${req.role}, calExtraInfo.msgAudit=${req.config?.calExtraInfo?.msgAudit}")
        } else {
            LogUtil.i(TAG, "getJoinConferenceReq: 传统pcode入会 - userId(参会人)=${req.userId}")
        }
        return req
    }

    /**
     * A null message becomes "". Clearing isEntering lets the next joinConference be accepted.
     */
    internal fun handleJoinFailed(code:Int, message:String?) {
        joinConferenceCallback?.onJoinFailed(code, message ?: "")
        TangInterface.isEntering = false
    }

    // 使用 Tang SDK 加入会议
    private fun joinWithTangSDK(joinKey:String) {
        LogUtil.i(TAG, "onStartJoinMeeting")
        // Both outcomes arrive through this callback object, and isEntering is cleared on each.
        TangService.getInstance().joinMeeting(joinKey, object : MeetingGroupCallBack() {

            override fun onJoinMeetingFailed(meetingId: Long, code: Long, message: String?) {
                LogUtil.i(
                    TAG,
                    "onJoinMeetingFailed, meetingId=$meetingId, code=$code, message=$message"
                )
                // The SDK's Long code is narrowed to Int for the callback.
                handleJoinFailed(code.toInt(), message)

            }

            override fun onJoinMeetingSucceed(meeting: IMeeting?) {
                LogUtil.i(TAG, "onJoinMeetingSucceed")
                // The flags are set even when meeting is null, but onJoinSuccess is called only
                // for a non-null meeting.
                TangInterface.isEntering = false
                TangInterface.isConferenceCreated = true
                meeting?.let {
                    it.ID()
                    // For audience members, AudioService is registered in serviceMap if absent and
                    // then kept alive.
                    if (ConfigService.isAudience()) {
                        if (ServiceManager.serviceMap[AudioService::class.java] == null) {
                            when (AudioService::class.java as Class<*>) {
                                UserService::class.java, RoomUserService::class.java -> {
                                    val userService = UserServiceFactory.create("ServiceManager", "user clz: ${ServiceManager.userServiceClz}", ServiceManager) as UserService
                                    UserServiceRegistry.register(ServiceManager, userService, UserService::class.java, userService)
                                        .put(RoomUserService::class.java, userService)
                                }

                                StreamService::class.java, RoomStreamService::class.java -> {
                                    val streamService = StreamServiceFactory.create("ServiceManager", "stream clz: ${ServiceManager.streamServiceClz}", ServiceManager) as StreamService
                                    StreamServiceRegistry.register(ServiceManager, streamService, StreamService::class.java, streamService)
                                        .put(RoomStreamService::class.java, streamService)
                                }

                                else -> {
                                    // Registers AudioService so the cast below finds an instance.
                                    ServiceFactory.createAndRegister(AudioService::class.java, "newInstance(...)", ServiceManager.serviceMap, AudioService::class.java)
                                }
                            }
                        }
                        (ServiceManager.serviceMap[AudioService::class.java] as AudioService).keepLive(true)
                    }

                    joinConferenceCallback?.onJoinSuccess()
                }
            }
        })
    }


    /**
     * Host calling stays allowed only if both the key and conf.isShowInvite allow it. For example,
     * key true with invite false gives false, and key false stays false. showChat always takes
     * conf's value.
     */
    private fun parseCmdLine(joinKey: String, conf: MeetingReq) {
        val cmdlineBean = CmdlineBean.parse(joinKey)
        // 以邀请作用结果为准
        if (cmdlineBean.isAllowHostCall) {
            cmdlineBean.isAllowHostCall = conf.isShowInvite
        }
        cmdlineBean.showChat = conf.isShowChat
        ConfigService.cmdline = cmdlineBean

    }

    /**
     * Cancels the whole scope, not just joinConfJob.
     */
    private fun release() {
        cancel()
        TangInterface.isEntering = false
    }

    fun joinConference(meetingReq: MeetingReq, callback: JoinConferenceCallback?) {
        TangInterface.isQuitBefore = false
        // A second call during an attempt is rejected with -1 on its own callback and does not
        // replace the stored one.
        if (TangInterface.isEntering) {
            callback?.onJoinFailed(-1, "join meeting is processing, please wait")
            return
        }
        TangInterface.isEntering = true
        joinConferenceCallback = callback
        // Caller values are overridden before the request is built, so req.appId is always 6.
        meetingReq.preferredVoiceType = PreferredVoiceType.VOIP

        meetingReq.appId = 6

        val req = this@JoinConferenceService.getJoinConferenceReq(meetingReq)

        // Any earlier request is cancelled before the new one starts.
        joinConfJob?.cancel()
        joinConfJob = launch {
            try {
                var gjson = ""
                // Encoded inside the coroutine after the request is built; for example, "A B"
                // becomes "A+B".
                req.name = URLEncoder.encode(meetingReq.name, "UTF-8")
                // Without HTML escaping, characters such as &, = and < stay literal in the JSON.
                gjson = gson.newBuilder().disableHtmlEscaping().create().toJson(req)
                if (gjson.isNotEmpty()) {
                    val body = gjson.toRequestBody("application/json".toMediaType())
                    val resp = JoinKeyApiSelector.requestJoinKeyByUuidOrNormal(req, body)
                    if (resp.isSuccess()) {
                        // Success needs both isSuccess() and kCode 0. A successful response with
                        // code 5 reports failure code 5.
                        when (resp.kCode) {
                            0 -> {
                                ConfigService.meetingReq?.let {
                                    // If the stored MeetingReq is null, the cmdline is not parsed,
                                    // but the join still goes ahead with the key.
                                    parseCmdLine(resp.kData.toString(), it)
                                    ConfigService.cmdlineString = resp.kData.toString()
                                }
                                // Saved for the next join, where isCreateLiveUser reuses it as
                                // tempUserId.
                                DataStore.put("tempUserId", ConfigService.cmdline?.userId ?: "")
                                getConferenceVips()
                                BizService.initData(null, null, null) // no meeting template on this path
                                withContext(Dispatchers.Main) {
                                    joinWithTangSDK(resp.kData.toString())
                                }
                            }

                            else -> {
                                handleJoinFailed(resp.kCode,resp.kMessage.toString())
                            }
                        }
                    } else {
                        handleJoinFailed(resp.kCode, resp.kMessage.toString())
                    }
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown, so cancelJoinConference does not also produce a -1
                // failure; cancelMeeting has already reported 15007.
                if (e is CancellationException) throw e
                e.printStackTrace()
                handleJoinFailed(-1, e.message)
            }
        }
    }

}
