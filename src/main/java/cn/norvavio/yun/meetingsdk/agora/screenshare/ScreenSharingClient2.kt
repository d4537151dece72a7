/*
 * Runs a screen-sharing session as its own RTC connection through rtcServiceCallback and reports
 * progress to an IStateListener. start stores the session values and joins with every publish and
 * subscribe flag off. Only after the engine reports onJoinChannelSuccess does it start screen
 * capture, and if that returns 0 it switches on publishing of the capture track. channelName and
 * uid are kept so that stop, renewToken and the engine callbacks all address the same connection.
 * A main-looper Handler delays a connection-failure status by one second, so a later join, rejoin
 * or connected state can cancel it.
 */
package cn.norvavio.yun.meetingsdk.agora.screenshare

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCChannelMediaOptionsEx
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRole
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCConnection
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCEncryptionConfig
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCScreenCaptureParameters
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamConfig
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCSimulcastStreamMode
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCStats
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoEncoderConfig
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType
import cn.norvavio.yun.meeting.common.bean.rtc.CloudProxy
import cn.norvavio.yun.meeting.common.bean.rtc.LocalAccessPoint
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.DimensUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * rtcServiceCallback may be null. In that case every engine call is skipped, and joinChannelEx
 * takes the join result as -1.
 */
class ScreenSharingClient2(private val rtcServiceCallback: RtcServiceCallback?) : IScreenShareProxy {

    /**
     * True between a join or rejoin success and onLeaveChannel. onConnectionLost schedules the
     * failure status only while this is false.
     */
    private var joinedChannelSuccess: Boolean = false
    private var appId: String? = null
    private var token: String? = null
    /**
     * channelName and uid are set in start and reused to build every KSRTCConnection. Calls made
     * before start therefore build connections with a null channelName and uid 0.
     */
    private var channelName: String? = null
    private var uid: Int = 0
    /**
     * Supplies frame rate and bitrate to the capture parameters. When it is null, 15 and 0 are
     * used.
     */
    private var videoEncoderConfig: KSRTCVideoEncoderConfig? = null
    /**
     * Holds the parameters last built by getScreenCaptureParameters.
     */
    private var screenCaptureParameters: KSRTCScreenCaptureParameters? = null
    private var isEnableSpeakerphone: Boolean = false
    private var localAccessPoint: LocalAccessPoint? = null
    private var cloudProxy: CloudProxy? = null
    private var listener: ScreenSharingClient.IStateListener? = null

    companion object {
        private const val TAG = "ScreenSharingClient2"

        private const val MSG_RTC_TIPS = 1001
    }

    /**
     * Read only when encryptionSecret is non-empty. joinChannelEx fills in aes-128-xts if the mode
     * is still null, and that default then stays stored.
     */
    private var encryptionMode: String? = null
    private var encryptionSecret: String? = null
    /**
     * Decides both whether capture records audio and whether the capture audio track is published.
     * It starts as false.
     */
    private var enableCaptureAudio = false

    /**
     * Runs on the main looper, so status 5 reaches the listener on the main thread whichever
     * thread queued the message. Only MSG_RTC_TIPS messages with a String payload trigger the
     * status. Every message is marked as handled.
     */
    private val rtcTipsHandler = Handler(Looper.getMainLooper()) {
        if (it.what == MSG_RTC_TIPS) {
            // RTC连接不上，或者已经掉线
            val msg = it.obj
            LogUtil.d(TAG, "rtcTipsHandler: msg = $msg")
            if (msg is String) {
                LogUtil.d(TAG, "rtcTipsHandler: msg = $msg")
                listener?.onStatus(5)
            }
        }
        return@Handler true
    }

    /**
     * Replaces any earlier listener. A null listener silences all later status and error reports.
     */
    override fun setListener(l: ScreenSharingClient.IStateListener?) {
        listener = l
    }

    /**
     * Overwrites all stored session values and then joins at once. Screen capture is not started
     * here; it starts later from onJoinChannelSuccess.
     */
    override fun start(
        context: Context?,
        appId: String?,
        token: String?,
        channelName: String?,
        uid: Int,
        encryptionMode: String?,
        encryptionSecret: String?,
        vec: KSRTCVideoEncoderConfig?,
        isEnableSpeakerphone: Boolean,
        localAccessPoint: LocalAccessPoint?,
        cloudProxy: CloudProxy?,
        domainLimit: Boolean?
    ) {
        this.appId = appId
        this.token = token
        this.channelName = channelName
        this.uid = uid
        this.videoEncoderConfig = vec
        this.isEnableSpeakerphone = isEnableSpeakerphone
        this.localAccessPoint = localAccessPoint
        this.cloudProxy = cloudProxy
        this.encryptionMode = encryptionMode
        this.encryptionSecret = encryptionSecret
        LogUtil.d(TAG, "start: channelName = $channelName, uid = $uid")
        joinChannelEx()
    }

    /**
     * Stops capture and leaves the connection built from the stored channelName and uid. It then
     * reports status 4 right away, without waiting for onLeaveChannel.
     */
    override fun stop(context: Context?) {
        LogUtil.d(TAG, "stop: ")
        stopScreenCapture()
        rtcServiceCallback?.leaveChannelEx(
            KSRTCConnection(
                channelName, uid
            ),
        )
        listener?.onStatus(4)
    }

    /**
     * Saves the token so that a later joinChannelEx uses it. It also pushes the token to the live
     * connection through an options object that only has its token set here.
     */
    override fun renewToken(token: String?) {
        LogUtil.d(TAG, "renewToken: ")
        this.token = token
        val options = KSRTCChannelMediaOptionsEx()
        options.token = token
        val connection = KSRTCConnection()
        connection.channelId = channelName
        connection.localUid = uid
        rtcServiceCallback?.updateChannelMediaOptionsEx(options, connection)
    }

    /**
     * Engine event handler passed to joinChannelEx. Most overrides only log; the join, rejoin,
     * first-publish, connection, token, leave and lost events change state or notify the listener.
     */
    private val mRtcHandler = object : KSRTCCallBackAdapter() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            LogUtil.d(TAG, "onJoinChannelSuccess: channel = $channel, uid = $uid, elapsed = $elapsed")
            // Inside these overrides, uid names the callback parameter rather than the field. The
            // dual-stream connection below is therefore built with the uid the engine reports and
            // the stored channelName.
            joinedChannelSuccess = true
            removeRtcConnectFailTips()
            // 关闭小流
            rtcServiceCallback?.setDualStreamModeEx(
                KSRTCSimulcastStreamMode.DISABLE_SIMULCAST_STREAM,
                KSRTCSimulcastStreamConfig(),
                KSRTCConnection(channelName, uid)
            )
            // Capture is started from here, so it begins only after a join succeeds.
            // onRejoinChannelSuccess does not call it again.
            startScreenCaptureInternal()
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
            joinedChannelSuccess = true
            LogUtil.d(TAG, "onRejoinChannelSuccess: channel = $channel, uid = $uid, elapsed = $elapsed")
            removeRtcConnectFailTips()
        }

        override fun onFirstLocalVideoFramePublished(videoSource: KSRTCVideoSourceType, elapsed: Int) {
            super.onFirstLocalVideoFramePublished(videoSource, elapsed)
            LogUtil.d(TAG, "onFirstLocalVideoFramePublished: elapsed = $elapsed")
            // Status 2 is reported when the first screen frame is published, not when capture
            // starts.
            listener?.onStatus(2)
        }

        override fun onFirstLocalVideoFrame(videoSource: KSRTCVideoSourceType, width: Int, height: Int, elapsed: Int) {
            super.onFirstLocalVideoFrame(videoSource, width, height, elapsed)
            LogUtil.d(TAG, "onFirstLocalVideoFrame: width = $width, height = $height, elapsed = $elapsed")
        }

        override fun onVideoSizeChanged(
            videoSource: KSRTCVideoSourceType,
            uid: Int,
            streamId: String?,
            width: Int,
            height: Int,
            rotation: Int
        ) {
            super.onVideoSizeChanged(videoSource, uid, streamId, width, height, rotation)
            LogUtil.d(
                TAG,
                "onVideoSizeChanged: uid = $uid, streamId = $streamId, width = $width, height = $height, rotation = $rotation"
            )
        }

        override fun onVideoPublishStateChanged(
            source: KSRTCVideoSourceType?,
            channel: String?,
            oldState: Int,
            newState: Int,
            elapseSinceLastState: Int
        ) {
            super.onVideoPublishStateChanged(source, channel, oldState, newState, elapseSinceLastState)
            LogUtil.d(
                TAG,
                "onVideoPublishStateChanged: source = $source, channel = $channel, oldState = $oldState, newState = $newState, elapseSinceLastState = $elapseSinceLastState"
            )
        }

        override fun onLocalVideoStateChanged(videoSource: KSRTCVideoSourceType, localVideoState: Int, error: Int) {
            super.onLocalVideoStateChanged(videoSource, localVideoState, error)
            LogUtil.d(TAG, "onLocalVideoStateChanged: localVideoState = $localVideoState, error = $error")
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)
            LogUtil.d(TAG, "onConnectionStateChanged: state = $state, reason = $reason")
            // Only state 3 cancels a pending failure status. State 5 and all other states are only
            // logged.
            when (state) {
                3 -> {
                    LogUtil.d(TAG, "onConnectionStateChanged: 成功")
                    removeRtcConnectFailTips()
                }
                5 -> {
                    LogUtil.d(TAG, "onConnectionStateChanged: 加入频道失败")
                }
                else -> {
                    LogUtil.d(TAG, "onConnectionStateChanged: 其他状态")
                }
            }
        }

        override fun onRequestToken() {
            super.onRequestToken()
            LogUtil.d(TAG, "onRequestToken: ")
            // A token request reaches the listener as error 110, not as a status.
            listener?.onError(110)
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            super.onTokenPrivilegeWillExpire(token)
            LogUtil.d(TAG, "onTokenPrivilegeWillExpire: ")
            // The listener can answer with renewToken, which stores the new token and applies it
            // to the connection.
            listener?.onTokenWillExpire()
        }

        override fun onError(err: Int) {
            super.onError(err)
            LogUtil.d(TAG, "onError: err = $err")
        }

        override fun onConnectionLost() {
            super.onConnectionLost()
            LogUtil.d(TAG, "onConnectionLost: | joinedChannelSuccess = $joinedChannelSuccess")
            // Once joined, a lost connection is only logged. Before a join, status 5 is scheduled
            // one second later unless a join, a rejoin or connection state 3 cancels it first.
            if (!joinedChannelSuccess) {
                // 加入频道失败
                showRtcConnectFailTipsWrap()
            }
        }

        override fun onLeaveChannel(rtcStats: KSRTCStats?) {
            super.onLeaveChannel(rtcStats)
            // Clearing the flag lets a later onConnectionLost schedule the failure status again.
            joinedChannelSuccess = false
            LogUtil.d(TAG, "onLeaveChannel: rtcStats = $rtcStats")
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            LogUtil.d(TAG, "onUserJoined: uid = $uid, elapsed = $elapsed")
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            LogUtil.d(TAG, "onUserOffline: uid = $uid, reason = $reason")
        }
    }

    private fun getScreenCaptureParameters(): KSRTCScreenCaptureParameters {
        val params = KSRTCScreenCaptureParameters()
        params.captureVideo = true
        params.videoCaptureParameters = KSRTCScreenCaptureParameters.VideoCaptureParameters()
        val app = AppUtil.getApp()
        val screeWidth: Int
        val screeHeight: Int
        val isLand: Boolean
        if (app == null) {
            isLand = false
            screeWidth = 0
            screeHeight = 0
        } else {
            screeWidth = DimensUtil.getScreenWidth(app)
            screeHeight = DimensUtil.getScreenHeight(app)
            isLand = screeWidth > screeHeight
        }
        LogUtil.d(TAG, "getScreenCaptureParameters: screenWidth=$screeWidth , screenHeight=$screeHeight , isLand=$isLand")
        // Measured sizes win when both are positive; for example, a 2400x1080 screen gives
        // 2400x1080 capture. With no app, isLand is false and 1080x1920 is used. The 1920x1080
        // branch is reached only when a size was read but one side is not positive, such as width
        // 1080 and height 0.
        if (screeWidth > 0 && screeHeight > 0) {
            params.videoCaptureParameters?.width = screeWidth
            params.videoCaptureParameters?.height = screeHeight
        } else if (isLand) {
            params.videoCaptureParameters?.width = 1920
            params.videoCaptureParameters?.height = 1080
        } else {
            params.videoCaptureParameters?.width = 1080
            params.videoCaptureParameters?.height = 1920
        }
        // Falls back to 15 frames when the encoder config or its frameRate is null. Bitrate falls
        // back to 0 in the same way.
        params.videoCaptureParameters?.framerate = videoEncoderConfig?.frameRate ?: 15
        params.videoCaptureParameters?.bitrate = videoEncoderConfig?.bitrate ?: 0
        params.captureAudio = enableCaptureAudio
        screenCaptureParameters = params
        return params
    }

    /**
     * Joins as broadcaster with publishing, subscribing and audio recording/playout all off;
     * startScreenCaptureInternal switches publishing on later. When a secret is set, encryption is
     * enabled on the same connection before joining. It returns the engine's result, or -1 when
     * rtcServiceCallback is null. Any nonzero result is reported as error -10003; for example, a
     * null callback gives -1 and then onError(-10003).
     */
    private fun joinChannelEx(): Int {
        val options = KSRTCChannelMediaOptionsEx()
        options.clientRole = KSRTCClientRole.CLIENT_ROLE_BROADCASTER
        options.autoSubscribeAudio = false
        options.autoSubscribeVideo = false
        options.publishScreenCaptureVideo = false
        options.publishScreenCaptureAudio = false
        options.publishCameraTrack = false
        options.publishMicrophoneTrack = false
        options.enableAudioRecordingOrPlayout = false
        options.token = token
        if (!TextUtils.isEmpty(encryptionSecret)) {
            if (encryptionMode == null) {
                encryptionMode = "aes-128-xts"
            }
            val encryptionConfig = KSRTCEncryptionConfig(encryptionMode, encryptionSecret)
            rtcServiceCallback?.enableEncryptionEx(true, encryptionConfig, KSRTCConnection(channelName, uid))
        }
        val result = rtcServiceCallback?.joinChannelEx(token, channelName, uid, options, mRtcHandler) ?: -1
        LogUtil.d(TAG, "joinChannelEx: appId = $appId, channelName = $channelName, uid = $uid ,result=$result")
        if (result != 0) {
            listener?.onError(-10003)
        }
        return result
    }

    private fun startScreenCaptureInternal() {
        // getScreenCaptureParameters also caches its result in screenCaptureParameters.
        val result = rtcServiceCallback?.startScreenCapture(getScreenCaptureParameters())
        LogUtil.d(TAG, "startScreenCapture: result = $result")
        // On a nonzero or null result nothing is published, and this path sends no status or error
        // to the listener.
        if (result == 0) {
            // 屏幕捕获开启成功后，发布屏幕捕获的音视频流
            val mediaOptions = KSRTCChannelMediaOptionsEx()
            // This update sets only the two screen-capture publish flags on the stored connection.
            mediaOptions.publishScreenCaptureAudio = enableCaptureAudio
            mediaOptions.publishScreenCaptureVideo = true
            rtcServiceCallback?.updateChannelMediaOptionsEx(mediaOptions, KSRTCConnection(channelName, uid))
        }
    }

    private fun stopScreenCapture() {
        LogUtil.d(TAG, "stopScreenCapture: ")
        rtcServiceCallback?.stopScreenCapture()
    }

    /**
     * Removing first keeps at most one pending message. A second loss within a second restarts the
     * one-second delay instead of queuing a second status 5.
     */
    fun showRtcConnectFailTipsWrap() {
        LogUtil.d(TAG, "showRtcConnectFailTipsWrap: ")
        rtcTipsHandler.removeMessages(MSG_RTC_TIPS)
        rtcTipsHandler.sendMessageDelayed(rtcTipsHandler.obtainMessage(MSG_RTC_TIPS, "rtc connect fail"), 1000)
    }

    /**
     * Cancels a pending failure status. It does nothing if no message is queued.
     */
    fun removeRtcConnectFailTips() {
        LogUtil.d(TAG, "removeRtcConnectFailTips: ")
        rtcTipsHandler.removeMessages(MSG_RTC_TIPS)
    }
}
