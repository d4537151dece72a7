/*
 * Starts a video-annotation (assist) session and handles conflicts with other shares. Services are
 * resolved lazily from ServiceManager. `init` subscribes to annotation callbacks and custom
 * messages, and `onCleared` unsubscribes them. `startVideoAnnotation` probes desktop, whiteboard
 * and existing annotation shares. The first conflict goes to `checkShareCallback`, which asks the
 * user before replacing it; with no conflict the assistant starts directly. Replacing sends a
 * custom message whose pending `Job` times out after 5 s, unless the replace-start path cancels it
 * once the earlier share has stopped.
 */
package com.cydelix.meeting.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.GnetToast
import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.bean.CheckShareInfo
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.message.CustomMessageService
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.modules.Modules
import com.cydelix.modules.assist.AssistTip
import com.cydelix.sdk.bean.ShareCheckBean
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoAnnotationService
import com.cydelix.service.VideoService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.video.MeetingVideoService
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class VideoAnnotationViewModel : BaseViewModel() {

    /**
     * Each service is resolved on first read through `wrapService`. Because `init` reads
     * `videoAnnotationService`, that lookup runs when the ViewModel is constructed.
     */
    private val videoAnnotationService: VideoAnnotationService by wrapService<VideoAnnotationService>()
    private val streamService: StreamService by wrapService<StreamService>()
    private val videoService: VideoService by wrapService<VideoService>()
    private val meetingVideoService: MeetingVideoService by wrapService<MeetingVideoService>()
    private val desktopService: DesktopService by wrapService<DesktopService>()
    private val whiteboardService: WhiteboardService by wrapService<WhiteboardService>()
    private val userService: UserService by wrapService<UserService>()
    private val waitingRoomService: WaitingRoomService by wrapService<WaitingRoomService>()

    /**
     * Set to true only after a direct start succeeds; the replacing path in `doStartAssistant`
     * never sets it.
     */
    val releasePoolContainer = MutableLiveData<Boolean>()

    /**
     * Holds the latest replace-message timeout. A new send cancels the previous one, and the
     * replace-start path cancels it once the earlier share has stopped.
     */
    private var sendReplaceShareMessageJob: Job? = null

    companion object {
        private const val TAG = "Assist_VideoAnnotation"
        /**
         * These codes are written into `CheckShareInfo.shareType` by the three probe methods and
         * matched in `checkShareCallback`.
         */
        private const val CHECK_SHARE_TYPE_DESKTOP = 0
        private const val CHECK_SHARE_TYPE_WHITEBOARD = 1
        private const val CHECK_SHARE_TYPE_VIDEO_ANNOTATION = 2
    }

    // Looks the service up in ServiceManager, creating and registering it on first use
    private inline fun <reified T : Any> wrapService(): Lazy<T> = lazy {
        val manager = ServiceManager
        // A service is built only when `serviceMap` has no entry for `T`; otherwise the existing
        // entry is returned.
        if (manager.serviceMap[T::class.java] == null) {
            // `UserService` and `RoomUserService` share one instance registered under both keys,
            // so whichever is requested first creates it and the other then finds it present.
            if (T::class.java != UserService::class.java && T::class.java != RoomUserService::class.java) {
                // `StreamService` and `RoomStreamService` follow the same single-instance, two-key
                // rule through the stream factory and registry.
                if (T::class.java != StreamService::class.java && T::class.java != RoomStreamService::class.java) {
                    // Every other type goes through `ServiceFactory`. The final cast expects an
                    // entry under `T` to exist once this returns.
                    ServiceFactory.create(T::class.java, "newInstance(...)", manager.serviceMap, T::class.java)
                } else {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[T::class.java] as T
    }

    private val videoAnnotationServiceCallback = object : VideoAnnotationService.VideoAnnotationServiceCallback {
        override fun onAnnotationStart(streamId: Long, shareUserId: Long) {
            // No start toast is shown while this user is in the waiting room. A user without a
            // name yields an empty name in the toast.
            if (!waitingRoomService.inWaitingRoom){
                viewModelScope.launch {
                    with(AssistTip) { AssistTip.Toasts.assist_started.show(TangSdkApp.appContext,userService.findUser(shareUserId).userName?:"") }
                }
            }
        }

        override fun onAnnotationStop(isSender: Boolean, videoStartBefore: Boolean, shareUserId: Long) {
            // Only a sender whose video was running before annotation restarts the camera. The
            // camera id is reset to 0 before `startShare(0)` runs.
            if (isSender && videoStartBefore) {
                ConfigService.setCameraId(0)
                videoService.startShare(0)
            }
        }

        override fun onMyVideoStreamRemoved() {

        }

        override fun onVideoAnnotationStreamAdded(isSender: Boolean, shareUserId: Long, streamId: Long) {
        }

        override fun onVideoAnnotationStreamRemoved(isSender: Boolean, shareUserId: Long) {
        }

        override fun onReconnected(annotationStreamId: Long) {
            super.onReconnected(annotationStreamId)
        }
    }

    private val customizedMessageListener = object : CustomizedMessageListener{
        // The payload is ignored; the message only clears the service's video-share-before flag.
        override fun closeVideoForShare(data: String) {
            LogUtil.i(TAG,"set video share tag false")
            videoAnnotationService.setVideoShareBefore(false)
        }

        override fun replaceYourShare(data: String) {
            // `org.json` throws a `JSONException` here if the payload is not an object or lacks
            // `userId`.
            val jsonObject = JSONObject(data)
            val userId = jsonObject.getLong("userId")
            // A non-positive `userId`, or a message without `type`, produces no toast.
            if (userId > 0){
                var name = userService.findUser(userId).userName ?: ""
                if (jsonObject.has("type")){
                    val type = jsonObject["type"] as Int
                    // The codes match those sent through `sendReplaceShareMessage`; any other
                    // value is ignored.
                    when (type){
                        1 -> {  // 助教顶替助教
                            showToast(TangSdkApp.appContext.getString(R.string.gnet_assist_toast_assist_replaced_assist,name))
                            // Only type 1 also stops this user's own annotation, and only while it
                            // is on.
                            if (isAnnotationOn()){
                                LogUtil.i(TAG,"stop video annotation for someone sharing")
                                videoAnnotationService.stopShare()
                            }
                        }
                        2 -> { // 助教顶替分享
                            showToast(TangSdkApp.appContext.getString(R.string.gnet_assist_toast_share_replaced_by_assist,name))
                        }
                        3 -> { // 分享顶替助教
                            showToast(TangSdkApp.appContext.getString(R.string.gnet_assist_toast_assist_replaced_by_share,name))
                        }
                    }
                }
            }
        }
    }

    /**
     * Both registrations are undone in `onCleared`, so the service and manager stop holding these
     * listeners once the ViewModel is cleared.
     */
    init {
        videoAnnotationService.addServiceCallback(videoAnnotationServiceCallback)
        CustomizedMessageManager.addCustomizedMessageListener(customizedMessageListener)
    }

    // 进入 视频批注房间
    fun enterVideoCommentRoom(activity: Activity) {
        videoAnnotationService.enterVideoCommentRoom(activity)
    }

    fun isAnnotationOn(): Boolean {
        return videoAnnotationService.isAnnotationOn()
    }

    fun isVideoAnnotationEnable():Boolean{
        return videoAnnotationService.isVideoAnnotationEnable()
    }

    override fun onCleared() {
        super.onCleared()
        videoAnnotationService.removeServiceCallback(videoAnnotationServiceCallback)
        CustomizedMessageManager.removeCustomizedMessageListener(customizedMessageListener)
    }

    /**
     * @param replaceShareType 标记发出的消息,用于造成的提示文案。1：表示这是一条助教替换助教的消息；2：表示这是一条分享的消息；3：表示这是一条助教的消息
     */
    fun sendReplaceShareMessage(shareUserId: Long, replaceShareType: Int) {
        // Cancelling the previous job keeps only one pending timeout, tied to the most recent
        // message.
        if (sendReplaceShareMessageJob != null){
            sendReplaceShareMessageJob?.cancel()
        }
        // The job sends the message, waits 5000 ms, then checks whether a comment exists and a
        // before-share-stopped callback is still stored. If the other side stops first, the
        // waiting block in `doStartAssistant` cancels this job during the delay, so the check
        // never runs.
        sendReplaceShareMessageJob = viewModelScope.launch {
            CustomMessageService.sendReplaceShareMessage(shareUserId,replaceShareType)
            delay(5000)
            if (videoAnnotationService.hasComment() && videoAnnotationService.getBeforeShareStoppedCallback() != null){  // 对方没有响应,停止关闭loading并提示
                LogUtil.i(TAG,"对方5s内没有响应，弹出异常提示，并取消loading")
                // Clearing the stored callback ends the wait before the loading indicator is
                // hidden.
                videoAnnotationService.setBeforeShareStoppedCallback(null)
                // `hideLoading` and the error toast run on the main dispatcher.
                withContext(Dispatchers.Main){
                    hideLoading()
                    GnetToast.show(TangSdkApp.appContext, TangSdkApp.appContext.getString(R.string.gnet_meeting_ar_error_tip2))
                }
            }
        }
    }

    /**
     * 开启视频批注(助教)
     * @param videoSharing 是否已在分享视频
     */
    fun startVideoAnnotation(activity: Activity,videoSharing: Boolean) {
        // The probes run in a fixed order and the first hit wins. For example, with both a desktop
        // share and an annotation stream active, only the desktop prompt appears. The assistant
        // starts directly only when all three probes return false.
        if (checkDesktop(activity,videoSharing,checkShareCallback)) {
            LogUtil.i(TAG,"has desktop share")
        } else if (checkWhiteboard(activity,videoSharing,checkShareCallback)) {
            LogUtil.i(TAG,"has whiteboard share")
        } else if (checkVideoAnnotation(activity, videoSharing,checkShareCallback)) {
            LogUtil.i(TAG,"has video annotation share")
        } else {
            doStartAssistant(activity,videoSharing)
        }
    }

    /**
     * @param replaceShareType 发送自定义消息时，标记消息的类型，用于造成不同的消息提示文本
     *
     * @type  1  表示你的助教被替换为助教了
     * @type  2  表示你的分享被替换为助教了
     * @type  3  表示你的助教被替换为分享了
     */
    fun sendReplaceShareMessage(replaceShareType: Int){
        // The target of the message is the user who currently owns the annotation share.
        sendReplaceShareMessage(videoAnnotationService.getAnnotationShareUserId(),replaceShareType)
    }

    /**
     * @return 返回-1表示无流
     */
    fun checkVideoAnnotation():ShareCheckBean{
        // Returns the comment's provider id and 0 when a video comment exists and either self is
        // unknown or self is not its associate. In every other case it returns -1 and -1. For
        // example, a comment whose associate is this user yields (-1, -1).
        val videoComment = videoService.videoComment
        if (videoComment != null) {
            val self = ConfigService.getSelf()
            if (self == null || videoComment.AssociateID() != self.userId) {
                return ShareCheckBean(videoComment.ProviderID(), 0L)
            }
        }
        return ShareCheckBean(-1L,-1L)
    }

    private val checkShareCallback: (CheckShareInfo) -> Unit = { checkShareInfo ->
        LogUtil.i(TAG,"shareUserId: ${checkShareInfo.shareUserId}, streamId: ${checkShareInfo.streamId}")
        if (checkShareInfo.shareUserId > 0 && checkShareInfo.streamId > 0) {
            var name = userService.findUser(checkShareInfo.shareUserId).userName ?: ""
            when (checkShareInfo.shareType) {
                CHECK_SHARE_TYPE_DESKTOP, CHECK_SHARE_TYPE_WHITEBOARD -> {
                    with(AssistTip) { AssistTip.Promt.conflict_assist_share.show(checkShareInfo.activity, {
                        // This branch is reached only for desktop or whiteboard, so the value here
                        // is 2: the other side is told its share was replaced by assist.
                        val shareType = if (checkShareInfo.shareType == CHECK_SHARE_TYPE_DESKTOP ||
                            checkShareInfo.shareType == CHECK_SHARE_TYPE_WHITEBOARD){
                            2
                        } else{
                            0
                        }
                        // Replacing a desktop or whiteboard share starts the assistant at once
                        // (`replaceShare` false), then notifies the replaced user.
                        doStartAssistant(checkShareInfo.activity, checkShareInfo.videoSharing)
                        sendReplaceShareMessage(checkShareInfo.shareUserId,shareType)
                    }, null, name) }
                }
                CHECK_SHARE_TYPE_VIDEO_ANNOTATION -> {
                    with(AssistTip) { AssistTip.Promt.conflict_assist_assist.show(checkShareInfo.activity, {
                        // Replacing another annotation passes `replaceShare` true, so the start
                        // waits until the earlier annotation has stopped.
                        doStartAssistant(checkShareInfo.activity, checkShareInfo.videoSharing,true)
                        sendReplaceShareMessage(checkShareInfo.shareUserId,1)
                    }, null, name) }
                }
            }
        } else {
            doStartAssistant(checkShareInfo.activity, checkShareInfo.videoSharing)
        }
    }

    /**
     * @param replaceShare 是否是对分享或助教的顶替
     */
    private fun doStartAssistant(activity: Activity, videoSharing: Boolean, replaceShare: Boolean = false) {
        // Loading is shown on both paths. It is hidden only in the `startAssistant` result block
        // or by the 5 s timeout in `sendReplaceShareMessage`.
        showLoading()
        if (replaceShare){ // 顶替其他人,等之前的分享停止后再开启助教
            // The block runs after the earlier share stops. It first cancels the pending timeout
            // job so its no-response toast cannot fire.
            videoAnnotationService.waitingForBeforeShareStopped {
                sendReplaceShareMessageJob?.cancel()
                LogUtil.i(TAG,"start annotation after last video comment closed")
                Modules.assist()?.startAssistant { isSuccess, code, message ->
                    launchUI {
                        hideLoading()
                        if (isSuccess) {
                            // Video sharing is stopped only after a successful start, and only if
                            // it was active when the start was requested.
                            if (videoSharing) {
                                meetingVideoService.stopShareVideo()
                            }
                            Modules.assist()?.startAssistActivity(activity)
                        } else {
                            // A failure shows the code and message; code 500 with message "busy"
                            // shows "(500)busy".
                            showToast("(" + code + ")" + message)
                        }
                    }
                }
            }
        } else{ // 直接开启助教
            Modules.assist()?.startAssistant { isSuccess, code, message ->
                launchUI {
                    hideLoading()
                    if (isSuccess) {
                        if (videoSharing) {
                            meetingVideoService.stopShareVideo()
                        }
                        // Only the direct path signals `releasePoolContainer`, right before
                        // opening the assist activity.
                        releasePoolContainer.value = true
                        Modules.assist()?.startAssistActivity(activity)
                    } else {
                        showToast("(" + code + ")" + message)
                    }
                }
            }
        }
    }

    private fun checkDesktop(activity: Activity, videoSharing: Boolean, callback: (CheckShareInfo) -> Unit): Boolean {
        // A missing desktop stream counts as no conflict, and the callback is not invoked.
        val desktopStream = desktopService.getDesktopStream() ?: return false
        // The stream must have a positive id to count as a conflict. Its `sourceId` is reported as
        // the sharing user.
        if (desktopStream.streamId.toLong() > 0) {
            callback.invoke(
                CheckShareInfo(
                    activity = activity,
                    hasShare = true,
                    videoSharing = videoSharing,
                    shareType = CHECK_SHARE_TYPE_DESKTOP,
                    streamId = desktopStream.streamId.toLong(),
                    shareUserId = desktopStream.sourceId.toLong()
                )
            )
            return true
        }
        return false
    }

    private fun checkWhiteboard(activity: Activity, videoSharing: Boolean, callback: (CheckShareInfo) -> Unit): Boolean {
        // Same rule as the desktop probe, applied to the whiteboard stream.
        val whiteboardStream = whiteboardService.getWhiteboardStream() ?: return false
        if (whiteboardStream.streamId.toLong() > 0) {
            callback.invoke(
                CheckShareInfo(
                    activity = activity,
                    hasShare = true,
                    videoSharing = videoSharing,
                    shareType = CHECK_SHARE_TYPE_WHITEBOARD,
                    streamId = whiteboardStream.streamId.toLong(),
                    shareUserId = whiteboardStream.sourceId.toLong()
                )
            )
            return true
        }
        return false
    }

    private fun checkVideoAnnotation(activity: Activity, videoSharing: Boolean, callback: (CheckShareInfo) -> Unit): Boolean {
        // 已有视频批注流，或已在视频批注房间
        if (videoAnnotationService.getAnnotationStreamId() > 0 || videoAnnotationService.hasComment()) {
            // This also fires when a comment exists but the stream id is 0. `checkShareCallback`
            // then sees streamId 0 and starts the assistant directly without prompting. For
            // example, `hasComment` true with stream id 0 and user 42 starts at once.
            callback.invoke(
                CheckShareInfo(
                    activity = activity,
                    hasShare = true,
                    videoSharing = videoSharing,
                    shareType = CHECK_SHARE_TYPE_VIDEO_ANNOTATION,
                    streamId = videoAnnotationService.getAnnotationStreamId(),
                    shareUserId = videoAnnotationService.getAnnotationShareUserId()
                )
            )
            return true
        }
        return false
    }
}
