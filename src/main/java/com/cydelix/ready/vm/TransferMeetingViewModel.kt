/*
 * Prepares and performs joining a meeting, with results reported through LiveData and the
 * TransferMeetingActivity.failed callback. getConferenceVips and getMeetingInfo build requests
 * from ConfigService.cmdline and store what comes back in ConfigService. joinByUUID asks the
 * server for a join URL and passes it to join. join parses that URL into ConfigService.cmdline and
 * hands it to the JoinService, which answers through the two callbacks at the end of the class.
 * ConfigService is the shared state that these calls read and fill.
 */
package com.cydelix.ready.vm

import android.content.Context
import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.bean.MeetingInfoHandle
import com.cydelix.common.utils.StringUtils
import com.cydelix.data.CmdlineBean
import com.cydelix.data.ConferenceVipsReq
import com.cydelix.data.ConferenceVipsResp
import com.cydelix.data.JoinData
import com.cydelix.data.JoinRequest
import com.cydelix.data.MeetingInfoReq
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.ready.ui.TransferMeetingActivity
import com.cydelix.service.ConfigService
import com.cydelix.service.JoinService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.base.IJoinService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R

class TransferMeetingViewModel : BaseViewModel(), IJoinService.JoinServiceCallback {
    companion object {
        /**
         * The getter reads the application context on every access, so getString resolves through
         * application resources rather than through an activity.
         */
        val context: Context get() = TangSdkApp.appContext
        fun getString(@StringRes idRes: Int): String = context.resources.getString(idRes)
    }

    // 从 ServiceManager 的服务表中取得 JoinService，不存在时先创建并登记
    private val joinService: JoinService by lazy {
        val manager = ServiceManager
        val clz: Class<*> = JoinService::class.java
        if (manager.serviceMap[JoinService::class.java] == null) {
            if (clz != UserService::class.java && clz != RoomUserService::class.java) {
                if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                    ServiceFactory.create(JoinService::class.java, "newInstance(...)", manager.serviceMap, JoinService::class.java)
                } else {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[JoinService::class.java] as JoinService
    }

    /**
     * Only onJoinMeetingSucceed posts true. Every failure path in join, joinByUUID and
     * onJoinMeetingFailed posts false.
     */
    val joinResult = MutableLiveData<Boolean>()
    var meetingInfoHandle = MutableLiveData<MeetingInfoHandle>()

    /**
     * Nothing happens when cmdline is null. The response is not checked for a code, and there is
     * no exception handler here.
     */
    fun getConferenceVips() {
        ConfigService.cmdline?.let { cmdline ->
            val apiReq = ConferenceVipsReq(cmdline.huid.toInt(), cmdline.customerCode)
            quickLaunch<ConferenceVipsResp> {
                request { ServiceManager.apiService().conferenceVips(apiReq)!! }
                onSuccessRsp {
                    Log.d("ZXCVVB", "*********** 100 ${it.kData?.toString()}")
                    // When kData is null, ConfigService.conferenceVipsResp keeps whatever value it
                    // had before.
                    it.kData?.let { conferenceVipsResp ->
                        ConfigService.conferenceVipsResp = conferenceVipsResp
                    }
                }
            }
        }
    }

    /**
     * The language field is "Zh-cn" when the app's gnet_app_language string is exactly "zh_CN",
     * and "En-us" for any other value. When cmdline is null, no request is sent and
     * meetingInfoHandle receives nothing.
     */
    fun getMeetingInfo(name: String) {
        ConfigService.cmdline?.let { cmdline ->
            val apiReq = MeetingInfoReq(
                "6".toInt(),
                cmdline.cid,
                cmdline.confId,
                cmdline.huid.toInt(),
                cmdline.userId,
                name,
                0,
                cmdline.pcode,
                if (getString(R.string.gnet_app_language) == "zh_CN") "Zh-cn" else "En-us",
                60000,
                cmdline.live == 1
            )
            quickLaunch<MeetingInfoResp> {
                request { ServiceManager.apiService().getMeetingInfo(apiReq)!! }
                onSuccessRsp {
                    // A code of 0 counts as success even if kData is null. In that case
                    // meetingInfo becomes null and the whiteboard flag becomes false, because the
                    // comparison with 1 fails.
                    if (it.kCode == 0) {
                        ConfigService.meetingInfo = it.kData
                        ConfigService.isWhiteBoardEnabled = it.kData?.isCommentConfigOpen == 1
                        meetingInfoHandle.postValue(MeetingInfoHandle(true))
                    } else {
                        // The server's nonzero code is forwarded as a Long, and a missing message
                        // becomes an empty string.
                        TransferMeetingActivity.failed.invoke(it.kCode.toLong(), it.kMessage ?: "")
                        meetingInfoHandle.postValue(MeetingInfoHandle(false))
                    }
                }
                // When the throwable or its message is null, toString produces the text "null",
                // and that text is what gets shown and forwarded along with code -1.
                onException {
                    showToast(it?.message.toString())
                    TransferMeetingActivity.failed.invoke(-1, it?.message.toString())
                    meetingInfoHandle.postValue(MeetingInfoHandle(false))
                }
            }
        }
    }

    /**
     * 使用会议链接入会
     */
    fun join(joinUrl: String) {
        if (!StringUtils.isEmpty(joinUrl)) {
            // joinUrl要和ConfigService.cmdline同步。
            ConfigService.cmdline = CmdlineBean.parse(joinUrl)
            // The first access here runs the lazy block. The outcome arrives later through
            // onJoinMeetingSucceed or onJoinMeetingFailed on this instance, and both of those hide
            // the loading indicator.
            joinService.joinMeeting(joinUrl, this)
        } else {
            // An empty URL fails at once with code -1, and the join service is never touched.
            TransferMeetingActivity.failed.invoke(-1, "join url is empty")
            joinResult.postValue(false)
            hideLoading()
        }
    }

    /**
     * 通过会议UUID获取入会链接，再使用该链接入会
     */
    fun joinByUUID(confTitle: String,
                   uuid: String,
                   hostId: Long,
                   hostName: String,
                   joinerId: Long,
                   joinerName: String,
                   isHost: Boolean) {
        // Each path that follows ends in hideLoading, either directly or through join and its
        // callbacks.
        showLoading()
        quickLaunch<JoinData> {
            request {
                // The waiting-room setting is sent only when meetingReq exists and is in voice
                // call mode. Otherwise the config carries null for it.
                val config = JoinRequest.Config(confTitle, ConfigService.meetingReq?.run { if (this.isVoiceCallMode) this else null }?.effectiveUseWaitingRoom())
                // The role value is 1 for a host and 0 otherwise. The id is the decimal text of
                // joinerId, so 42 becomes "42".
                val user = JoinRequest.User(if (isHost) 1 else 0).apply {
                    id = "$joinerId"
                    name = joinerName
                }
                ServiceManager.apiService().joinByUUID(JoinRequest(uuid, hostId, isHost).apply {
                    this.config = config
                    this.user = user
                })
            }
            onSuccessRsp {
                if (it.kCode == 0) {
                    // A missing joinurl becomes an empty string, so join reports "join url is
                    // empty" with code -1.
                    join(it.kData?.joinurl ?: "")
                } else {
                    TransferMeetingActivity.failed.invoke(it.kCode.toLong(), it.kMessage ?: "")
                    joinResult.postValue(false)
                    hideLoading()
                }
            }
            onException {
                showToast(it?.message.toString())
                TransferMeetingActivity.failed.invoke(-1, it?.message.toString())
                joinResult.postValue(false)
                hideLoading()
            }
        }
    }

    override fun onJoinMeetingFailed(meetingID: Long, errCode: Long, errMsg: String?) {
        // A null errMsg is forwarded as an empty string, and meetingID is not used.
        TransferMeetingActivity.failed.invoke(errCode, errMsg.orEmpty())
        joinResult.postValue(false)
        hideLoading()
    }

    override fun onJoinMeetingSucceed(meetingId: Long) {
        joinResult.postValue(true)
        hideLoading()
    }
}
