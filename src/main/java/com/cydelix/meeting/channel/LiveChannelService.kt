/*
 * Manages which channel a meeting shows: its own channel (CHANNEL_MY) or a rebroadcast of the
 * parent conference (CHANNEL_PARENT), played over RTMP either as a live stream or as recorded
 * slices. The selected channel is stored as ChannelInfo JSON in meeting config item 135.
 * changeToChannel writes that item, then either tears playback down through changeToChannelMy or
 * starts RTMP play and a type 8 desktop share through changeToChannel2; getCurrentChannelInfo
 * reads the item back for every later decision. Player reports arrive in rtmpCallback, which
 * rechecks status, shows placeholder PNGs or notifies registered LiveChannelServiceCallback
 * listeners. The init block registers the desktop, user and meeting callbacks only when the first
 * panel's rebroadcast form is live or record.
 */
package com.cydelix.meeting.channel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.utils.StringUtils
import com.cydelix.config.MeetingImmersiveConfig
import com.cydelix.data.GetPullUrlReq
import com.cydelix.data.PullUrlResp
import com.cydelix.message.CustomMessageService
import com.cydelix.sdk.callback.DesktopCallBack
import com.cydelix.sdk.callback.RtmpCallback
import com.cydelix.sdk.manager.DesktopManager
import com.cydelix.sdk.manager.RtmpManager
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.utils.URLDecodeUtil
import com.tang.meetingsdk.QSStreamType
import java.io.ByteArrayOutputStream
import java.lang.ref.SoftReference
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Single service instance that owns the playback state below; the state is changed both from
 * player and SDK callbacks and from launched coroutines.
 */
class LiveChannelService : BaseService() {

    companion object {
        const val TAG = "LiveChannel"
        const val CHANNEL_MY = 1
        const val CHANNEL_PARENT = 2

        const val LIVE_STATUS_CREATED = 0
        const val LIVE_STATUS_START = 1
        const val LIVE_STATUS_END = 2
        const val LIVE_STATUS_MERGING = 3
        const val LIVE_STATUS_PLAYING = 4
        const val LIVE_STATUS_NO_PLAY = 5
        const val LIVE_STATUS_DELETED = 6
        const val LIVE_STATUS_CLOSED = 7

        const val PARENT_LIVE_PUSH_STOP = 0
        const val PARENT_LIVE_PUSH_START = 1

        const val BROADCAST_TYPE_NORMAL = 0
        const val BROADCAST_TYPE_PARENT = 1
        const val BROADCAST_TYPE_CHILD = 2
    }

    private val meetingService: MeetingService by lazy(meetingServiceInit)
    private val userService: UserService by lazy(userServiceInit)
    private val videoService: VideoService by lazy(videoServiceInit)
    private val streamService: StreamService by lazy(streamServiceInit)
    /**
     * Both managers are nullable, so each use goes through ?. and is skipped when no manager is
     * available.
     */
    private val rtmpManager: RtmpManager? by lazy(rtmpManagerInit)
    private val desktopManager: DesktopManager? by lazy(DesktopManagerProvider)

    /**
     * Listener list; addServiceCallback keeps it free of duplicates, and it is iterated when
     * listeners are notified.
     */
    private val callbackList: MutableList<LiveChannelServiceCallback> by lazy(CallbackListInit)
    private var currentPullUrlInfo: PullUrlResp? = null
    /**
     * Read once in init from the first panel's rebroadcastform; it stays 0, which equals
     * BROADCAST_TYPE_NORMAL, when there is no meeting info or panel, so isRebroadcastLive() is
     * then true.
     */
    private var currentRebroadcastType = 0
    /**
     * -1 marks no selected slice; changeToChannelMy and release reset it to this value.
     */
    internal var currentSliceId: Int = -1

    /**
     * Set by notifyShowSwitchChannelTip, cleared by setLiveChannelRedDotShown and reported by
     * needShowLiveChannelRedDot.
     */
    private var needShowLiveChannelTip = false
    /**
     * Makes the start-time tip in getLiveChannelInfo happen at most once per service instance.
     */
    private var hasCheckParentLiveTime = false
    /**
     * Set to PARENT_LIVE_PUSH_START whenever the heartbeat starts.
     */
    internal var parentLivePushStatus = PARENT_LIVE_PUSH_STOP
    private var heartBeatTimer: Timer? = null

    /**
     * True only between startView and stopView or changeToChannelMy; player errors are ignored
     * while it is false.
     */
    internal var hasRender = false
    /**
     * Null at first and "" after a reset; getLiveChannelInfo fills it from the first rtmp_url of
     * the pull response, and record flows compare it with slice URLs.
     */
    internal var currentPlayUrl: String? = null
    /**
     * Timer for the delayed switch-channel tip; changeToChannel2 cancels it after play starts, and
     * release cancels it too.
     */
    private var timer: Timer? = null
    /**
     * PNG data URIs of the form initImgStr builds, passed to rtmpManager.showPng; they stay empty
     * until assigned.
     */
    internal var rtmpLoadingImgStr = ""
    internal var rtmpStoppedImgStr = ""
    internal var rtmpRecordDeletedImgStr = ""
    /**
     * Last status from onRtmpPlayStatusReport; startView uses it to decide which image to show on
     * a new surface.
     */
    private var currentPlayStatus = 0
    /**
     * Stream id of the type 8 desktop share this user started, or 0 when there is none;
     * changeToChannelMy stops play and the share only when it is above 0.
     */
    private var rtmpGroupId = 0L
    private var currentRender: TangGLSurfaceView? = null
    internal val gson: Gson by lazy(gsonInit)

    // 失效片段的 sliceId 列表
    internal val invalidUrlList = mutableListOf<Int>()

    private val rtmpCallback = object : RtmpCallback {
        override fun onPlayRtmpErrorReport(uErrorCode: Long) {
            LogUtil.i(TAG, "onPlayRtmpErrorReport, uErrorCode: $uErrorCode")
            // Without a render surface no error is acted on, so reports that arrive after stopView
            // are dropped.
            if (!hasRender) {
                LogUtil.i(TAG, "has no render")
                return
            }

            if (isRebroadcastLive()) {
                // In live mode, codes 1, 2 and 10 rerun the status check (10 waits 500 ms first),
                // code 3 goes to listeners and other codes are only logged.
                if (uErrorCode == 2L || uErrorCode == 1L || uErrorCode == 10L) {
                    // 播放错误，重新检查直播状态
                    val delayTime: Long = if (uErrorCode == 10L) 500 else 0
                    checkLiveStatus(delayTime, PlayRtmpErrorCallback(this@LiveChannelService))
                } else if (uErrorCode == 3L) {
                    // 通知父会议直播已停止
                    for (callback in callbackList) {
                        callback.onParentLiveStopped()
                    }
                }
            } else if (isRebroadcastRecord()) {
                // In record mode, codes 1, 2 and 10 start the delayed deleted-record check for the
                // URL now playing, and codes 3 and 9 start the delayed slice-invalid check;
                // nothing runs when currentPlayUrl is null.
                if (uErrorCode == 1L || uErrorCode == 2L || uErrorCode == 10L) {
                    currentPlayUrl?.let { playUrl ->
                        launch {
                            delayedRecordDeletedCheck(this@LiveChannelService, playUrl)
                        }
                    }
                } else if (uErrorCode == 3L || uErrorCode == 9L) {
                    // Status 3 is the state in which onRtmpPlayStatusReport put up the loading
                    // image, so that image is removed before the slice check.
                    if (currentPlayStatus == 3) {
                        stopShowPng()
                    }
                    currentPlayUrl?.let { playUrl ->
                        launch {
                            delayedSliceInvalidCheck(this@LiveChannelService, playUrl)
                        }
                    }
                }
            }

        }

        override fun onRtmpInfoReport(uType: Int, uTotalDuration: Long) {
            LogUtil.i(TAG, "onRtmpInfoReport, type: $uType, duration: $uTotalDuration")
        }

        override fun onRtmpPlayStatusReport(nStatus: Int) {
            LogUtil.i(TAG, "onRtmpPlayStatusReport, status: $nStatus")
            currentPlayStatus = nStatus

            // Status 1 removes any overlay image and status 3 shows the loading image; other
            // statuses are only stored.
            when (nStatus) {
                1 -> {
                    stopShowPng()
                }
                3 -> {
                    showLoading()
                }
            }
        }

        override fun onPlayCurrentDurationReport(uPlayPos: Long) {
            LogUtil.i(TAG, "onPlayCurrentDurationReport, uPlayPos: $uPlayPos")
        }

        override fun onRtmpInfoReport(uType: Int) {
            LogUtil.i(TAG, "onRtmpInfoReport, type: $uType")
        }

        override fun onRtmpInfoReport() {
            LogUtil.i(TAG, "onRtmpInfoReport")
        }

        override fun onPlayCurrentDurationReport() {
        }

    }

    init {
        // Registered before the mode check, so player reports reach this service in every
        // rebroadcast form.
        rtmpManager?.addRtmpCallBackList(rtmpCallback)

        val meetingInfo = ConfigService.getMeetingInfo()
        if (meetingInfo != null && !meetingInfo.pannelList.isNullOrEmpty()) {
            // Only the first panel sets the rebroadcast form.
            val panelInfo = meetingInfo.pannelList!![0]
            currentRebroadcastType = panelInfo.rebroadcastform
        }

        if (isRebroadcastLive() || isRebroadcastRecord()) {
            // Image strings are built on the IO dispatcher before checkLiveChannel runs, and that
            // check waits a further 500 ms.
            launch {
                withContext(Dispatchers.IO) {
                    InitImgStrAction(this@LiveChannelService)()
                }
                checkLiveChannel()
            }

            checkRecordUrl()

            desktopManager?.addDesktopCallBackList(object : DesktopCallBack {
                override fun onDesktopShareStarted(
                    result: Long,
                    operatorId: Long,
                    streamId: Long,
                    type: Long,
                    id: Long
                ) {
                    // Only type 8 shares started by this user are recorded, so
                    // onDesktopShareStopped can match its own stream.
                    if (type == 8L) {
                        val self = ConfigService.getSelf()
                        if (self != null && operatorId == self.userId) {
                            rtmpGroupId = streamId
                        }
                    }
                }

                override fun onDesktopShareStopped(streamId: Long) {
                    // Falls back to the own channel only when the stopped stream is this user's
                    // and the stored channel config names this user as operator.
                    if (rtmpGroupId == streamId) {
                        if (isSelfSharingChannel2()) {
                            LogUtil.i(
                                TAG,
                                "desktop share stopped, change to channel 1"
                            )
                            changeToChannel(
                                CHANNEL_MY
                            )
                        }
                    }
                }
            })

            userService.addUserCallback(object : UserServiceCallBack {
                override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
                    // Acts only when host moves from this user to someone else.
                    if (oldUser != null && oldUser.isMySelf) {
                        if (newUser != null && !newUser.isMySelf) {
                            if (isSelfSharingChannel2()) {
                                LogUtil.i(
                                    TAG,
                                    "lose host, change to channel 1"
                                )
                                changeToChannel(
                                    CHANNEL_MY
                                )
                            }
                        }
                    }
                }
            })

            meetingService.addMeetingCallback(object : MeetingServiceCallBack {
                override fun onReconnected() {
                    LogUtil.i(TAG, "check live channel on reconnected")
                    launch {
                        // After a reconnect the channel state is checked again through
                        // ReconnectedCheckAction.
                        ReconnectedCheckAction(this@LiveChannelService)()
                    }
                }

                override fun configDataItemChanged(
                    key: Long,
                    oldValue: String?,
                    newValue: String?
                ) {
                    launch {
                        // Each config item change goes to ChannelConfigChangedAction with both old
                        // and new values.
                        ChannelConfigChangedAction(key, oldValue, this@LiveChannelService, newValue)()
                    }
                }

                override fun onImmersiveStatusChanged(isOpen: Boolean) {
                    // Turning immersive mode on moves this user's parent-channel share back to the
                    // own channel.
                    if (isOpen && isSelfSharingChannel2()) {
                        LogUtil.i(
                            TAG, "chang to channel 1 for immersive on"
                        )
                        changeToChannel(CHANNEL_MY)
                    }
                }
            })
        }
    }

    /**
     * 切换到子会议频道
     * @param changeRecord: Boolean 是否是切换插播地址
     */
    internal fun changeToChannel2(changeRecord: Boolean, liveChannelInfo: LiveChannelInfo? = null) {
        // changeToChannel2 starts RTMP play of currentPlayUrl on currentRender; on success it
        // stops video shares in focus mode, cancels the tip timer and starts the heartbeat in live
        // mode; whatever the play result, it then either notifies listeners or starts a type 8
        // desktop share.
        LogUtil.i(TAG, "change to channel2, change record: $changeRecord, current url: $currentPlayUrl")
        // The == true check treats a missing manager the same as a failed start.
        if (rtmpManager?.startPlay(currentPlayUrl, 30, currentRender) == true) {
            if (ConfigService.isLiveFocusMode) {
                LogUtil.i(TAG, "focus mode, stop all videos")
                // Every video stream in the stream map has its share stopped, and a close-video
                // message is sent with an empty GNetUser.
                val videoList = streamService.getAllStreamMap().values.toList()
                    .filter { s -> s.getStreamType() == QSStreamType.video }
                videoList.forEach { v -> videoService.stopShare(v.getStreamId().toLong()) }
                CustomMessageService.requireCloseVideo(GNetUser())
            }

            timer?.cancel()
            if (isRebroadcastLive()) {
                startLiveChannelHeartBeat()
            }
        }
        // A record URL switch reuses the existing share and only tells listeners; otherwise a new
        // type 8 share is started.
        if (changeRecord) {
            for (listener in callbackList) {
                listener.onRecordUrlChanged()
            }
        } else {
            desktopManager?.startShare(8)
        }
    }

    private fun changeToChannelMy() {
        // Clears playback state first, so hasRender is false before any later player errors
        // arrive.
        currentSliceId = -1
        currentPlayUrl = ""
        hasRender = false

        // Stops the heartbeat; the tip timer is not touched here.
        heartBeatTimer?.cancel()
        heartBeatTimer = null

        if (rtmpGroupId > 0) {
            rtmpManager?.stopPlay()

            desktopManager?.stopShare(rtmpGroupId)
            rtmpGroupId = 0
        }
    }

    /**
     * 获取最新的子会议重播频道信息，并进行一些列的逻辑校验、频道切换
     */
    internal suspend fun checkLiveChannel() {
        // Waits 500 ms, then reads the stored channel. With no config, or a channel other than
        // PARENT, it only refreshes the live info. It goes on only when the operator is not found
        // in the meeting and this user has the master role: immersive goes to MY, live mode
        // follows pushStatus, and record mode validates the stored URL.
        delay(500)
        val currentChannelInfo = getCurrentChannelInfo()
        if (currentChannelInfo == null) {
            LogUtil.i(TAG, "live info is null, get live channel info")
            getLiveChannelInfo()
            return
        }

        LogUtil.i(TAG, currentChannelInfo.toString())

        // Config item 136 is parsed as MeetingImmersiveConfig, and status 1 counts as immersive;
        // empty or unparsable data counts as not immersive.
        val configImmersive = meetingService.getConfigDataItem(136L)
        val isImmersive = if (StringUtils.isNotEmpty(configImmersive)) {
            try {
                gson.fromJson(
                    configImmersive,
                    MeetingImmersiveConfig::class.java
                ).status == 1
            } catch (e: Exception) {
                LogUtil.e(TAG, "parse immersive config failed", e)
                false
            }
        } else {
            false
        }
        if (currentChannelInfo.channel != CHANNEL_PARENT) {
            getLiveChannelInfo()
            return
        }

        val masterId = currentChannelInfo.operator
        // A user id above 0 from findUser is taken to mean the operator is present.
        val masterInMeeting = userService.findUser(masterId).userId > 0
        // Example: operator present, so masterInfo is null and the method returns early; operator
        // absent and self has the master role, so the switching logic below runs.
        val masterInfo = if (!masterInMeeting) {
            ConfigService.getSelf()
        } else {
            null
        }
        if (masterInfo == null || !masterInfo.isRoleMaster()) {
            LogUtil.i(TAG, "operator is in meeting or myself is not master")
            if (isRebroadcastLive()) {
                val host = ConfigService.getSelf()?.takeIf { it.isRoleMasterOrJoinHost() }
                // Live mode while the operator is still present: only the operator, when master or
                // join host with a URL set, replays with changeRecord true, which notifies
                // listeners instead of starting a new share.
                if (host != null && masterId == host.userId && StringUtils.isNotEmpty(currentPlayUrl)) {
                    LogUtil.i(TAG, "operator is me, restart play")
                    changeToChannel2(true)
                } else {
                    LogUtil.i(TAG, "operator is not myself, or self is not master")
                }
            } else {
                LogUtil.i(TAG, "only handle live rebroadcast")
            }

            return
        }

        if (isImmersive) {
            changeToChannel(CHANNEL_MY)
            return
        }

        if (isRebroadcastLive()) {
            // 插播直播频道，获取直播地址
            val info = getLiveChannelInfo()
            if (info != null) {
                // PARENT_LIVE_PUSH_START on the parent switches to the parent channel; any other
                // push status goes back to the own channel.
                if (info.pushStatus == PARENT_LIVE_PUSH_START) {
                    changeToChannel(CHANNEL_PARENT)
                } else {
                    changeToChannel(CHANNEL_MY)
                }
            } else {
                LogUtil.i(TAG, "live info is null")
            }
        } else if (isRebroadcastRecord()) {
            // 插播录制频道，校验url是否有效
            if (currentChannelInfo.videoStreamUrl.isNotEmpty()) {
                // ChannelSwitchCallback gets the result of the URL check for the stored record
                // URL.
                checkUrl(currentChannelInfo.videoStreamUrl,
                    ChannelSwitchCallback(this, currentChannelInfo))
            } else {
                LogUtil.i(TAG, "video stream url is empty")
            }
        } else {
            LogUtil.e(TAG, "live rebroadcast type error")
        }
    }

    /**
     * 检查录制地址是否有效
     */
    private fun checkRecordUrl() {
        // Runs in a coroutine and returns early outside record mode; each record of the first
        // panel is checked, and a null originalUrl is checked as "".
        launch {
            if (!isRebroadcastRecord()) {
                return@launch
            }

            val meetingInfo = ConfigService.getMeetingInfo() ?: return@launch
            if (meetingInfo.pannelList.isNullOrEmpty()) {
                return@launch
            }
            val panelInfo = meetingInfo.pannelList!![0]
            val recordList = panelInfo.parentRecordList ?: return@launch
            for (record in recordList) {
                checkUrl(record.originalUrl ?: "", RecordUrlValidityCallback(record, this@LiveChannelService))
            }
        }
    }

    /**
     * 校验播放地址是否有效
     * @param pullUrl：播放地址
     */
    internal fun checkUrl(pullUrl: String, callback: (Boolean) -> Unit) {
        // Runs the check in a coroutine through CheckUrlAction, which receives the callback.
        launch {
            CheckUrlAction(pullUrl, callback)()
        }
    }

    internal fun getCallbackList(): List<LiveChannelServiceCallback> {
        return callbackList
    }

    internal fun initImgStr(imgRes: Int): String {
        // Decodes the drawable, writes it as PNG at quality 100 and returns
        // "data:image/png;base64," followed by the unwrapped Base64 bytes; if decoding yields no
        // bitmap it returns "".
        val bitmap = BitmapFactory.decodeResource(TangSdkApp.appContext.resources, imgRes)
        val bitmapSoftReference = SoftReference(bitmap)
        var imgStr = ""
        bitmapSoftReference.get()?.let { img ->
            val os = ByteArrayOutputStream()
            img.compress(Bitmap.CompressFormat.PNG, 100, os)
            val buffer = os.toByteArray()
            imgStr = "data:image/png;base64,${
            Base64.encodeToString(buffer, Base64.NO_WRAP)
            }"
        }
        // The bitmap is recycled right after encoding, so it is not kept beyond this call.
        bitmapSoftReference.get()?.recycle()

        return imgStr
    }

    /**
     * 通知显示切换频道提示
     */
    internal fun notifyShowSwitchChannelTip() {
        val self = ConfigService.getSelf()
        // Only a master or join host gets the tip.
        if (self == null || !self.isRoleMasterOrJoinHost()) {
            return
        }

        val currentChannelInfo = getCurrentChannelInfo()
        // No tip is raised when the stored channel is already PARENT.
        if (currentChannelInfo == null || currentChannelInfo.channel != CHANNEL_PARENT) {
            LogUtil.i(
                TAG,
                "notifyShowSwitchChannelTip()"
            )
            needShowLiveChannelTip = true
            for (callback in callbackList) {
                callback.onShowTip()
            }
        }
    }

    /**
     * 子会议直播的心跳
     */
    private fun startLiveChannelHeartBeat() {
        LogUtil.i(TAG, "start heart beat")
        // Any running heartbeat is cancelled first, so at most one heartbeat timer runs.
        heartBeatTimer?.cancel()
        heartBeatTimer = Timer()
        parentLivePushStatus = PARENT_LIVE_PUSH_START
        // The first beat comes after 5 s and one follows every 5 s; each beat on the timer thread
        // launches a coroutine for liveChannelHeartBeat.
        heartBeatTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                LogUtil.i(TAG, "hear beat")
                launch {
                    liveChannelHeartBeat(this@LiveChannelService)
                }
            }
        }, 5000, 5000)
    }

    fun addRtmpCallback(callback: RtmpCallback) {
        rtmpManager?.addRtmpCallBackList(callback)
    }

    fun addServiceCallback(callback: LiveChannelServiceCallback) {
        if (!callbackList.contains(callback)) {
            callbackList.add(callback)
        }
    }

    /**
     * 切换频道
     * @param channelId：频道id, 1 - 我的会议， 2 - 子会议
     * @param checkChangeRecord：是否切换回放地址
     */
    fun changeToChannel(
        channelId: Int,
        checkChangeRecord: Boolean = false,
        liveChannelInfo: LiveChannelInfo? = null
    ) {
        LogUtil.i(TAG, "change channel to $channelId")
        // The channel is written to config item 135 before the local switch, and getCurrentChannel
        // and isSelfSharingChannel2 read that item back.
        when (channelId) {
            CHANNEL_MY -> {
                // The own channel is stored with zero ids and empty strings.
                val channelInfo = ChannelInfo(CHANNEL_MY, 0, "", 0, "")
                meetingService.setConfigDataItem(
                    135L,
                    gson.toJson(channelInfo)
                )
                changeToChannelMy()
            }
            CHANNEL_PARENT -> {
                // getCurrentChannel is read before the new value is written, so it reflects the
                // previous channel; example: checkChangeRecord true, stored channel 2 and a URL
                // set gives changeRecord true, so listeners get onRecordUrlChanged instead of a
                // new desktop share.
                val changeRecord = checkChangeRecord
                        && getCurrentChannel() == CHANNEL_PARENT
                        && !currentPlayUrl.isNullOrEmpty()
                // Operator is self, parent ids come from meeting info, and the URL is stored only
                // in record mode.
                val channelInfo = ChannelInfo(
                    CHANNEL_PARENT, ConfigService.getSelf()?.userId ?: 0,
                    ConfigService.getMeetingInfo()?.parentConferenceId ?: "",
                    ConfigService.getMeetingInfo()?.parentUserId ?: 0,
                    if (isRebroadcastRecord()) currentPlayUrl ?: "" else ""
                )
                meetingService.setConfigDataItem(
                    135L,
                    gson.toJson(channelInfo)
                )
                changeToChannel2(liveChannelInfo = liveChannelInfo, changeRecord = changeRecord)
            }
        }
    }

    /**
     * 检查直播状态
     * @param delayTime：检查前延迟时间
     */
    fun checkLiveStatus(delayTime: Long = 0, callback: ((status: Int) -> Unit)) {
        launch {
            // LiveStatusCheckAction receives the delay and the callback in a launched coroutine.
            LiveStatusCheckAction(delayTime, this@LiveChannelService, callback)()
        }
    }

    /**
     * 获取当前频道
     */
    fun getCurrentChannel(): Int {
        val currentChannelInfo = getCurrentChannelInfo()
        // With no stored config the own channel is reported.
        return currentChannelInfo?.channel ?: CHANNEL_MY
    }

    fun getCurrentChannelInfo(): ChannelInfo? {
        val value = meetingService.getConfigDataItem(135L)
        // Empty or unparsable config gives null; every parse error is logged and swallowed.
        try {
            if (!TextUtils.isEmpty(value)) {
                return gson.fromJson(value, ChannelInfo::class.java)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "get channel config error, ${e.message}", e)
        }

        return null
    }

    /**
     * 获取插播直播频道信息
     */
    suspend fun getLiveChannelInfo(): PullUrlResp? {
        // Returns null unless the meeting's rebroadcast value is 2.
        if (ConfigService.getMeetingInfo()?.rebroadcast != 2) {
            return null
        }

        val meetingInfo = ConfigService.getMeetingInfo() ?: return null

        try {
            val resp = ServiceManager.apiService().getPullUrl(
                GetPullUrlReq(
                    meetingInfo.parentConferenceId, meetingInfo.parentUserId
                )
            )
            if (resp.isSuccess()) {
                val urlInfo: PullUrlResp? = resp.data
                if (urlInfo != null) {
                    // The response is stored before currentPlayUrl is set; an empty livePullUrl
                    // list makes first() throw, which lands in the catch and returns null.
                    currentPullUrlInfo = urlInfo
                    currentPlayUrl = urlInfo.livePullUrl?.first()?.rtmp_url
                    if (!hasCheckParentLiveTime && isRebroadcastLive()) {
                        hasCheckParentLiveTime = true
                        // 父会议开始前 60 秒显示切换提示
                        val showSwitchTipTime =
                            urlInfo.startTime * 1000 - resp.timestamp - 60000
                        if (showSwitchTipTime <= 0) {
                            notifyShowSwitchChannelTip()
                        } else {
                            // The timer is created once and reused for later schedules.
                            if (timer == null) {
                                timer = Timer()
                            }
                            timer?.schedule(
                                NotifySwitchTipTask(this), showSwitchTipTime
                            )
                        }
                    }
                    return urlInfo
                }

                return null
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "pull url failed: ${e.message}", e)
        }

        return null
    }

    /**
     * 获取频道列表信息
     */
    fun getLiveChannelInfoList(callback: ((infoList: List<LiveChannelInfo>) -> Unit)?) {
        // Returns without calling back when there is no meeting info or no panel. In live form the
        // callback runs twice: at once with only the own channel, then again after the fetch with
        // the parent entry added.
        val currentChannel = getCurrentChannel()
        val channelInfoList = mutableListOf<LiveChannelInfo>()
        val microInfoList = mutableListOf<LiveChannelInfo>()
        val meetingInfo = ConfigService.getMeetingInfo()
        if (meetingInfo == null) {
            return
        }

        val myChannel = LiveChannelInfo(
            CHANNEL_MY,
            meetingInfo.liveCover ?: "",
            meetingInfo.conferenceTitle,
            active = currentChannel == CHANNEL_MY
        )
        channelInfoList.add(myChannel)
        microInfoList.add(myChannel)
        if (meetingInfo.pannelList.isNullOrEmpty()) {
            return
        } else {
            val panelInfo = meetingInfo.pannelList!![0]

            when (panelInfo.rebroadcastform) {
                BROADCAST_TYPE_NORMAL -> {
                    // The parent entry starts with status 0 and startTime 0; the fetched status,
                    // pushStatus and startTime overwrite these values only when the fetch returns
                    // data.
                    val parentChannelInfo = LiveChannelInfo(
                        CHANNEL_PARENT,
                        panelInfo.parentLiveCover ?: "",
                        URLDecodeUtil.safeDecode(panelInfo.parentTitle ?: "", "UTF-8"),
                        pullUrl = currentPlayUrl,
                        timestamp = System.currentTimeMillis(),
                        startTime = 0,
                        status = 0,
                        type = LiveBroadcastType.LIVE,
                        active = currentChannel == CHANNEL_PARENT
                    )
                    launch {
                        val resp = getLiveChannelInfo()
                        if (resp != null) {
                            parentChannelInfo.status = resp.status
                            parentChannelInfo.pushStatus = resp.pushStatus
                            parentChannelInfo.startTime = resp.startTime
                            parentChannelInfo.timestamp = System.currentTimeMillis()
                        }
                        channelInfoList.add(parentChannelInfo)
                        callback?.invoke(channelInfoList)
                    }
                    callback?.invoke(microInfoList)
                }
                BROADCAST_TYPE_PARENT -> {
                    val recordList = panelInfo.parentRecordList ?: mutableListOf()
                    for (info in recordList) {
                        // Each record becomes a parent entry whose timestamp holds videoLength; it
                        // is active when its URL matches the URL now playing.
                        channelInfoList.add(
                            LiveChannelInfo(
                                CHANNEL_PARENT,
                                info.thumb ?: "",
                                info.title ?: "",
                                pullUrl = info.originalUrl ?: "",
                                timestamp = info.videoLength,
                                sliceId = info.sliceId,
                                status = 1,
                                recordDeleted = invalidUrlList.contains(info.sliceId),
                                type = LiveBroadcastType.RECORD,
                                active = info.originalUrl == currentPlayUrl
                            )
                        )
                    }
                    callback?.invoke(channelInfoList)
                }
            }
        }
    }

    fun getLiveLoadingImgStr(): String {
        return rtmpLoadingImgStr
    }

    fun getLiveStoppedImgStr(): String {
        return rtmpStoppedImgStr
    }

    fun isRebroadcastLive(): Boolean {
        return currentRebroadcastType == BROADCAST_TYPE_NORMAL
    }

    fun isRebroadcastRecord(): Boolean {
        return currentRebroadcastType == BROADCAST_TYPE_PARENT
    }

    /**
     * 是否是自己在分享频道2
     */
    fun isSelfSharingChannel2(): Boolean {
        val currentChannelInfo = getCurrentChannelInfo()
        // False when there is no stored channel or no self user; true only when the stored
        // operator equals this user's id.
        return currentChannelInfo != null && ConfigService.getSelf()?.run {
            currentChannelInfo.operator == this.userId
        } == true
    }

    fun needShowLiveChannelRedDot(): Boolean {
        return needShowLiveChannelTip
    }

    fun rebroadcastRecord(liveChannelInfo: LiveChannelInfo, callback: (Boolean) -> Unit) {
        // The same URL returns without calling back; an empty URL reports false and remembers a
        // positive sliceId as invalid.
        if (currentPlayUrl == liveChannelInfo.pullUrl) {
            LogUtil.i(TAG, "same record, return")
            return
        }
        if (StringUtils.isEmpty(liveChannelInfo.pullUrl)) {
            callback(false)
            if (liveChannelInfo.sliceId > 0) {
                invalidUrlList.add(liveChannelInfo.sliceId)
            }
        } else {
            val pullUrl = liveChannelInfo.pullUrl!!
            checkUrl(pullUrl, RebroadcastRecordCallback(callback, this, liveChannelInfo))
        }
    }

    override fun release() {
        // Cancels both timers, resets slice and URL state and removes the player callback; a
        // render surface, if any, is not released here.
        super.release()
        timer?.cancel()
        heartBeatTimer?.cancel()
        currentSliceId = -1
        currentPlayUrl = ""
        rtmpManager?.removeRtmpCallBackList(rtmpCallback)
    }

    fun removeRtmpCallback(callback: RtmpCallback) {
        rtmpManager?.removeRtmpCallBackList(callback)
    }

    fun removeServiceCallback(callback: LiveChannelServiceCallback) {
        callbackList.remove(callback)
    }

    fun setLiveChannelRedDotShown() {
        needShowLiveChannelTip = false
    }

    /**
     * 显示加载中的图片
     */
    fun showLoading() {
        showPng(getLiveLoadingImgStr())
    }

    fun showParentChannelStop() {
        showPng(getLiveStoppedImgStr())
    }

    fun showPng(imgStr: String) {
        rtmpManager?.showPng(imgStr)
    }

    fun showRecordDeleted() {
        LogUtil.i(TAG, "show deleted png")
        showPng(rtmpRecordDeletedImgStr)
    }

    fun startView(surfaceView: TangGLSurfaceView) {
        // The new surface gets an overlay that matches the last play status: status 1 clears the
        // image and status 3 shows loading.
        currentRender = surfaceView
        rtmpManager?.setRender(surfaceView)
        hasRender = true
        if (currentPlayStatus == 1) {
            LogUtil.i(TAG, "player status is playing, just stop show png")
            stopShowPng()
        } else if (currentPlayStatus == 3) {
            showLoading()
        }
    }

    fun stopPlay() {
        rtmpManager?.stopPlay()
        // After this the service's own rtmpCallback no longer receives player reports.
        rtmpManager?.removeRtmpCallBackList(rtmpCallback)
    }

    fun stopShowPng() {
        rtmpManager?.stopShowPng()
    }

    fun stopView() {
        LogUtil.i(TAG, "stopView()")
        // The render is released only once, when one is held; 8000L is passed through to
        // releaseRender as it stands.
        if (hasRender) {
            hasRender = false
            rtmpManager?.releaseRender(8000L)
        }
    }

    /**
     * Every method has an empty default body, so listeners override only the events they need.
     */
    interface LiveChannelServiceCallback {
        /**
         * 父会议直播停止时调用
         */
        fun onParentLiveStopped() {}

        /**
         * 需要显示切换频道提示时调用
         */
        fun onShowTip() {}

        /**
         * 切换频道到我的时调用
         */
        fun onChannelChangedToMy() {}

        /**
         * 切换频道到子会议时调用
         */
        fun onChannelChangedToParent() {}

        /**
         * 切换回放地址时调用
         */
        fun onRecordUrlChanged() {}
    }
}
