/*
 * Joins a meeting along two parallel paths and reports the outcome. joinMeeting hands the key to
 * JoinService with this view model as the callback, while getMeetingInfo fetches meeting details
 * from the API. A success JoinMeetingResult is posted only once both isMeetingJoinReady and
 * isMeetingInfoReady are true, by whichever path finishes second. A failure on either path posts a
 * failed result and reports to TangInterface.joinMeetingCallback. goInMeeting then opens the
 * meeting screen or waiting room and fires the ENTER_SUCCESS status callbacks, with shared state
 * kept in ConfigService and ServiceManager.
 */
package com.cydelix.join.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.bean.JoinMeetingResult
import com.cydelix.data.MeetingInfoReq
import com.cydelix.join.JoinMeetingStatus
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.ui.VoiceCallActivity
import com.cydelix.meeting.waiting.WaitingRoomActivity
import com.cydelix.meeting.waiting.WaitingRoomJumpActivityHandler
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.ready.vm.ReadyMeetingViewModel
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.LiveHostListener
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.JoinService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.base.IJoinService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.utils.TangLogUtil
import java.net.URLEncoder

class JoinMeetingViewModel : BaseViewModel(), IJoinService.JoinServiceCallback {
    /**
     * Resolved on first use through requireService, which registers a JoinService in
     * ServiceManager if none exists yet.
     */
    private val joinService: JoinService by lazy { requireService<JoinService>() }
    var joinMeetingResult = MutableLiveData<JoinMeetingResult>()
    var meetingInfoResult = MutableLiveData<Boolean>()
    /**
     * Set by onJoinMeetingSucceed and getMeetingInfo respectively; nothing in this class sets
     * either back to false.
     */
    var isMeetingJoinReady = false
    var isMeetingInfoReady = false
    /**
     * Both getters read ConfigService on every access, so they reflect later changes rather than a
     * snapshot.
     */
    val cmdlineBean get () = ConfigService.cmdline
    val meetingReq get () = ConfigService.meetingReq


    override fun onCleared() {
        super.onCleared()
    }

    /**
     * The outcome arrives through onJoinMeetingSucceed or onJoinMeetingFailed, because this view
     * model is passed as the callback.
     */
    fun joinMeeting(joinKey: String?) {
        TangLogUtil.e(" onStartJoinMeeting joinKey=$joinKey", true)
        joinService.joinMeeting(joinKey, this)
    }

    /**
     * Whatever JoinService returns, a cancel failure is then reported, so observers and the SDK
     * callback both see the cancel (the SDK gets 15007); the JoinService result is only passed
     * back to the caller.
     */
    fun cancelMeeting(meetingId: Long): Boolean {
        val cancelMeeting = joinService.cancelMeeting(meetingId)
        onJoinMeetingFailed(0L, JoinMeetingStatus.STATUS_CANCEL_MEETING.code, null)
        return cancelMeeting
    }

    /**
     * join meeting, servers return meeting information
     */
    fun getMeetingInfo() {
        // When ConfigService.cmdline is null nothing is requested, so neither readiness flag nor
        // either LiveData changes.
        ConfigService.cmdline?.let {
            // The language field is Zh-cn only when the app language resource is exactly zh_CN;
            // any other value sends En-us.
            val mMeetingInfoReq = MeetingInfoReq(
                6,
                it.cid,
                it.confId,
                it.huid.toInt(),
                it.userId,
                URLEncoder.encode(meetingReq?.name, "UTF-8"),
                0,
                it.pcode,
                if (ReadyMeetingViewModel.getString(R.string.gnet_app_language) == "zh_CN") "Zh-cn" else "En-us",
                60 * 1000,
                it.live == 1
            )
            quickLaunch<MeetingInfoResp> {
                // The !! throws NullPointerException when the API call returns null instead of a
                // response.
                request { ServiceManager.apiService().getMeetingInfo(mMeetingInfoReq)!! }
                onSuccessRsp {
                    // Only kCode 0 counts as success; any other code is treated as a server
                    // refusal.
                    if (it.kCode == 0) {
                        ConfigService.meetingInfo = it.kData
                        // This must run before the first lookup of a user or stream service,
                        // because requireService reads these class fields only when it first
                        // builds one and never replaces a registered service.
                        if (ConfigService.isTraining()) {
                            ServiceManager.apply {
                                userServiceClz = RoomUserService::class.java
                                streamServiceClz = RoomStreamService::class.java
                            }
                        }
                        // A null kData or any value other than 1 leaves the whiteboard disabled.
                        ConfigService.isWhiteBoardEnabled = it.kData?.isCommentConfigOpen == 1
                        isMeetingInfoReady = true
                        // Unlike joinMeetingResult, this uses setValue, which LiveData only allows
                        // on the main thread.
                        meetingInfoResult.value = true
                        // isMeetingInfoReady was just set, so this effectively checks whether the
                        // join already succeeded; if not, onJoinMeetingSucceed posts the success
                        // later.
                        if (isMeetingInfoReady && isMeetingJoinReady) {
                            joinMeetingResult.postValue(JoinMeetingResult(true))
                        }
                    } else {
                        joinMeetingResult.postValue(JoinMeetingResult(false, it.kCode, it.kMessage))
                        onJoinMeetingCallBack(false, it.kCode, it.kMessage)
                        // confId must be a decimal number, or toLong throws. The join service is
                        // cancelled directly, so the server code above stays the only value that
                        // the join callback and joinMeetingResult get.
                        cmdlineBean?.confId?.let { id-> joinService.cancelMeeting(id.toLong()) }
                    }
                }
                // Observers get -1300 with the exception message, and the conference is then
                // cancelled through cancelMeeting, which reports its own cancel result.
                onException {
                    showToast(it?.message.toString())
                    joinMeetingResult.postValue(JoinMeetingResult(false, -1300, it?.message))
                    onJoinMeetingCallBack(false, 0, "")
                    cmdlineBean?.confId?.let { id-> cancelMeeting(id.toLong()) }
                }
            }
        }
    }

    fun goInMeeting(activity: Activity, openVideo: Boolean, openAudio: Boolean) {
        // Voice-call mode picks VoiceCallActivity and forces the camera off and the microphone on,
        // whatever the caller passed.
        val cls =
            if (ConfigService.isVoiceCallMode()) VoiceCallActivity::class.java else InMeetingActivity::class.java
        var cameraOpen = openVideo
        var voiceOpen = openAudio
        if (ConfigService.isVoiceCallMode()) {
            cameraOpen = false
            voiceOpen = true
        }
        // The adjusted camera and microphone choices are saved with the waiting-room service
        // before any screen is launched.
        val wwRoomService: WaitingRoomService = requireService()
        wwRoomService.saveMeetingParams(cameraOpen, voiceOpen)
        // The handler is kept on WaitingRoomService for whoever later calls onJumpActivity, and it
        // captures cls as chosen now; with live hosting from a cloud event and liveScreen 1, the
        // intent goes to liveHostListener, and nothing starts if that listener is null.
        WaitingRoomService.jumpActivityHandler = object : WaitingRoomJumpActivityHandler {
            override fun onJumpActivity(context: Context, intent: Intent) {
                if (ConfigService.isLiveFromCloudEvent() && ConfigService.extraInfo?.liveScreen == 1){
                    val lHandler: LiveHostListener? = TangInterface.liveHostListener
                    lHandler?.onLiveHostJump(context, intent)
                }else{
                    intent.setClass(context,cls)
                    context.startActivity(intent)
                }
            }
        }
        // This returns the same instance as the lookup above, since requireService creates a
        // service only when serviceMap has none.
        val waitingRoomService: WaitingRoomService = requireService()
        if (waitingRoomService.needJoinWaitingRoom()) {
            WaitingRoomActivity.launch(activity)
        } else {
            // Without a waiting room, the same live-host rule applies directly, and the extras
            // isVoiceOpen and cameraOpen carry the adjusted values.
            if (ConfigService.isLiveFromCloudEvent() && ConfigService.extraInfo?.liveScreen == 1){
                val lHandler: LiveHostListener? = TangInterface.liveHostListener
                var intent = Intent()
                intent.putExtra("isVoiceOpen", voiceOpen)
                intent.putExtra("cameraOpen", cameraOpen)
                lHandler?.onLiveHostJump(activity, intent)
            }else{
                val intent= Intent(activity,cls)
                intent.putExtra("isVoiceOpen", voiceOpen)
                intent.putExtra("cameraOpen", cameraOpen)
                activity.startActivity(intent)
            }

        }


        LogUtil.e("JoinMeeting", "join meeting - jump activity!!")

        // callback meetingStatus
        val resp = BaseResp<String>()
        // The conference title is attached as data only when meeting info supplied one.
        if (ConfigService.meetingInfo?.conferenceTitle != null) {
            resp.setReturn(true, 0, "", ConfigService.meetingInfo?.conferenceTitle)
        } else {
            resp.setReturn(true, 0, "")
        }
        TangInterface.joinMeetingCallback?.onCallback(resp)
        val resp2 =
            BaseResp<TangInterface.MeetingStatus>()
        resp2.setReturn(true,0,"",TangInterface.MeetingStatus.ENTER_SUCCESS)
        TangInterface.mMeetingStatusCallbacks.forEach {
            it.onCallback(resp2)
        }
        // A missing cmdline yields empty strings for both ids.
        val meetingId: String = ConfigService.cmdline?.confId ?: ""
        val userId: String = ConfigService.cmdline?.userId ?: ""
        TangInterface.mMeetingStatusInfoCallbacks.forEach {
            it.onMeetingStatusChanged(TangInterface.MeetingStatus.ENTER_SUCCESS,meetingId,userId)
        }
        // V2 listeners also receive thirdNTInfo from the meeting request, which is null when
        // meetingReq is.
        TangInterface.mMeetingStatusInfoV2Callbacks.forEach {
            it.onMeetingStatusChanged(
                TangInterface.MeetingStatus.ENTER_SUCCESS, meetingId, userId,ConfigService.meetingReq?.thirdNTInfo)
        }
    }

    /**
     * A non-null ConfigService.videoConferenceMode overrides the cmdline value, and mode 1 forces
     * the camera on; for example, a null config with cmdline 1 returns true, while config 0
     * returns false even if cmdline is 1.
     */
    fun mustOpenCamera(): Boolean {
        ConfigService.apply {
            if (videoConferenceMode == null) {
                cmdline?.let {
                    if (it.videoConferenceMode == 1) {
                        return true
                    }
                }
            } else {
                if (videoConferenceMode == 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Video disabled in audioVideoSetting forces close first; otherwise the same precedence as
     * mustOpenCamera applies with mode 0 meaning closed, and a null cmdline with a null config
     * mode returns false.
     */
    fun mustCloseCamera(): Boolean {
        ConfigService.audioVideoSetting.apply {
            if (!enableVideo()){
                return true
            }else {
                return if (ConfigService.videoConferenceMode == null) {
                    if (ConfigService.cmdline?.videoConferenceMode == 0) {
                        return true
                    }
                    false
                } else {
                    if (ConfigService.videoConferenceMode == 0) {
                        return true
                    }
                    false
                }
            }
        }
    }

    fun isMuteBySelf(isMuteBySelf: Boolean) {
        // Stored in ConfigService so later screens can read the user's own mute choice.
        ConfigService.isMuteSelf = isMuteBySelf
    }

    /**
     * Reports only to the SDK join callback and leaves joinMeetingResult unchanged.
     */
    fun onJoinMeetingCallBack(isSuccess: Boolean, uErrCode: Int, pErrMsg: String?) {
        val resp = BaseResp<String>()
        resp.setReturn(isSuccess,uErrCode,pErrMsg)
        TangInterface.joinMeetingCallback?.onCallback(resp)
    }

    /**
     * Whichever of this method and the success branch of getMeetingInfo runs second posts the
     * success result.
     */
    override fun onJoinMeetingSucceed(meetingId: Long) {
        TangLogUtil.e("onJoinMeetingSucceed meetingId=$meetingId", true)
        isMeetingJoinReady = true
        if (isMeetingInfoReady) {
            joinMeetingResult.postValue(JoinMeetingResult(true))
        }
    }

    /**
     * Observers always get the raw code, while the SDK callback gets a localized message; for
     * example, errCode 50715 maps to the e50715 text, and cancel is reported as 15007 rather than
     * its own code.
     */
    override fun onJoinMeetingFailed(meetingID: Long, errCode: Long, errMsg: String?) {
        TangLogUtil.e("onJoinMeetingFailed uMeetingID=$meetingID\tuErrCode=$errCode\tpErrMsg=$errMsg", true)
        joinMeetingResult.postValue(JoinMeetingResult(false, errCode.toInt(), errMsg))
        val resp = BaseResp<String>()
        when (errCode) {
            JoinMeetingStatus.STATUS_CANCEL_MEETING.code->{
                resp.setReturn(false,15007,getString(R.string.gnet_meeting_joining_cancel))
            }
            JoinMeetingStatus.STATUS_GET_USER_INFO_FAILED.code->{
                resp.setReturn(false,errCode.toInt(),getString(R.string.gnet_meeting_get_userinfo_failed))
            }
            JoinMeetingStatus.STATUS_GET_MEETING_INFO_FAILED.code -> {
                resp.setReturn(false,errCode.toInt(),getString(R.string.gnet_meeting_get_confinfo_failed))
            }
            // Code 40015 and any unlisted code share the network error text.
            40015L->{
                resp.setReturn(false,errCode.toInt(),getString(R.string.gnet_join_network_error))
            }
            50715L ->{
                resp.setReturn(false,errCode.toInt(),getString(R.string.e50715))
            }
            else -> {
                resp.setReturn(false,errCode.toInt(),getString(R.string.gnet_join_network_error))
            }
        }
        TangInterface.joinMeetingCallback?.onCallback(resp)
    }

    companion object {
        /**
         * Uses the application context from TangSdkApp, so it needs no Activity.
         */
        fun getString(idRes: Int): String {
            return context.resources.getString(idRes)
        }
        val context: Context get() = TangSdkApp.appContext
    }
}

// Looks up a service in ServiceManager, creating and registering it on first use.
private inline fun <reified T : Any> requireService(): T {
    val manager = ServiceManager
    // Only a missing entry triggers creation; an existing entry is returned as is.
    if (manager.serviceMap[T::class.java] == null) {
        // User and stream services come from their own factories and are registered under both the
        // base key and the Room key, so either lookup returns the same object; every other type is
        // created through ServiceFactory.
        if (T::class.java != UserService::class.java && T::class.java != RoomUserService::class.java) {
            if (T::class.java != StreamService::class.java && T::class.java != RoomStreamService::class.java) {
                ServiceFactory.createAndRegister(T::class.java, "newInstance(...)", manager.serviceMap, T::class.java)
            } else {
                val service = StreamServiceFactory.create(
                    "ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            }
        } else {
            val service = UserServiceFactory.create(
                "ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
            UserServiceRegistry.register(manager, service, UserService::class.java, service)
                .put(RoomUserService::class.java, service)
        }
    }
    // The cast is checked at runtime because T is reified.
    return manager.serviceMap[T::class.java] as T
}
