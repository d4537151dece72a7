/*
 * Drives one meeting session from the client side: it checks the account's time bill, creates a
 * meeting or joins one by access code and link, then applies the microphone, speaker, audio and
 * camera switches once the room is ready. createMeeting, joinMeeting and reJoinMeeting start HTTP
 * requests whose callbacks store accessCode, link and localUserId on this proxy and copy them into
 * the MeetingSDKApp singleton. postStatus ORs status bits into joinMeetingFlag, and when they add
 * up to 7 a UI-thread task sets the media switches, checks permissions and syncs multi-device
 * holders, then fetches IM room info. Failures set a leave reason on MeetingData, call exitMeeting
 * on the engine and report to the JoinMeetingStatusListener. destroy clears the session flags,
 * drops the engine and cancels the tagged requests.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log

import androidx.core.content.ContextCompat

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.bean.CommonResult
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.DeviceUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MixCreateMeetingBean
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingParams
import cn.norvavio.yun.meetingsdk.bean.meeting.JoinMeetingParams
import cn.norvavio.yun.meetingsdk.bean.meeting.JoinedMeetingInfo
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams
import cn.norvavio.yun.meetingsdk.multidevice.RtcDeviceOfflineTipsManager
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.JoinMeetingStatusListener
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.net.MeetingApiServer

import brimezo.MixCreateMeetingListener
import brimezo.MixCreateMeetingCallback

import java.util.HashMap

/**
 * Description:会议动作请求代理
 */
class MeetingActionProxy : IEnterMeetingProxy {
    private var meetingRtcCtrl: IMeetingRtcCtrl? = null
    private var meetingWSSCtrl: IMeetingWSSCtrl? = null
    private var engine: IMeetingEngine? = null
    private var context: Context? = null
    /**
     * Locally cached switch values such as "microphone", "speaker", "speaker_phone_mode" and
     * "camera", filled by cacheSwitchStatus and copied over the server switchMap by
     * addLocalConfigMap, so cached values win for the same key.
     */
    private var localConfigMap: MutableMap<String, String>? = HashMap()
    private var deviceID: String? = null
    private var createMeetingInfo: CreateMeetingInfo? = null
    private var joinedMeetingInfo: JoinedMeetingInfo? = null
    /**
     * Gates _joinMeetingInner: a join request is only sent once this is true, which setAccessCode,
     * setLink, setShareCastParams-free create responses and the 103 branch arrange.
     */
    private var createdMeeting = false
    private var joinedMeeting = false
    private var accessCode: String? = null
    private var link: MeetingGetInfoResponse.MeetingLink? = null
    private var localUserId: String? = null
    private var meetingUrl: String? = null
    private var processStrategy: MeetingProcessStrategy? = null
    private var shareCastParams: ShareCastParams? = null
    private var timeBillBatchData: TimeBillBatchData? = null
    /**
     * Set by setSwitchConfig after a successful create or join; meetingSwitchConfig only schedules
     * CONFIG_TASK when it is true.
     */
    private var configGetSuccess = false

    /**
     * Bitmask of posted status flags, built by postStatus with OR and reset to 0 once it reaches
     * 7, by resetMeetingStatus and by destroy; for example posts of 1, 2 and 4 in any order give
     * 7.
     */
    @Volatile
    @JvmField
    var joinMeetingFlag = 0

    /**
     * True until the first run of MEETING_INIT_SUCCESS_TASK; while true the media switches come
     * from the server switchMap instead of the current view-model state.
     */
    @Volatile
    private var isFirstSwitchConfig = true
    /**
     * Built once when the object is created; the Runnable reads engine only when it runs, so it
     * uses whatever engine is set at that moment.
     */
    private val CONFIG_TASK = refreshConfig()

    private constructor()

    /**
     * Keeps the collaborators and the caller's config map as given; the device id is only read
     * when AppUtil.getApp() returns a context, otherwise deviceID stays null and later requests
     * send a null device id.
     */
    constructor(
        engine: IMeetingEngine?, meetingRtcCtrl: IMeetingRtcCtrl?,
        meetingWSSCtrl: IMeetingWSSCtrl?, configData: MutableMap<String, String>?
    ) {
        LogUtil.i(TAG, "MeetingActionProxy --> localConfigMap = ${configData ?: "null"}")
        this.engine = engine
        this.meetingRtcCtrl = meetingRtcCtrl
        this.meetingWSSCtrl = meetingWSSCtrl
        this.localConfigMap = configData
        context = AppUtil.getApp()
        if (context != null) {
            deviceID = MeetingSDKApp.getInstance().getDeviceId()
        }
        isFirstSwitchConfig = true
    }

    /**
     * 会议主动请求流程：
     * 1、timeBillBatch
     * 2、createMeeting
     * 3、joinMeeting
     */
    override fun createMeeting() {
        TimeTool.getInstance().mark("MeetingActionProxy -> createMeeting()")
        LogUtil.d(TAG, "createMeeting")
        if (timeBillBatchData != null) {
            handleTimeBillBatch(timeBillBatchData)
        } else {
            getTimeBills(object : NotifyCallback<TimeBillBatchData?> {
                override fun failed(msg: String?) {
                    LogUtil.e(TAG, "createMeeting failed:$msg")
                    handlerHttpFail(msg)
                }

                override fun success(data: TimeBillBatchData?) {
                    handleTimeBillBatch(data)
                }
            })
        }
    }

    /**
     * Thin adapter from the HTTP callback to a NotifyCallback, passing this proxy as the extra
     * argument to postTimeBillBatch; a null callback just drops the result.
     */
    private fun getTimeBills(timeBillBatchDataNotifyCallback: NotifyCallback<TimeBillBatchData?>?) {
        LogUtil.i(TAG, "getTimeBills")
        ApiServer.getInstance().postTimeBillBatch(
            object : HttpCallback<TimeBillBatchData?>() {
                override fun onFailed(requestCode: Int, errorCode: Int, errormsg: String) {
                    super.onFailed(requestCode, errorCode, errormsg)
                    LogUtil.e(TAG, "getTimeBills onError:$errormsg")
                    timeBillBatchDataNotifyCallback?.failed(errormsg)
                }

                override fun onSucceed(requestCode: Int, data: TimeBillBatchData?) {
                    super.onSucceed(requestCode, data)
                    timeBillBatchDataNotifyCallback?.success(data)
                }
            }, this
        )
    }

    /** Rejoins the RTC channel only: asks the server for a fresh RTC token. */
    fun reJoinChannel() {
        meetingWSSCtrl?.sendRequestRtcTokenGet()
    }

    /**
     * Sends a join again without the time-bill check and with the device prompt turned off; it
     * still needs createdMeeting to be true.
     */
    override fun reJoinMeeting() {
        _joinMeetingInner(false)
    }

    /**
     * 被动会议加入请求流程：
     * 1、timeBillBatch
     * 2、joinMeeting
     */
    override fun joinMeeting() {
        TimeTool.getInstance().mark("MeetingActionProxy -> joinMeeting()")
        LogUtil.d(TAG, "joinMeeting")
        if (timeBillBatchData != null && timeBillBatchData?.data != null) {
            getMeetingData().isWhiteUser = timeBillBatchData?.data?.isWhite_user ?: false
            _joinMeetingInner(true)
        } else {
            getTimeBills(object : NotifyCallback<TimeBillBatchData?> {
                override fun failed(msg: String?) {
                    LogUtil.e(TAG, "joinMeeting failed:$msg")
                    handlerHttpFail(msg)
                }

                override fun success(data: TimeBillBatchData?) {
                    data?.apply {
                        if (this.data != null) {
                            timeBillBatchData = this
                            getMeetingData().isWhiteUser = this.data.isWhite_user
                        }
                    }
                    _joinMeetingInner(true)
                }
            })
        }
    }

    /**
     * 设置代理桥接sdk进入主动流程的回调
     */
    override fun setJoinedSuccessCallback(joinMeetingStatusListener: JoinMeetingStatusListener?) {
        this.joinMeetingStatusListener = joinMeetingStatusListener
    }

    /**
     * Returns the proxy to its pre-join state for the switch logic and status bits, so the next
     * MEETING_INIT_SUCCESS_TASK run treats the switches as a first entry again.
     */
    override fun resetMeetingStatus() {
        isFirstSwitchConfig = true
        joinedMeeting = false
        joinMeetingFlag = 0
        engine?.resetData()
    }

    /**
     * Turns the camera on only when this device holds the camera and either no TV device info
     * exists or its cameraDevice is not 1; every other case forces it off. On the first pass the
     * "camera" switchMap entry decides; later it is on when the data helper says open on join and
     * this is not a scan authorization, or when cameraStatus is already 2.
     */
    override fun setCameraSwitchConfig(isScanAuthorize: Boolean) {
        LogUtil.d(
            TAG,
            "setCameraSwitchConfig() called with: isScanAuthorize = [$isScanAuthorize]"
        )
        if (engine == null) {
            return
        }
        if (getMeetingData().isLocalUsedCameraDevice()) {
            if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null
                || MeetingSDKApp.getInstance().getTVDeviceInfo()!!
                    .deviceConfig.cameraDevice != 1
            ) {
                var isOpenCamera: Boolean
                isOpenCamera = if (isFirstSwitchConfig) {
                    isTrue(getMeetingData().switchMap, "camera")
                } else {
                    (DataEngine.dataHelper.isOpenCameraJoinMeeting()
                            && !isScanAuthorize) || engine?.meetingVM?.cameraStatus == 2
                }
                LogUtil.d(TAG, "switchCameraStatus() isOpenCamera = [$isOpenCamera]")
                engine?.switchCameraStatus(isOpenCamera, 0)
                return
            }
        }
        //关视频
        engine?.switchCameraStatus(false, 0)
    }

    /**
     * If audio lives on another device, or the TV device config marks audioDevice as 1, audio is
     * switched off. Otherwise it works out the microphone, speaker and audio switches from the
     * first-entry switchMap or from the current view-model state, where status 2 counts as open.
     */
    override fun setAudioSwitchConfigWithMicAndSpeaker(isAfterGrantedPermission: Boolean) {
        LogUtil.d(
            TAG, "setAudioSwitchConfigWithMicAndSpeaker | " +
                    "isFirstSwitchConfig = $isFirstSwitchConfig, " +
                    "afterGrantedPermission = $isAfterGrantedPermission"
        )
        if (engine == null) {
            return
        }
        if (!getMeetingData().isLocalUsedAudioDevice()
            || (MeetingSDKApp.getInstance().getTVDeviceInfo() != null
                    && MeetingSDKApp.getInstance().getTVDeviceInfo()!!
                .deviceConfig.audioDevice == 1)
        ) {
            LogUtil.d(TAG, "setAudioSwitchConfigWithMicAndSpeaker | audio in other devices")
            engine?.switchAudioStatus(false, 0, false)
        } else {//由自己设备输入
            val isMicroOpen: Boolean = (engine?.meetingVM != null
                    && engine?.meetingVM?.microStatus == 2) // 麦克风开启
            val isSpeakerOpen: Boolean = (engine?.meetingVM != null
                    && engine?.meetingVM?.speakerStatus == 2)
            val isAudioOpen: Boolean = (engine?.meetingVM != null
                    && engine?.meetingVM?.audioStatus == 2)
            var isOpenMicroPhone =
                isTrue(getMeetingData().switchMap, "microphone")
            val isForbidMicro: Boolean =
                getMeetingData().isHostMuteMembersMicroPhone()
            val isMuteMicEnter = DataEngine.dataHelper.isMuteMicEnter()
            LogUtil.d(
                TAG,
                "setAudioSwitchConfigWithMicAndSpeaker | isOpenMicroPhone = " + isOpenMicroPhone
                        + "   isForbidMicro = " +
                        isForbidMicro + "   isMuteMicEnter = " + isMuteMicEnter
            )
            //首次进入会议
            if (isFirstSwitchConfig) {
                if (isMuteMicEnter) {
                    if (isOpenMicroPhone && !isForbidMicro) {
                        ToastUtil.showCenterToast(R.string.meetingsdk_mute_mic_enter_tips)
                    }
                }
                if (isMuteMicEnter || isForbidMicro) {
                    isOpenMicroPhone = false
                }
            } else if (isMicroOpen) { //麦克风已经开启
                // Later passes keep an already open microphone open unless the host mutes members.
                isOpenMicroPhone = !isForbidMicro
            } else if (isAfterGrantedPermission && !isMuteMicEnter && !isForbidMicro) {
                //权限申请后，如果可以开麦就开麦克风
                LogUtil.d(
                    TAG,
                    "afterGrantedPermission, open microPhone? $isOpenMicroPhone"
                )
            } else {
                isOpenMicroPhone = false
            }
            //首次进入会议
            var isOpenSpeak = if (isFirstSwitchConfig) {
                isTrue(getMeetingData().switchMap, "speaker")
            } else {
                isSpeakerOpen
            }
            // Audio is always opened on first entry; on later passes only if audioStatus is
            // already 2.
            val isOpenAudio =
                isFirstSwitchConfig || isAudioOpen
            LogUtil.d(
                TAG,
                "setAudioSwitchConfigWithMicAndSpeaker | " +
                        "isOpenMicroPhone = $isOpenMicroPhone" +
                        " isOpenSpeak = $isOpenSpeak" +
                        " isOpenAudio = $isOpenAudio"
            )
            if (isOpenAudio) {
                // Clears the stored "microphone" and "speaker" key values before switching, so
                // those stored values do not apply on top of the values computed here.
                AppUtil.removeKeyValue("microphone")
                AppUtil.removeKeyValue("speaker")
                engine?.switchAudioStatus(true, 0, false)
                engine?.switchMicroPhoneStatus(
                    isOpenMicroPhone,
                    0,
                    false
                )
                engine?.switchSpeakerStatus(isOpenSpeak, 0)
                // With the speaker closed and route 1 active, moves to route 3; engine is non-null
                // here because of the early return above.
                if (!isOpenSpeak && engine!!.meetingVM.audioRoute == 1) {
                    engine?.switchAudioRoute(3)
                }

                // Default route from the switchMap is applied only on first entry so later passes
                // keep any route the user picked.
                if (isFirstSwitchConfig) {
                    outerConfig2SetSpeakerRoute()
                }
            } else {
                LogUtil.d(
                    TAG,
                    "setAudioSwitchConfigWithMicAndSpeaker | audio to close"
                )
                engine?.switchAudioStatus(false, 0, false)
            }
        }
    }

    /**
     * The strategy is created only on the first call; later calls update meetingUrl but reuse the
     * existing strategy, which keeps the URL it was built with.
     */
    override fun startMeeting(meetingUrl: String) {
        TimeTool.getInstance().mark("MeetingActionProxy -> startMeeting() meetingUrl:$meetingUrl")
        LogUtil.d(TAG, "MeetingActionProxy startMeeting meetingUrl=$meetingUrl")
        this.meetingUrl = meetingUrl
        if (processStrategy == null) {
            processStrategy = MeetingProcessStrategy(meetingUrl, this)
        }
        processStrategy?.startProcess()
    }

    /**
     * Besides clearing state, cancels in-flight requests by tag; the "getImRoomInfo" tag is the
     * one getImRoomInfo passes, so a late IM response is not delivered after teardown.
     */
    override fun destroy() {
        joinMeetingFlag = 0
        isFirstSwitchConfig = true
        createdMeeting = false
        joinedMeeting = false
        joinMeetingStatusListener = null
        context = null
        engine = null
        if (processStrategy != null) {
            processStrategy!!.clear()
            processStrategy = null
        }

        mDataIsLoading = false
        MeetingCommonHttpManager.getInstance().cancelTag("createMeeting")
        MeetingCommonHttpManager.getInstance().cancelTag("toJoinMeeting")
        MeetingCommonHttpManager.getInstance().cancelTag("getImRoomInfo")
    }

    /**
     * Reads the current route, falling back to 3 when engine is null. Then it parses
     * "speaker_phone_mode" with 0 as the default: 1 selects route 3, 2 selects route 1 on phones
     * and route 3 on pads, any other value leaves the route alone.
     */
    private fun outerConfig2SetSpeakerRoute() {
        val curAudioRoute = engine?.run {
            return@run engine?.meetingVM?.audioRoute
        } ?: run {
            LogUtil.d(TAG, "outerConfig2SetSpeakerRoute | engine or meetingVM is null")
            return@run 3
        }
        LogUtil.d(
            TAG,
            "outerConfig2SetSpeakerRoute | switch map = ${getMeetingData().switchMap?.toString() ?: "null"}" +
                    "   curAudioRoute = $curAudioRoute"
        )
        // 如果当前连接蓝牙/有线，不变更默认播放方式
        if (curAudioRoute == 5
            || curAudioRoute == 0
            || curAudioRoute == 2
        ) {
            LogUtil.d(TAG, "outerConfig2SetSpeakerRoute | cur is headset no set")
            return
        }
        if (null != getMeetingData().switchMap) {
            val speakerPhoneMode: Int = CommonUtil.parseInt(
                getMeetingData().switchMap.get("speaker_phone_mode"), 0
            )
            if (speakerPhoneMode == 1) {
                engine?.switchAudioRoute(3)
            } else if (speakerPhoneMode == 2) {
                if (MeetingSDKApp.getInstance().isPad()) {
                    engine?.switchAudioRoute(3)
                } else {
                    engine?.switchAudioRoute(1)
                }
            }
        }
    }

    /**
     * Returns the task that pushes the join-reminder and beauty settings to the engine with fixed
     * beauty options (normal contrast, 0.1 for the three levels); with a null engine nothing is
     * pushed and the speaking-show config is not saved.
     */
    private fun refreshConfig(): Runnable {
        return Runnable {
            val isJoinTipShow = MeetingConfigManager.getInstance()
                .getJoinRemindConfig()
            val isBeauty = MeetingConfigManager.getInstance()
                .getBeautyConfig()
            LogUtil.d(TAG, "config joinTipShow = $isJoinTipShow   beauty = $isBeauty")
            val options = KSRTCBeautyOptions(
                KSRTCBeautyOptions.ContrastLevel.LIGHTENING_CONTRAST_NORMAL, 0.1f, 0.1f,
                0.1f
            )
            engine?.let {
                it.settingItemChanged(
                    "userJoinTips", isJoinTipShow,
                    null
                )
                it.settingItemChanged(
                    "beauty",
                    isBeauty, options
                )
                MeetingConfigManager.getInstance().saveSpeakingShowConfig("off")
            }
        }
    }

    /**
     * Runs on the UI thread once all status bits are in. Audio and camera switches are set before
     * the permission check, so a denied permission then overrides the status the switches set; the
     * listener gets the first-entry value before it is cleared.
     */
    private val MEETING_INIT_SUCCESS_TASK: Runnable = object : Runnable {
        @SuppressLint("WrongConstant")
        override fun run() {
            if (engine == null) {
                return
            }
            Log.d(TAG, "begin init meeting media config")
            setAudioSwitchConfigWithMicAndSpeaker(false)
            setCameraSwitchConfig(false)
            checkPermissionAndUpdateStatus() // 检查权限，显示对应提示
            refreshMultiDevices()
            joinMeetingStatusListener?.mediaSwitchConfigCompleted(isFirstSwitchConfig)
            isFirstSwitchConfig = false
        }
    }

    /**
     * Synchronized so concurrent posts cannot lose bits in the OR below. Flag 4 turns on volume
     * indication and flag 1 copies the room id from the meeting info into the singleton and
     * MeetingData before the bit is merged.
     */
    @Synchronized
    override fun postStatus(flag: Int) {
        LogUtil.e(TAG, "flag = $flag")
        if (flag == 4) {
            if (engine != null && meetingRtcCtrl != null
            ) {
                //接下来可以收到了音量变化了
                meetingRtcCtrl!!.enableAudioVolumeIndication(true)
            }
        } else if (flag == 1 && getMeetingData() != null) {
            val meetingInfoSimp: MeetingInfoBus.MeetingInfo? = getMeetingData()
                .getMeetingInfoSimp()
            if (meetingInfoSimp != null) {
                MeetingSDKApp.getInstance().setRoomId(meetingInfoSimp.roomId)
                getMeetingData().roomId = meetingInfoSimp.roomId
            }
        }
        joinMeetingFlag = joinMeetingFlag or flag
        meetingAudioCameraSwitch()
    }

    /**
     * 三个状态位都到齐后，初始化媒体开关
     */
    private fun meetingAudioCameraSwitch() {
        if (joinMeetingFlag == 7) {
            ThreadManager.getInstance().runOnUi(MEETING_INIT_SUCCESS_TASK)
            if (FunctionConfigManager.instance.isFuncAvailable(20)) {
                LogUtil.d(
                    TAG,
                    "meetingAudioCameraSwitch | FunctionConfigManager.getInstance().isFuncAvailable(FUNCTION_CHAT) true"
                )
                getImRoomInfo()
            } else {
                LogUtil.d(
                    TAG,
                    "meetingAudioCameraSwitch | FunctionConfigManager.getInstance().isFuncAvailable(FUNCTION_CHAT) false"
                )
            }
            joinMeetingFlag = 0
        }
    }

    /**
     * True while an IM room info request is in flight; cleared on success, on every failure path
     * and by destroy, so one failed request does not block retries.
     */
    private var mDataIsLoading = false

    //获取IM TOKEN
    private fun getImRoomInfo() {
        LogUtil.i(TAG, "getIMData")
        if (engine!!.meetingVM.imRoomInfo != null) {
            LogUtil.e(TAG, "im Token info is loaded, no handle")
            return
        }
        if (mDataIsLoading) {
            LogUtil.e(TAG, "im Token info is loading, no handle")
            return
        }
        mDataIsLoading = true
        ApiServer.getInstance().getIMRoomInfoToken(object : HttpCallback<IMRoomInfoBean?>() {
            override fun onFailed(requestCode: Int, errorCode: Int, errormsg: String) {
                super.onFailed(requestCode, errorCode, errormsg)
                mDataIsLoading = false
                LogUtil.e(TAG, "getIMRoomInfoToken：$errormsg")
            }

            override fun onSucceed(requestCode: Int, data: IMRoomInfoBean?) {
                super.onSucceed(requestCode, data)
                if (data == null) {
                    onFailed(requestCode, -1, "response is null")
                    return
                }
                data.appKey = data.ak
                if (TextUtils.isEmpty(data.appKey)) {
                    onFailed(requestCode, -1, "appKey is empty")
                    return
                }
                if (engine != null && engine!!.meetingVM != null) {
                    engine!!.meetingVM.postImRoomInfo(data)
                }
                mDataIsLoading = false
            }
        }, "getImRoomInfo")
    }

    /**
     * Setting an access code marks the meeting as created so _joinMeetingInner will send a
     * request.
     */
    fun setAccessCode(accessCode: String?) {
        LogUtil.d(TAG, "setAccessCode | from=${this.accessCode} to=$accessCode")
        this.accessCode = accessCode
        createdMeeting = true
    }

    /**
     * Wraps the id in a new MeetingLink even when linkId is null, and marks the meeting as
     * created.
     */
    fun setLink(linkId: String?) {
        LogUtil.d(TAG, "setLink | linkId=$linkId currentAccessCode=$accessCode")
        link = MeetingGetInfoResponse.MeetingLink(linkId)
        createdMeeting = true
    }

    fun setTimeBillBatchData(data: TimeBillBatchData?) {
        timeBillBatchData = data
    }

    /**
     * Only fills accessCode and link when they are not set yet, so values from setAccessCode or
     * setLink take precedence over the share-cast values.
     */
    fun setShareCastParams(params: ShareCastParams?) {
        shareCastParams = params
        if (params != null) {
            if (accessCode == null && params.getAccessCode() != null) {
                accessCode = params.getAccessCode()
                LogUtil.d(TAG, "setShareCastParams | extracted accessCode=$accessCode")
            } else {
                LogUtil.d(
                    TAG,
                    "setShareCastParams | accessCode already set=$accessCode, shareCastParams.accessCode=${params.getAccessCode()}"
                )
            }
            if (link == null && params.getLinkId() != null) {
                link = MeetingGetInfoResponse.MeetingLink(params.getLinkId())
                LogUtil.d(TAG, "setShareCastParams | extracted linkId=${params.getLinkId()}")
            }
        }
    }

    /**
     * No-op when the server switchMap is missing or the cache is null or empty; otherwise each
     * cached key overwrites the server entry, for example a cached "camera" = "0" replaces a
     * server "1".
     */
    private fun addLocalConfigMap() {
        LogUtil.d(TAG, "addLocalConfigMap | localConfigMap = ${localConfigMap ?: ""}")
        if (getMeetingData().switchMap == null || localConfigMap == null ||
            localConfigMap!!.size == 0
        ) {
            return
        }
        for (key in localConfigMap!!.keys) {
            getMeetingData().switchMap.put(key, localConfigMap!![key])
        }
    }

    /**
     * For each permission, granted means the status is set to 1 unless it is already 1 or 2, and
     * the engine is told true; denied means the engine is told false and the status is set to 4.
     * The first argument of notifyCheckPermissionResult is 2 for the camera and 1 for the
     * microphone.
     */
    private fun checkPermissionAndUpdateStatus() {
        LogUtil.d(TAG, "checkPermissionAndUpdateStatus() called")
        if (engine == null || getMeetingData() == null || engine?.activity == null) return
        //先判断权限，如果拒绝，则进入会议之后直接无权限
        var cameraStatus = engine!!.meetingVM.cameraStatus
        if (ContextCompat.checkSelfPermission(
                engine!!.activity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (cameraStatus != 2 && cameraStatus != 1) {
                engine?.updateLocalCameraStatus(1, 0)
            }
            engine!!.notifyCheckPermissionResult(2, true)
        } else {
            engine!!.notifyCheckPermissionResult(2, false)
            engine!!.updateLocalCameraStatus(4, 0)
        }
        //先判断权限，如果拒绝，则进入会议之后直接无权限
        var microStatus = engine!!.meetingVM.microStatus
        if (ContextCompat.checkSelfPermission(
                engine!!.activity,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (microStatus != 2 && microStatus != 1) {
                engine!!.updateLocalMicPhoneStatus(1, 0)
            }
            engine!!.notifyCheckPermissionResult(1, true)
        } else {
            engine!!.notifyCheckPermissionResult(1, false)
            engine!!.updateLocalMicPhoneStatus(4, 0)
        }
    }

    /**
     * 创建一个实际的会议
     */
    private fun _createMeetingInner() {
        TimeTool.getInstance().mark("MeetingActionProxy -> _createMeetingInner()")
        val isMix = CommonApp.isMix()
        LogUtil.i(TAG, "createMeeting isMix = $isMix")
        // The mix path does not join in its response; it stores the returned access code and link
        // and then goes through joinMeeting, which posts a separate join request.
        if (isMix) {
            MeetingCommonHttpManager.getInstance()
                .post("/api/v3/meeting/mix/create",
                    CreateMeetingParams(deviceID).apply {
                        processStrategy?.let {
                            file = it.buildMeetingFile()
                        }
                        shareCastParams?.let {
                            if (it.isCreateMeeting) {
                                apply_scene = 3
                            }
                        }
                        device_id = deviceID
                        deviceName = DeviceUtil.getDeviceName()
                        supportMultiDevice = true
                    }.toMap(),
                    MixCreateMeetingCallback(object : MixCreateMeetingListener {
                        override fun onSuccess(data: MixCreateMeetingBean?) {
                            LogUtil.d(TAG, "onSuccess | data = ${data ?: "null"}")
                            // data is dereferenced with !!, so a null success body throws inside
                            // the callback instead of reporting a failure.
                            setAccessCode(data!!.access_code)
                            setLink(data.link_id)
                            joinMeeting()
                        }

                        override fun onFail(errorCode: Int, errorMsg: String?) {
                            LogUtil.e(TAG, errorMsg)
                            createdMeeting = false
                            handlerHttpFail(errorMsg)
                        }
                    }, null, 0), "KMixCreateMeeting", true
                )
        } else {
            val params = CreateMeetingParams(deviceID)
            processStrategy?.let {
                params.file = it.buildMeetingFile()
            }
            shareCastParams?.let {
                if (it.isCreateMeeting) {
                    params.apply_scene = 3
                }
            }
            params.device_id = deviceID
            params.deviceName = DeviceUtil.getDeviceName()
            params.supportMultiDevice = true
            MeetingApiServer.createMeeting(
                params,
                object : HttpCallback<CommonResult<*>>() {
                    override fun onFailed(requestCode: Int, errorCode: Int, errormsg: String?) {
                        super.onFailed(requestCode, errorCode, errormsg)
                        LogUtil.e(TAG, errormsg)
                        createdMeeting = false
                        handlerHttpFail(errormsg)
                    }

                    override fun onSucceed(requestCode: Int, result: CommonResult<*>?) {
                        super.onSucceed(requestCode, result)
                        TimeTool.getInstance()
                            .mark("MeetingActionProxy -> _createMeetingInner() -> onSuccess()")
                        LogUtil.i(TAG, "createMeeting response:" + (result?.code ?: "null"))
                        // A null result only notifies the listener; unlike the other failure paths
                        // it does not set a leave reason or exit the engine.
                        if (result == null) {
                            joinMeetingStatusListener?.failed(-1, "result == null")
                            return
                        }
                        // Code 0 counts as a join only when the payload is a CreateMeetingInfo
                        // with a non-empty access code; otherwise it exits with 65535. On success
                        // the create response already makes this device a member, so no separate
                        // join request is sent.
                        if (result.code == 0) {
                            if (!(result.data is CreateMeetingInfo)
                                || TextUtils.isEmpty((result.data as CreateMeetingInfo).accessCode)
                            ) {
                                handleMeetingErrorExit(65535)
                                return
                            }
                            createMeetingInfo = result.data as CreateMeetingInfo?
                            Log.d(TAG, "createMeetingInfo = $createMeetingInfo")
                            createMeetingInfo?.let {
                                link = it.link
                                createdMeeting = true
                                joinedMeeting = true
                                localUserId = it.userId
                                accessCode = it.accessCode
                                joinMeetingStatusListener?.joinMeetingSuccess(createMeetingInfo)
                                engine?.setMeetingLeaveViewVisible(false)
                            }
                            setSwitchConfig()
                            initMeetingSdkData()
                        } else if (result.code == 103) {//会议已存在，提示结束会议，离开会议
                            // The existing meeting's code and link are stored and createdMeeting
                            // is set before exiting, and the exist view then gets the creator name
                            // joined with the localized suffix and that access code.
                            if (result.data is MeetingGetInfoResponse.Meeting) {
                                val meeting = result.data as MeetingGetInfoResponse.Meeting
                                accessCode = meeting.accessCode
                                link = meeting.link
                                createdMeeting = true
                                handleMeetingErrorExit(result.code)
                                val meetingTitle = AppUtil.getString(
                                    cn.norvavio.yun.meetingbase.R.string.meetingbase_and_meeting
                                )
                                val creatorName = meeting.creator.name + meetingTitle
                                engine?.showExistErrorView(creatorName, accessCode)
                            } else {
                                handleMeetingErrorExit(65535)
                            }
                        } else if (result.code == 200) {
                            handleMeetingErrorExit(200)
                            ToastUtil.showCenterToast(
                                AppUtil.getString(
                                    R.string.meetingsdk_text_213946
                                )
                            )
                        } else {
                            handleMeetingErrorExit(result.code)
                        }
                    }
                })
        }
    }

    /**
     * Does nothing until a meeting is marked created. The request always carries the access code,
     * device info, multi-device support and the prompt flag, adds the link id when known, and adds
     * scene and auth code only for a share cast that is not a create.
     */
    private fun _joinMeetingInner(shouldShareDevicePrompt: Boolean) {
        LogUtil.i(
            TAG,
            "joinMeetingInner | createdMeeting=$createdMeeting accessCode=$accessCode linkId=${link?.linkID} shareCastParams=${shareCastParams?.accessCode}"
        )
        if (!createdMeeting) {
            return
        }
        val params = JoinMeetingParams().setAccessCode(accessCode)
            .setDeviceID(deviceID)
            .setDeviceName(DeviceUtil.getDeviceName())
            .setSupportMultiDevice(true)
            .setShouldDevicePrompt(shouldShareDevicePrompt)
        // 如果有link_id则添加到请求中
        link?.let {
            params.setLinkID(it.linkID)
        }
        // 如果有共享参数则添加到请求中（换场域）
        if (shareCastParams != null && !shareCastParams!!.isCreateMeeting()) {
            params.setScene(shareCastParams!!.getScene())
            params.setAuthCode(shareCastParams!!.generateAuthCode())
        }
        MeetingApiServer.toJoinMeeting(
            params,
            object : HttpCallback<JoinedMeetingInfo>() {
                override fun onFailed(requestCode: Int, errorCode: Int, errormsg: String?) {
                    super.onFailed(requestCode, errorCode, errormsg)
                    LogUtil.e(
                        TAG,
                        "joinMeeting onError, errorCode : $errorCode, errorMsg : $errormsg"
                    )
                    joinedMeeting = false
                    // If handleMeetingErrorExit throws, the generic HTTP failure handler still
                    // exits the engine and notifies the listener with the message.
                    try {
                        handleMeetingErrorExit(errorCode)
                    } catch (e: Exception) {
                        handlerHttpFail(errormsg)
                    }
                }

                override fun onSucceed(requestCode: Int, response: JoinedMeetingInfo?) {
                    super.onSucceed(requestCode, response)
                    TimeTool.getInstance()
                        .mark("MeetingActionProxy -> _joinMeetingInner() -> onSuccess()")
                    // A response counts as joined only with a non-null access code; the user id,
                    // access code, link and room identifiers from it replace the current values
                    // before config and singleton data are applied.
                    if (response != null && response.accessCode != null) {
                        joinedMeeting = true
                        joinedMeetingInfo = response
                        localUserId = response.userId
                        accessCode = response.accessCode
                        link = response.link

                        MeetingSDKApp.getInstance().setRoomId(response.roomId)
                        MeetingSDKApp.getInstance().setRoomUserId(response.roomUserId)

                        joinMeetingStatusListener?.joinMeetingSuccess(joinedMeetingInfo)
                        engine?.setMeetingLeaveViewVisible(false)
                        setSwitchConfig()
                        initMeetingSdkData()
                        return
                    }
                    // Without an access code the listener is told -1; the engine is exited with
                    // the response's error code only when that code is non-zero.
                    joinMeetingStatusListener?.failed(-1, "response is null")
                    joinedMeeting = false
                    if (response != null && response.errorCode != 0) {
                        handleMeetingErrorExit(response.errorCode)
                    }
                }
            })
    }

    /**
     * Runs after a successful create or join: merges cached switches into the server map, then
     * schedules the config task.
     */
    private fun setSwitchConfig() {
        LogUtil.i(TAG, "setSwitchConfig")
        addLocalConfigMap()
        configGetSuccess = true
        meetingSwitchConfig()
    }

    /**
     * Receives join success, failures and the media-switch-completed signal; set through
     * setJoinedSuccessCallback and cleared by destroy.
     */
    private var joinMeetingStatusListener: JoinMeetingStatusListener? = null

    /**
     * 初始化全局单例中的会议数据
     */
    private fun initMeetingSdkData() {
        MeetingSDKApp.getInstance().setAccessCode(accessCode)
        if (link != null) {
            MeetingSDKApp.getInstance().setMeetingUrl("https://meeting.example/meeting/s/" + link!!.linkID)
            MeetingSDKApp.getInstance().setLinkId(link!!.linkID)
        }
        MeetingSDKApp.getInstance().setLocalUserId(localUserId)
    }

    /**
     * 会议相关接口失败受理方法
     *
     * @param errormsg  错误信息
     */
    private fun handlerHttpFail(errormsg: String?) {
        LogUtil.e(TAG, errormsg)
        if (isDomainCantConnect(errormsg)) {
            getMeetingData().setLeaveMeetingReason(65531)
        } else {
            getMeetingData().setLeaveMeetingReason(65535)
        }
        engine?.exitMeeting()
        joinMeetingStatusListener?.failed(-1, errormsg)
    }

    /**
     * Needs both a server switchMap and configGetSuccess before posting CONFIG_TASK to the UI
     * thread.
     */
    private fun meetingSwitchConfig() {
        if (getMeetingData().switchMap == null) {
            return
        }
        if (configGetSuccess) {
            ThreadManager.getInstance().runOnUi(CONFIG_TASK)
        }
    }

    /**
     * Only on first entry, checks the audio and camera permissions with request codes 301 and 302
     * and toasts for each one that is missing.
     */
    private fun toastNoPermission() {
        if (isFirstSwitchConfig) {
            val audioPermission = engine!!.checkSelfPermission(
                Manifest.permission.RECORD_AUDIO,
                301,
                false
            )
            if (!audioPermission) {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_6a730b))
            }
            val cameraPermission = engine!!.checkSelfPermission(
                Manifest.permission.CAMERA,
                302,
                false
            )
            if (!cameraPermission) {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_66ece3))
            }
        }
    }

    /**
     * Caches the bill, then decides: null or dataless bills exit with 200 when the message
     * contains "UserNotLogin", otherwise 65535. White-listed users create directly. Others need
     * thresholds and a balance; a free duration of 0 or less exits with 701, a positive one
     * creates. Missing thresholds or balance exit with 65535 and a toast.
     */
    private fun handleTimeBillBatch(timeBillBatchData: TimeBillBatchData?) {
        this.timeBillBatchData = timeBillBatchData
        if (timeBillBatchData == null || timeBillBatchData.getData() == null) {
            if (timeBillBatchData != null && this.isUserNotLogin(timeBillBatchData.getMsg())) {
                this.handleMeetingErrorExit(200)
                return
            } else {
                this.handleMeetingErrorExit(65535)
                return
            }
        }
        this.getMeetingData().isWhiteUser = timeBillBatchData.getData().isWhite_user()
        if (timeBillBatchData.getData().isWhite_user()) {
            this._createMeetingInner()
        } else {
            val thresholds = timeBillBatchData.getData().getThresholds()
            val balance = timeBillBatchData.getData().getDuration_balance()
            if (thresholds != null && balance != null) {
                if (balance.getDuration_free() <= 0) {
                    this.handleMeetingErrorExit(701)
                } else {
                    this._createMeetingInner()
                }
            } else {
                this.handleMeetingErrorExit(65535)
                ToastUtil.showCenterToast(
                    AppUtil.getString(
                        R.string.meetingsdk_text_0d0271
                    )
                )
            }
        }
    }

    /**
     * The leave reason and exitMeeting only apply while engine is set, but the listener, if any,
     * is always told the code with the generic failure text.
     */
    private fun handleMeetingErrorExit(errorCode: Int) {
        if (engine != null) {
            getMeetingData().setLeaveMeetingReason(errorCode)
            engine!!.exitMeeting()
        }
        if (joinMeetingStatusListener != null) {
            joinMeetingStatusListener!!.failed(
                errorCode,
                AppUtil.getString(R.string.meetingsdk_failed)
            )
        }
    }

    /**
     * Matches substrings of the HTTP error text; a null or invalid string returns false.
     */
    private fun isDomainCantConnect(errormsg: String?): Boolean {
        if (CommonUtil.isStrValid(errormsg)) {
            if (errormsg!!.contains("No address associated with hostname") || errormsg.contains("Failed to connect to")) {
                return true
            }
            return false
        }
        return false
    }

    /**
     * True only for a present key whose value parses to 1, with 1 passed as the parse fallback;
     * for example "1" gives true, "0" gives false and a missing key gives false.
     */
    private fun isTrue(map: HashMap<String, Any>?, key: String): Boolean {
        return map != null && map.containsKey(key) && CommonUtil.parseInt(map.get(key), 1) == 1
    }

    private fun isUserNotLogin(errormsg: String?): Boolean {
        if (CommonUtil.isStrValid(errormsg)) {
            if (errormsg!!.contains("UserNotLogin")) {
                return true
            }
            return false
        }
        return false
    }

    /**
     * 缓存一下当前的媒体开关设置
     */
    fun cacheSwitchStatus() {
        LogUtil.d(TAG, "localConfigMap cache before = ${localConfigMap ?: ""}")
        var isOpenMicroPhone = false;
        var isOpenSpeak = false;
        var speakerPhoneMode = 0;
        if (getMeetingData().isLocalUsedAudioDevice() && engine!!.meetingVM != null) {
            val audioRoute: Int = engine!!.meetingVM.audioRoute
            if (audioRoute == 3) {
                speakerPhoneMode = 1
            } else if (audioRoute == 1) {
                speakerPhoneMode = 2
            }
            isOpenMicroPhone = (engine!!.meetingVM.microStatus == 2); // 麦克风开启
            isOpenSpeak = (engine!!.meetingVM.speakerStatus == 2); // 扬声器开启
            localConfigMap?.run {
                put("microphone", if (isOpenMicroPhone) "1" else "0")
                put("speaker", if (isOpenSpeak) "1" else "0")
                put("speaker_phone_mode", "$speakerPhoneMode")
            }
        }

        var isOpenCamera = false;
        if (getMeetingData().isLocalUsedCameraDevice() && engine!!.meetingVM != null) {
            isOpenCamera = engine!!.meetingVM.cameraStatus == 2
            localConfigMap?.run {
                put("camera", if (isOpenCamera) "1" else "0")
            }
        }
        LogUtil.d(TAG, "localConfigMap cache after = ${localConfigMap ?: ""}")
    }

    /**
     * With no engine this returns a new empty MeetingData, so callers need no null check but
     * anything written to it is not kept.
     */
    private fun getMeetingData(): MeetingData {
        return engine?.let { return it.getMeetingData() } ?: run { return MeetingData() }
    }

    /**
     * The offline-tips manager is created and given the engine here without being stored by this
     * proxy.
     */
    private fun refreshMultiDevices() {
        refreshLocalMultiAudioDevices()
        refreshLocalMultiCameraDevices()
        RtcDeviceOfflineTipsManager().setEngine(engine)
    }

    /**
     * Syncs the view model's audio holder with MeetingData's local audio user, calling
     * setAudioDevice when the device ids match but the user ids differ. When another device holds
     * audio, its audio, microphone and speaker states are mirrored into the local status with
     * source 1.
     */
    private fun refreshLocalMultiAudioDevices() {
        if (engine != null) {
            val currDevice: MeetingUserBean? = getMeetingData().getLocalAudioUser()
            if (engine!!.meetingVM.audioUser != currDevice) {
                engine!!.meetingVM.setAudioUser(currDevice)
                if (engine!!.meetingVM.audioUser != null && currDevice != null && TextUtils.equals(
                        engine!!.meetingVM
                            .audioUser!!.deviceId, currDevice.deviceId
                    ) && !TextUtils.equals(
                        engine!!.meetingVM
                            .audioUser!!.userId, currDevice.userId
                    )
                ) {
                    engine!!.setAudioDevice(currDevice.userId)
                }
            }
            if (engine!!.meetingVM.audioUser != null && !engine!!.meetingData.isLocalUsedAudioDevice) {
                //设置UI麦克风，扬声器和语音，用于控制在当前设备上声音的录制和播放
                val finalCurrDevice = engine!!.meetingVM.audioUser
                if (engine!!.meetingVM.audioStatus != finalCurrDevice!!.audioState) {
                    engine!!.updateLocalAudioStatus(finalCurrDevice!!.audioState, 1)
                }
                if (engine!!.meetingVM.microStatus != finalCurrDevice!!.micState) {
                    engine!!.updateLocalMicPhoneStatus(finalCurrDevice!!.micState, 1)
                }
                if (engine!!.meetingVM.speakerStatus != finalCurrDevice!!.speakerState) {
                    engine!!.updateLocalSpeakerStatus(finalCurrDevice!!.speakerState, 1)
                }
            }
        }
    }

    /**
     * Same sync as the audio method for the camera holder: updates the view model's camera user,
     * calls setCameraDevice on a device match with a different user, and mirrors the remote
     * holder's camera state with source 1.
     */
    private fun refreshLocalMultiCameraDevices() {
        if (engine != null) {
            val currDevice: MeetingUserBean? = getMeetingData().getLocalCameraUser()
            if (engine!!.meetingVM.cameraUser != currDevice) {
                engine!!.meetingVM.setCameraUser(currDevice)
                if (engine!!.meetingVM.cameraUser != null && currDevice != null && TextUtils.equals(
                        engine!!.meetingVM
                            .cameraUser!!.deviceId, currDevice.deviceId
                    ) && !TextUtils.equals(
                        engine!!.meetingVM
                            .cameraUser!!.userId, currDevice.userId
                    )
                ) {
                    engine!!.setCameraDevice(currDevice.userId)
                }
            }
            if (engine!!.meetingVM.cameraUser != null && !engine!!.meetingData.isLocalUsedCameraDevice) {
                //设置UI摄像头的状态，用于控制在当前设备上视频的录制和播放
                val finalCurrDevice = engine!!.meetingVM.cameraUser
                if (engine!!.meetingVM.cameraStatus != finalCurrDevice!!.cameraState) {
                    engine!!.updateLocalCameraStatus(finalCurrDevice!!.cameraState, 1)
                }
            }
        }
    }

    companion object {
        private const val TAG = "MeetingActionProxy"
    }
}
