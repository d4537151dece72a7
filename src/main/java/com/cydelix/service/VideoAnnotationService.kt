/*
 * Coordinates video annotation between the assist module proxy, the SDK video manager and the
 * other meeting services. When the local user starts an "INCOMING_DATA" video share, it opens an
 * SDK comment whose attribute is a serialized VideoAnnotation. When a comment opens, it parses
 * that attribute, and for AR or FREEZE annotations from another user it records the remote stream
 * and sharer and hands them to the proxy. Stream removal, comment close and stopShare stop views
 * and recordings and reset the stored ids to -1. Registered callbacks hear about start, stop and
 * stream add/remove. While the comment stream id is positive, recorded frames are converted and
 * pushed at most every 100 ms.
 */
package com.cydelix.service

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import com.sellelor.common.mvvm.ext.launchUI
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.file.FileManager
import com.cydelix.TangSdkApp
import com.cydelix.meeting.record.MeetingRecordService
import com.cydelix.meeting.record.RecordServiceCallback
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.modules.Modules
import com.cydelix.modules.assist.AssistEvent
import com.cydelix.modules.assist.IAssistProxy
import com.cydelix.modules.assist.protocol.AssistProtocol
import com.cydelix.modules.assist.protocol.CommentExt
import com.cydelix.modules.assist.protocol.VideoAnnotation
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.MeetingStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.nio.ByteBuffer

/**
 * 视频标注 业务类
 */
class VideoAnnotationService : BaseService(), VideoService.VideoServiceCallBack, MeetingServiceCallBack,
    WaitingRoomServiceListener, AssistEvent, RecordServiceCallback {

    /**
     * Can be null when Modules.assist() returns null. Every use goes through safe calls, so
     * without the module those steps do nothing. Note that init and isAnnotationOn call
     * Modules.assist() directly instead of this cached value.
     */
    private val proxy: IAssistProxy? by lazy { Modules.assist() }
    /**
     * Each service is looked up through ServiceManager on its first access, not at construction,
     * except those touched in init.
     */
    internal val videoService: VideoService by lazy { ServiceManager.getService<VideoService>() }
    private val streamService: StreamService by lazy { ServiceManager.getService<StreamService>() }
    private val meetingService: MeetingService by lazy { ServiceManager.getService<MeetingService>() }
    private val meetingRecordService: MeetingRecordService by lazy { ServiceManager.getService<MeetingRecordService>() }
    private val waitingRoomService: WaitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }
    private val desktopService: DesktopService by lazy { ServiceManager.getService<DesktopService>() }
    private val whiteboardService: WhiteboardService by lazy { ServiceManager.getService<WhiteboardService>() }

    private val userService: UserService by lazy { ServiceManager.getService<UserService>() }

    /** 视频标注数据 */
    private var annotationStreamId = -1L
    /**
     * Set to the comment stream id in onVideoCommentOpened and reset to -1 in
     * onVideoCommentClosed. A positive value gates frame pushing in onRecordData and the
     * whiteboard recording stop in onVideoCommentClosed and stopShare.
     */
    private var annotationWhiteboardStreamId = -1L //代表以sdk内部标注开启白板
    /**
     * Filled from the remote sharer's user name in onVideoCommentOpened, or empty when the user
     * has no name. The viewer-side close step runs only when it is non-empty.
     */
    internal var senderName: String = ""
    /**
     * -1 means no sharer is known. onVideoCommentOpened treats -1 as "not a repeat", and
     * onVideoStreamRemoved fires onMyVideoStreamRemoved only while it is -1.
     */
    private var annotationShareUserId: Long = -1

    /**
     * Last comment attribute processed by onVideoCommentOpened, used to drop duplicate open
     * events. Cleared when the annotation stream is removed.
     */
    private var commentAttribute: String? = null
    /** 标注业务监听 */
    private val videoAnnotationServiceCallbackList = mutableListOf<VideoAnnotationServiceCallback>()

    /** 是否已开始视频分享 */
    private var videoStartBefore = false

    /** 是否主动调用停止分享 */
    private var stopByNormal = false

    /**
     * Pending action for a viewer, run once when the sharer's stream ends. It runs after 3 s in
     * onLeaved, or at once in onVideoStreamRemoved when not in the room, and is cleared
     * afterwards. Non-null also means isWaitingSenderStop() is true.
     */
    private var beforeShareStoppedCallback: (() -> Unit)? = null

    /** 是否在房间 */
    private var isInRoom = false

    /**
     * Mirrors the waiting-room listener. While true, onVideoCommentClosed skips its viewer-side
     * step.
     */
    private var inWaitingRoom = false

    /** 是否已经释放 */
    private var isReleased = false


    /**
     * The three listeners stop the share in these cases: the local user loses main speaker while
     * an annotation stream exists, or a desktop or whiteboard stream is added while this device is
     * the assisting sender. The assist module is then initialised with the app context, own id and
     * conference id (empty when there is no cmdline).
     */
    init {
        userService.addUserCallback(object : UserServiceCallBack {
            override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
                if (oldUser?.isMySelf == true && newUser?.isMySelf == false && annotationStreamId > 0L) {
                    LogUtil.i(TAG, "onMainSpeakerChanged, stop share")
                    stopShare()
                }
            }
        })
        desktopService.addDesktopCallback(object : DesktopService.DesktopServiceCallBack {
            override fun onDesktopStreamAdded(streamId: Long) {
                if (isAnnotationOn()) {
                    LogUtil.i(TAG, "stop video annotation for desktop sharing")
                    stopShare()
                }
            }
        })

        whiteboardService.addWhiteboardCallback(object : WhiteboardService.WhiteboardServiceCallBack {
            override fun onWhiteboardStreamAdded(streamId: Long) {
                if (isAnnotationOn()) {
                    LogUtil.i(TAG, "stop video annotation for whiteboard sharing")
                    stopShare()
                }
            }
        })

        Modules.assist()?.addAssistEvent(this)
        //初始化标注
        Modules.assist()?.init(TangSdkApp.appContext, userService.selfId.toInt(), ConfigService.cmdline?.confId?.toString() ?: "")
        // Replays a comment that already exists at construction (group id > 0) through
        // onVideoCommentOpened, with zero result and page size. State is then restored as if the
        // open event had arrived.
        launch {
            LogUtil.i(TAG, "getVideoComment---> ")
            videoService.videoComment?.run {
                LogUtil.i(TAG, "getVideoComment---> $this")
                if (this.GroupID() > 0) {
                    onVideoCommentOpened(0, this.GroupID(), this.ProviderID(), 0, 0)
                }
            }
        }
    }

    /**
     * No duplicate check, so a callback added twice is notified twice.
     */
    fun addServiceCallback(callback: VideoAnnotationServiceCallback) {
        videoAnnotationServiceCallbackList.add(callback)
    }

    fun enterVideoCommentRoom(activity: Activity) {
        proxy?.startAssistActivity(activity)
    }

    fun getAnnotationShareUserId(): Long {
        return annotationShareUserId
    }

    fun getAnnotationStreamId(): Long {
        return annotationStreamId
    }

    fun getBeforeShareStoppedCallback(): (() -> Unit)? {
        return beforeShareStoppedCallback
    }

    /**
     * A sender gets its own image path. A viewer gets the sharer's path, or "" when that user has
     * none. The result is null when the proxy or its share id is missing.
     */
    fun getImagePath(): String? {
        return when {
            proxy?.isSender() == true -> userService.self.imagePath
            else -> proxy?.getShareId()?.let {
                val user = userService.findUser(it.toLong())
                user.imagePath ?: ""
            }
        }
    }

    fun getStopByNormal(): Boolean {
        return stopByNormal
    }

    /**
     * Parses the current SDK comment attribute. The return inside apply exits the whole function,
     * so the result is non-null only when the parsed ext is a VideoAnnotation.
     */
    fun getVideoAnnotation(): VideoAnnotation? {
        val comment = TangService.getInstance().getVideoManager().GetComment()
        comment?.GetAttribute()?.run {
            AssistProtocol.parseCommentExt(this)?.apply {
                if (this is VideoAnnotation) {
                    return this
                }
            }
        }
        return null
    }

    val videoComment: IComment?
        get() = videoService.videoComment

    fun hasComment(): Boolean {
        return TangService.getInstance().getVideoManager().IsComment().also {
            LogUtil.i(TAG, "IsComment: $it")
        }
    }

    /**
     * True only when the assist module reports both that it is assisting and that this device is
     * the sender.
     */
    fun isAnnotationOn(): Boolean {
        return Modules.assist()?.isAssiting() == true && Modules.assist()?.isSender() == true
    }

    fun isVideoAnnotationEnable(): Boolean = ConfigService.enableVideoAnnotation()

    fun isVideoShareBefore(): Boolean {
        return videoStartBefore
    }

    fun isWaitingSenderStop(): Boolean {
        return beforeShareStoppedCallback != null
    }

    /**
     * Listeners receive videoStartBefore before it is cleared, so they can still tell whether a
     * local share preceded the annotation.
     */
    override fun onAssistDestoryed(isSender: Boolean) {
        LogUtil.i(TAG, "onAssistDestoryed---> isSender=$isSender, annotationShareUserId=$annotationShareUserId")
        for (callback in videoAnnotationServiceCallbackList) {
            callback.onAnnotationStop(isSender, videoStartBefore, annotationShareUserId)
        }
        videoStartBefore = false
        if (isSender && annotationShareUserId == -1L) {
            launch {
                withContext(Dispatchers.Main) {
                }
            }
        }
    }

    /**
     * Runs on the UI dispatcher. The ids are stored and the stream view type is switched before
     * listeners are called, so their getter reads inside onAnnotationStart see the new values.
     */
    override fun onAssistantStart(streamId: Long, shareUserId: Int) {
        launchUI({
            annotationStreamId = streamId
            annotationShareUserId = shareUserId.toLong()
            streamService.changeViewType(streamId, annotationShareUserId, 1, 13)
            for (callback in videoAnnotationServiceCallbackList) {
                callback.onAnnotationStart(annotationStreamId, annotationShareUserId)
            }
        })
    }

    /**
     * The first log reads the id before the posted block runs. Inside the block, removal and
     * stopView happen only for a positive id, but both ids are reset to -1 in every case.
     */
    override fun onAssistantStop() {
        LogUtil.i(TAG, "onAssistantStop1---> annotationStreamId=$annotationStreamId")
        launchUI({
            if (annotationStreamId > 0L) {
                LogUtil.i(TAG, "onAssistantStop2---> annotationStreamId=$annotationStreamId")
                streamService.onVideoAnnotationStreamRemoved(annotationStreamId)
                for (callback in videoAnnotationServiceCallbackList) {
                    callback.onVideoAnnotationStreamRemoved(proxy?.isSender() == true, proxy?.getShareId()?.toLong() ?: -1)
                }
                stopView(annotationStreamId)
            }
            annotationStreamId = -1
            annotationShareUserId = -1
        })
    }

    /**
     * Stops the view of an active annotation stream, then tells the proxy the meeting is ending.
     */
    override fun onBeforeQuit() {
        if (annotationStreamId > 0L) {
            stopView(annotationStreamId)
        }
        proxy?.onMeetingEnd()
    }

    override fun onIdentifPlane(identif: Boolean) {

    }

    override fun onImmersiveStatusChanged(isOpen: Boolean) {
        if (isOpen) {
            stopShare()
        }
    }

    /**
     * Maps the module's init result to 1 for success and 0 for failure for UserService.
     */
    override fun onInit(isSuccess: Boolean, code: Int, message: String) {
        userService.updateVideoAnnotation(if (isSuccess) 1 else 0)
    }

    override fun onJoined(isSuccess: Boolean, code: Int, message: String) {
        super.onJoined(isSuccess, code, message)
        isInRoom = true
    }

    /**
     * Only viewers act here. If no comment remains, the pending callback is fetched after a 3000
     * ms delay through the getter, so a callback set during the delay is the one run, and then it
     * is cleared.
     */
    override fun onLeaved(isSender: Boolean) {
        LogUtil.i(TAG, "onLeaved---> isSender=$isSender, hasComment=${hasComment()}, isInRoom=$isInRoom")
        isInRoom = false
        if (proxy?.isSender() != true) {
            if (!hasComment()) {
                LogUtil.i(TAG, "onLeaved---> beforeShareStoppedCallback is null ---> ${beforeShareStoppedCallback == null}")
                launch {
                    delay(3000)
                    getBeforeShareStoppedCallback()?.invoke()
                    setBeforeShareStoppedCallback(null)
                }
            }
        }
    }

    override fun onMeetingReadyChanged(meetingReady: Boolean) {
        proxy?.onMeetingNetChanged(meetingReady)
    }

    /**
     * Throttle. lastPushTime advances on every accepted frame, even when nothing is pushed because
     * the comment stream id is not positive or data is null. Frames at 0, 40 and 110 ms: 0 and 110
     * pass, 40 is dropped.
     */
    override fun onRecordData(data: ByteArray?, width: Int, height: Int, format: Int) {
        if (System.currentTimeMillis() - lastPushTime >= 100) {
            lastPushTime = System.currentTimeMillis()
            if (annotationWhiteboardStreamId > 0 && data != null) {
                convertAndPush(data, width, height)
            }
        }
    }

    /**
     * runBlocking holds the calling thread until conversion completes. A null conversion result
     * becomes an empty array pushed with size 0. newBuffer is cleared after the push.
     */
    private fun convertAndPush(data: ByteArray, width: Int, height: Int) {
        runBlocking {
            val result: ByteArray = async { convertAndPushFrame(width, height, data) }.await() ?: ByteArray(0)
            whiteboardService.pushRecordData(annotationWhiteboardStreamId, result, result.size.toLong(), width, height)
            newBuffer?.clear()
        }
    }

    internal var newBuffer: ByteBuffer? = null

    internal var bitmapReference = SoftReference<Bitmap>(null)  // 原图
    internal var newBitmapReference = SoftReference<Bitmap>(null)

    /**
     * Rotating by 180° and then scaling x by -1 gives a net vertical flip. The copy is written as
     * quality-100 JPEG named by current millis in the "test" app dir. Both bitmaps are recycled
     * only if the input was not already recycled, and the file is returned even when writing
     * threw.
     */
    internal fun saveToDir(bm: Bitmap): File {
        val baseDir = FileManager.getAppNewDir("test")
        if (baseDir != null) {
            if (!baseDir.exists()) {
                baseDir.mkdir()
            }
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(FileManager.getAppNewDir("test"), fileName)

        val matrix = Matrix()
        matrix.postRotate(180f)
        matrix.postScale(-1f, 1f)  // 镜像水平翻转

        val bitmap: Bitmap = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)

        try {
            val fileOutputStream = FileOutputStream(file)
            fileOutputStream.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
        } catch (e: IOException) {

            e.printStackTrace()
        } finally {
            if (!bm.isRecycled) {
                bm.recycle()
                bitmap.recycle()
            }
        }

        return file
    }


    /**
     * A new save starts only when no saveJob is active, so at most one runs at a time and frames
     * arriving meanwhile are skipped.
     */
    private fun testSaveFrameData(data: ByteArray, width: Int, height: Int, format: Int) {
        LogUtil.d(TAG, "testSaveFrameData---> ${saveJob?.isActive}")
        if (saveJob?.isActive != true) {
            saveJob = launch {
                testSaveFrameData(width, height, data)
            }
        }
    }

    private var saveJob: Job? = null

    private var lastPushTime = 0L

    override fun onRecordUserResult(isRecordOn: Boolean, operatorId: Long) {

    }

    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        this.inWaitingRoom = inWaitingRoom
    }

    /**
     * Only a disconnect is forwarded, as network-down. Other statuses are ignored here.
     */
    override fun onStatusChanged(status: MeetingStatus) {
        if (status == MeetingStatus.STATUS_DISCONNECTED) {
            proxy?.onMeetingNetChanged(false)
        }
    }

    override fun onVideoAnnotationStreamRemoved() {

    }

    /**
     * When the sender has an annotation comment stream and recording is on, both the proxy and
     * whiteboard recordings stop first. The view is stopped for any id. An id the proxy calls
     * invalid that also differs from the annotation stream is only logged; otherwise the comment
     * id is reset and the stream service is told unless released.
     */
    override fun onVideoCommentClosed(streamId: Long) {
        LogUtil.i(TAG, "onVideoCommentClosed---> streamId=$streamId")
        if (proxy?.isSender() == true && annotationWhiteboardStreamId > 0 && meetingRecordService.isRecording()) {
            proxy?.stopRecord()
            whiteboardService.stopRecord(annotationWhiteboardStreamId)
        }
        stopView(streamId)
        if (proxy?.isInvalidStreamId(streamId) == true && streamId != annotationStreamId) {
            LogUtil.i(TAG, "onVideoCommentClosed---> streamId=$streamId")
        } else {
            annotationWhiteboardStreamId = -1L
            if (!isReleased) {
                streamService.onVideoAnnotationStop(streamId)
            }
            proxy?.onVideoCommentClosed(streamId)
            if (proxy?.isSender() != true && !inWaitingRoom && senderName.isNotEmpty()) {
                launch {
                    withContext(Dispatchers.Main) {
                    }
                }
            }
        }

    }

    /**
     * The attribute is "" when no comment exists. The UI block stores the comment stream id and
     * reports the comment's group id to StreamService.
     */
    override fun onVideoCommentOpened(result: Long, streamId: Long, operatorId: Long, uPageWidth: Long, uPageHeight: Long) {
        super.onVideoCommentOpened(result, streamId, operatorId, uPageWidth, uPageHeight)
        val comment = TangService.getInstance().getVideoManager().GetComment()
        val attribute = if (comment != null) comment.GetAttribute() else ""
        LogUtil.i(
            TAG,
            "onVideoCommentOpened IsComment = ${hasComment()}: result=$result, streamId=$streamId, operatorId=$operatorId, uPageWidth=$uPageWidth, uPageHeight=$uPageHeight, isSender(): ${proxy?.isSender()}"
        )
        LogUtil.i(TAG, "onVideoCommentOpened attribute = $attribute")
        launchUI({
            TangService.getInstance().getVideoManager().GetComment()?.run {
                LogUtil.i(TAG, "comment id:${this.GroupID()}, associate: ${this.AssociateID()}")
                annotationWhiteboardStreamId = streamId
                streamService.onVideoAnnotationStart(GroupID(), operatorId)
            } ?: LogUtil.i(TAG, "comment is null")
        })

        // Duplicate filter. The same attribute with an already-known sharer is skipped. Example: a
        // second event with the same attribute after sharer 42 was stored is only logged. For
        // one's own annotation the sharer stays -1, so repeats are processed again.
        if (attribute == commentAttribute && annotationShareUserId != -1L) {
            LogUtil.i(TAG, "重复事件--->onVideoCommentOpened")
        } else {
            commentAttribute = attribute
            AssistProtocol.parseCommentExt(attribute)?.also {
                if (it is VideoAnnotation) {
                    val mode = it.mode
                    val streamId = it.streamId
                    LogUtil.i(TAG, "onVideoAnnotationEvent isSender(): ${it.userId == userService.selfId}")
                    // Only AR or FREEZE annotations from another user adopt the remote stream and
                    // sharer. The local user's own annotation leaves this state untouched.
                    if (mode == "AR" || mode == "FREEZE") {
                        if (it.userId != userService.selfId) {
                            annotationStreamId = streamId
                            annotationShareUserId = it.userId
                            senderName = userService.findUser(it.userId).userName ?: ""
                            proxy?.onVideoCommentOpened(it.userId.toInt(), senderName, streamId)
                        }
                    }
                }
            }
        }
    }

    /**
     * A comment opens only for a positive stream from the "INCOMING_DATA" device. Its attribute
     * carries the current assist type ("" without a proxy), the stream id and the stream's
     * provider id.
     */
    override fun onVideoShareStarted(deviceId: String?, streamId: Long, succeed: Boolean) {
        super.onVideoShareStarted(deviceId, streamId, succeed)
        val userId = videoService.getStreamProviderId(streamId)
        LogUtil.i(TAG, "onVideoShareStarted---> userId: $userId, streamId: $streamId, succeed: $succeed, deviceId: $deviceId")
        if (streamId > 0L && deviceId == "INCOMING_DATA") {
            annotationStreamId = streamId
            setVideoShareBefore(true)
            val type = proxy?.currAssistType() ?: ""
            val strAttr = AssistProtocol.generateCommentExt(CommentExt.Type.VideoAnnotation, VideoAnnotation(type, streamId, userId))
            LogUtil.i(TAG, "OpenCommentEx---> $type, strAttr: $strAttr")
            val result = TangService.getInstance().getVideoManager().OpenCommentEx(null, strAttr)
            LogUtil.i(TAG, "openCommentEx, result: $result")
        }
    }

    override fun onVideoShareStopped(streamId: Long, succeed: Boolean) {
        super.onVideoShareStopped(streamId, succeed)
        LogUtil.i(TAG, "onVideoShareStopped---> streamId: $streamId, succeed: $succeed, isSender: ${proxy?.isSender()}")
    }

    override fun onVideoStreamAdded(streamType: QSStreamType, streamId: Long) {
        super.onVideoStreamAdded(streamType, streamId)
        val userId = videoService.getStreamProviderId(streamId)
        LogUtil.i(TAG, "onVideoStreamAdded---> streamId: $streamId, streamType: $streamType, userId: $userId, shareId: ${proxy?.getShareId()}, annotationStreamId: $annotationStreamId")
        if (streamId == annotationStreamId) {
            for (callback in videoAnnotationServiceCallbackList) {
                callback.onVideoAnnotationStreamAdded(proxy?.isSender() == true, proxy?.getShareId()?.toLong() ?: -1, streamId)
            }
        }
    }

    /**
     * If the removed stream's provider is the local user, its share is stopped first. isSender is
     * captured before proxy.leave(), so later steps use the role from before leaving.
     */
    override fun onVideoStreamRemoved(streamType: QSStreamType, streamId: Long) {
        super.onVideoStreamRemoved(streamType, streamId)
        val userId = videoService.getStreamProviderId(streamId)
        LogUtil.i(TAG, "onVideoStreamRemoved---> streamId: $streamId, streamType: $streamType, userId: $userId, annotationStreamId: $annotationStreamId")
        if (userId == ConfigService.self?.userId) {
            LogUtil.e(TAG, "onVideoStreamRemoved stopShare ---> $streamId")
            TangService.getInstance().getVideoManager().stopShare(streamId)
        }
        val isSender = proxy?.isSender() == true
        if (userId > 0 && userId == ConfigService.self?.userId && annotationShareUserId == -1L) {
            for (callback in videoAnnotationServiceCallbackList) {
                callback.onMyVideoStreamRemoved()
            }
        }
        // Teardown for the annotation stream: recordings stop, the view and stream service are
        // cleared, and listeners are told. A sender also stops the assistant. Ids, attribute and
        // stopByNormal are then reset and the proxy leaves.
        if (streamId == annotationStreamId) {
            if (meetingRecordService.isRecording()) {
                LogUtil.i(TAG, "onVideoStreamRemoved---> stopRecord")
                proxy?.stopRecord()
                whiteboardService.stopRecord(streamId)
            }
            stopView(annotationStreamId)
            streamService.onVideoAnnotationStreamRemoved(annotationStreamId)
            for (callback in videoAnnotationServiceCallbackList) {
                callback.onVideoAnnotationStreamRemoved(isSender, proxy?.getShareId()?.toLong() ?: -1)
            }
            if (isSender) {
                LogUtil.i(TAG, "onVideoStreamRemoved---> stopAssistant")
                proxy?.stopAssistant()
            }
            annotationStreamId = -1
            annotationShareUserId = -1
            commentAttribute = null
            proxy?.leave()
            stopByNormal = false
        }
        LogUtil.i(TAG, "onVideoStreamRemoved---> isSender=$isSender, isInvalidStreamId=${proxy?.isInvalidStreamId(streamId)}, $streamId, isInRoom=$isInRoom")
        // A viewer whose stream the proxy marks invalid, and who is already out of the room, runs
        // the pending callback immediately instead of after onLeaved's delay.
        if (!isSender) {
            if (proxy?.isInvalidStreamId(streamId) == true) {
                if (!isInRoom) {
                    LogUtil.i(TAG, "onVideoStreamRemoved---> beforeShareStoppedCallback is null ---> ${beforeShareStoppedCallback == null}")
                    beforeShareStoppedCallback?.invoke()
                    beforeShareStoppedCallback = null
                }
            }
        }
    }

    /**
     * Setting isReleased stops onVideoCommentClosed from notifying StreamService afterwards.
     * Listeners and the share flag are cleared.
     */
    override fun release() {
        super.release()
        isReleased = true
        proxy?.removeAssistEvent(this)
        videoAnnotationServiceCallbackList.clear()
        videoStartBefore = false
    }

    fun removeServiceCallback(callback: VideoAnnotationServiceCallback) {
        videoAnnotationServiceCallbackList.remove(callback)
    }

    fun setBeforeShareStoppedCallback(beforeShareStoppedCallback: (() -> Unit)?) {
        this.beforeShareStoppedCallback = beforeShareStoppedCallback
    }

    fun setStopByNormal(stopByNormal: Boolean) {
        this.stopByNormal = stopByNormal
    }

    fun setVideoShareBefore(isVideoShareBefore: Boolean) {
        videoStartBefore = isVideoShareBefore
    }

    /**
     * Stops the SDK annotation, then stops the share of the annotation stream when one is set.
     */
    fun stopAnnotation() {
        LogUtil.e(TAG, "stopAnnotation --->")
        TangService.getInstance().getVideoManager().stopAnnotation()
        if (annotationStreamId > 0) {
            stopShare(annotationStreamId)
        }
    }

    /**
     * Looks up the stream's source user in StreamService's map. Only a positive id whose source
     * matches the local user's id is stopped in the SDK.
     */
    private fun realStopShare(streamId: Long) {
        if (streamId > 0) {
            val userId = streamService.getAllStreamMap().values.find { it.streamId == streamId }?.sourceId
            if (userId == ConfigService.self?.userId) {
                LogUtil.e(TAG, "realStopShare ---> $streamId")
                TangService.getInstance().getVideoManager().stopShare(streamId)
            }
        }
    }

    /**
     * When an annotation stream exists and the current annotation belongs to the local user, it
     * marks the stop as normal, stops recordings, closes the comment and stops the annotation
     * stream, ignoring the argument. Otherwise it stops the given id. The default -1 makes that a
     * no-op, so stopShare() during a remote annotation stops nothing.
     */
    fun stopShare(streamId: Long = -1) {
        LogUtil.i(TAG, "stopShare ---> annotationStreamId: $annotationStreamId")
        if (annotationStreamId != -1L) {
            val videoAnnotation = getVideoAnnotation()
            LogUtil.i(TAG, "stopShare ---> videoAnnotation: $videoAnnotation")
            if (videoAnnotation?.userId == ConfigService.self?.userId) {
                stopByNormal = true
                LogUtil.e(TAG, "CloseComment ---> $annotationStreamId, stopByNormal: true")
                if (proxy?.isSender() == true && annotationWhiteboardStreamId > 0 && meetingRecordService.isRecording()) {
                    proxy?.stopRecord()
                    whiteboardService.stopRecord(annotationWhiteboardStreamId)
                }
                TangService.getInstance().getVideoManager().CloseComment()
                realStopShare(annotationStreamId)
            } else {
                realStopShare(streamId)
            }
        } else {
            realStopShare(streamId)
        }
    }

    /**
     * The SDK view is stopped only while the meeting is neither about to quit nor quit.
     */
    fun stopView(streamId: Long) {
        LogUtil.e(TAG, "stopView ---> $streamId, isQuitBefore: ${meetingService.isQuitBefore} , isQuit: ${meetingService.isQuit}")
        if (!meetingService.isQuitBefore && !meetingService.isQuit) {
            TangService.getInstance().getVideoManager().stopView(streamId)
        }
    }

    /**
     * Same effect as setBeforeShareStoppedCallback with a non-null action.
     */
    fun waitingForBeforeShareStopped(callback: () -> Unit) {
        beforeShareStoppedCallback = callback
    }

    /**
     * Every method has an empty default body, so implementers override only the events they need.
     */
    interface VideoAnnotationServiceCallback {

        fun onAnnotationStart(streamId: Long, shareUserId: Long) {

        }

        fun onAnnotationStop(isSender: Boolean, videoStartBefore: Boolean, shareUserId: Long) {

        }

        fun onVideoAnnotationStreamAdded(isSender: Boolean, shareUserId: Long, streamId: Long) {

        }

        fun onVideoAnnotationStreamRemoved(isSender: Boolean, shareUserId: Long) {

        }

        fun onReconnected(annotationStreamId: Long) {

        }

        /**
         * 视频流移除时
         */
        fun onMyVideoStreamRemoved() {

        }
    }

    companion object {
        internal const val TAG = "Assist_VideoAnnotationService"
    }

}
