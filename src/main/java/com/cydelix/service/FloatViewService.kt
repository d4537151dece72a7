/*
 * Runs the meeting's floating overlay window and keeps its content in step with meeting events.
 * The init block registers listeners on the user, video, desktop, document, whiteboard, meeting,
 * waiting-room and stream services and on ConfigService. Most stream handlers rewrite slot 0 of
 * instanceArray and then call updateFloatView, which filters the slots and passes them to
 * updateFloatViewAt inside launch. When isPreAlviVanShowing is true, those handlers hand the work
 * to streamService.syncPreAlviVanViewContent and leave the slots alone. showFloatView or
 * showVoiceCallFloatView must run before any window work, because they set mContext (which
 * windowManager reads lazily) and create floatView. Without floatView, updateFloatView returns at
 * once.
 */
package com.cydelix.service

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.permission.IFloatPermissionAdapter
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.common.permission.rom.CommonFloatPermissionAdapter
import com.cydelix.common.permission.rom.HuaweiFloatPermissionAdapter
import com.cydelix.common.permission.rom.MeizuFloatPermissionAdapter
import com.cydelix.common.permission.rom.MiuiFloatPermissionAdapter
import com.cydelix.common.permission.rom.OppoFloatPermissionAdapter
import com.cydelix.common.permission.rom.QihuFloatPermissionAdapter
import com.cydelix.common.permission.rom.VivoFloatPermissionAdapter
import com.cydelix.components.FloatManager
import com.cydelix.components.QsFloatView
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.default_.DefaultViewPageManager
import com.cydelix.meeting.util.MeetingTimerHelper
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.service.util.VoiceInspire
import com.cydelix.service.video.MeetingVideoService
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.StreamInfo
import kotlinx.coroutines.launch

class FloatViewService : BaseService() {

    /**
     * Set by both show methods and read by the waiting-room listener; it stays null until a window
     * has been requested.
     */
    private var callback: IFloatWindowCallback? = null
    /**
     * Each service is resolved from ServiceManager on first access; the init block touches most of
     * them, so those are resolved when this service is constructed.
     */
    internal val videoService by lazy { ServiceManager.getService<VideoService>() }
    private val deviceService by lazy { ServiceManager.getService<DeviceService>() }
    private val userService: IUserService by lazy { ServiceManager.getService<UserService>() }
    internal val meetingVideoService by lazy { ServiceManager.getService<MeetingVideoService>() }
    private val streamService by lazy { ServiceManager.getService<StreamService>() }
    private val documentService by lazy { ServiceManager.getService<DocumentService>() }
    internal val desktopService by lazy { ServiceManager.getService<DesktopService>() }
    private val desktopShareService by lazy { ServiceManager.getService<DesktopShareService>() }
    private val meetingService by lazy { ServiceManager.getService<MeetingService>() }
    internal val whiteboardService by lazy { ServiceManager.getService<WhiteboardService>() }
    private val waitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }

    /**
     * Assigned only by showFloatView and showVoiceCallFloatView; reading it earlier, including
     * through windowManager, throws UninitializedPropertyAccessException.
     */
    internal lateinit var mContext: Context

    /**
     * Resolved once from the application context of the first mContext, so later show calls with
     * another context reuse the same manager.
     */
    private val windowManager by lazy { (mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager) }
    /**
     * Null means no overlay is attached; both show methods build a window only while this is null,
     * and hideFloatView sets it back to null.
     */
    internal var floatView: QsFloatView? = null
    internal var currentMediaView: BaseMediaView? = null
    internal var currentViewInstance: ViewInstance? = null

    // view instances of the float window; slot 0 holds the main content, slot 3 the own avatar
    private var instanceArray: Array<ViewInstance?> = arrayOfNulls(4)

    /**
     * Stream id of the video that currently carries an annotation, or -1 when none; hideFloatView
     * compares a video view's groupId with it to pick stopViewNow over stopView.
     */
    private var currentVideoAnnotationStreamId = -1L


    /**
     * Always assigned in the init block, so it is never read uninitialised.
     */
    private var currentPermissionAdapter: IFloatPermissionAdapter
    private var floatManager: FloatManager? = null
    /**
     * Set only when a window was showing at onBeforeQuit; onQuit performs the global SDK and
     * service release only while it is true.
     */
    private var needReleaseSource: Boolean = false
    /**
     * Makes the release of the FloatServiceCallback entries happen once, whether onBeforeQuit or
     * release() runs first.
     */
    private var hasReleased = false
    internal val callbackList = mutableListOf<FloatServiceCallback>()
    internal var tvNickName: TextView? = null
    /**
     * Users reported by onUsersRemoved are appended here; updateFloatView drops slots whose userId
     * matches any entry, and the video handlers treat such a user's share instance as replaceable.
     */
    private var removeUserList = mutableListOf<GNetUser>()

    private var shareViewInstance: ViewInstance? = null

    private var voiceCallTimerHelper: MeetingTimerHelper? = null
    /**
     * Keeps tryEndVoiceCallMeetingIfOnlySelf from calling endMeeting more than once;
     * resetVoiceCallAutoEndState clears it on quit and on release.
     */
    private var hasAutoEndVoiceCallMeeting = false
    /**
     * Re-entrancy guard for alignInstanceArrayToType1ZoomIfNeeded; it is true only while that
     * method's sync call is running.
     */
    private var aligningPreMeetingZoomFloat = false

    fun addFloatServiceCallback(callback: FloatServiceCallback) {
        callbackList.add(callback)
    }

    fun removeFloatServiceCallback(callback: FloatServiceCallback) {
        callbackList.remove(callback)
    }

    internal fun dp2px(context: Context, dp: Float): Int {
        return DensityUtils.dp2px(context, dp)
    }

    /**
     * True when TangInterface reports the MIN minimize status; this switches the stream handlers
     * to the pool sync path.
     */
    private fun isPreAlviVanShowing(): Boolean {
        return TangInterface.meetingMinimizeStatus == TangInterface.MeetingMinimizeStatus.MIN
    }

    /** checked just-in-time, not cached */
    private fun isType1ZoomForAllActive(): Boolean {
        // Requires an active ZoomForAll, a type of exactly 1 and a userId above 0. A null userId
        // yields null from the let, and null == true is false.
        val zfa = ServiceManager.getService<ZoomForAllService>()
        if (!zfa.isZoomForAllActive()) return false
        val info = zfa.zoomForAllInfo ?: return false
        return info.type == 1
                && info.userId?.let { it > 0 } == true
    }

    /**
     * True only when the instance is neither a document nor a share, the self share flag in
     * ConfigService is off, and an active type 1 ZoomForAll points at this instance's user.
     * updateFloatView uses it to stop a document stream from replacing the watched user in slot 0.
     */
    private fun isWpsWatchingZoomFloatMain(instance: ViewInstance?): Boolean {
        if (instance == null || instance.isDocument || instance.isShare) return false
        if (ConfigService.wpsDocShareSelfStatus) return false
        val zfa = ServiceManager.getService<ZoomForAllService>()
        if (!zfa.isZoomForAllActive()) return false
        val info = zfa.zoomForAllInfo ?: return false
        if (info.type != 1) return false
        val watchUserId = info.userId ?: return false
        if (watchUserId <= 0L) return false
        return instance.userId == watchUserId
    }

    /**
     * Logs the given view and all of its children, indented by depth.
     */
    private fun logViewHierarchy(view: View?, depth: Int) {
        if (view == null) return
        val indent = "  ".repeat(depth)
        val width = view.width
        val height = view.height
        val vis = view.visibility
        // Any visibility value other than the three standard constants is logged as UNKNOWN.
        val visStr = when (vis) {
            View.VISIBLE -> "VISIBLE"
            View.INVISIBLE -> "INVISIBLE"
            View.GONE -> "GONE"
            else -> "UNKNOWN"
        }
        val bg = view.background
        val bgInfo = if (bg != null) "Background: ${bg::class.java.simpleName}" else "Background: null"

        // The indent is placed after the view's own toString in the message, so depth shows up in
        // the middle of each line.
        LogUtil.i("FloatViewService", "logViewHierarchy::$view;${indent}${view::class.java.simpleName}: width=$width, height=$height, visibility=$visStr, $bgInfo")

        // Recurses into each child with depth + 1, so a grandchild of the root is indented by four
        // spaces.
        if (view is ViewGroup) {
            val cnt = view.childCount
            for (i in 0 until cnt) {
                logViewHierarchy(view.getChildAt(i), depth + 1)
            }
        }
    }

    /**
     * pos is used only in the log line; nothing is hidden while floatManager is null.
     */
    private fun hideShareStopFloatView(pos: Int) {
        LogUtil.i(TAG, "hideShareStopFloatView::pos==$pos;floatManager=$floatManager")
        floatManager?.hideShareStopFloatView()
    }

    private fun onHideStopShareFloatView() {
        hideShareStopFloatView(2)
        // Hides first, then notifies listeners from inside launch, so the callbacks run after this
        // method has returned.
        launch {
            callbackList.forEach {
                it.onHideStopShareFloatView()
            }
        }
    }

    /**
     * Both permission calls delegate to the adapter chosen in the init block.
     */
    fun checkFloatWindowPermission(context: Context?): Boolean {
        return currentPermissionAdapter.check(context)
    }

    fun requestPermission(context: Context) {
        currentPermissionAdapter.apply(context)
    }

    companion object {
        const val TAG = "FloatViewService"
    }

    /**
     * Returns true after delegating the whole refresh to streamService, which makes the calling
     * handler return without touching instanceArray; returns false outside the MIN status so the
     * handler goes on. pos is only logged.
     */
    private fun syncPreAlviVanFromPool(pos: Int): Boolean {
        if (!isPreAlviVanShowing()) return false
        LogUtil.i(TAG, "syncPreAlviVanFromPool::pos=$pos")
        streamService.syncPreAlviVanViewContent()
        return true
    }

    /**
     * The flag set around the sync makes any nested call that reaches here return at once, and
     * finally clears it even if the sync throws.
     */
    private fun alignInstanceArrayToType1ZoomIfNeeded(pos: Int) {
        if (aligningPreMeetingZoomFloat) return
        val zoomId = ServiceManager.getService<ZoomForAllService>().zoomForAllInfo?.userId ?: return
        if (zoomId <= 0L) return
        val cur = instanceArray[0]
        // Slot 0 is already aligned when it holds a plain instance of the zoom user. For example,
        // with zoom userId 42, a video instance of user 42 returns here, while a document instance
        // of user 42 triggers a resync.
        if (cur != null && !cur.isDocument && !cur.isShare && cur.userId == zoomId) return
        LogUtil.i(TAG, "alignInstanceArrayToType1ZoomIfNeeded::pos=$pos cur=${cur?.userId} -> zoomUserId=$zoomId")
        aligningPreMeetingZoomFloat = true
        try {
            streamService.syncPreAlviVanViewContent()
        } finally {
            aligningPreMeetingZoomFloat = false
        }
    }


    /**
     * Logs only when the flag was set, but always clears it.
     */
    private fun resetVoiceCallAutoEndState(source: String) {
        if (hasAutoEndVoiceCallMeeting) {
            LogUtil.i(TAG, "resetVoiceCallAutoEndState, source=$source, hasAutoEnd=$hasAutoEndVoiceCallMeeting")
        }
        hasAutoEndVoiceCallMeeting = false
    }

    /**
     * The floatView check comes first, so calls made before a window exists, such as init from
     * onStreamInit, change only the slots they have already written.
     */
    fun updateFloatView(pos: Int) {
        val floatView = floatView ?: return
        // With MIN status and a type 1 ZoomForAll, the pool is realigned to the zoom user.
        // Otherwise, in the ConfigService document share mode, slot 0 is swapped for the document
        // stream unless it already shows the watched zoom user.
        if (isPreAlviVanShowing() && isType1ZoomForAllActive()) {
            alignInstanceArrayToType1ZoomIfNeeded(pos)
        } else if (ConfigService.isWpsDocShareMode(2)
            && !isWpsWatchingZoomFloatMain(instanceArray[0])
        ) {
            // If no document stream exists, slot 0 keeps its current content; a null sourceId or
            // streamId falls back to 0L.
            val zoomStream = documentService.getDocumentStream(14)
            zoomStream?.let {
                val user = userService.findUser(it.sourceId ?: 0L)
                instanceArray[0] = ViewInstance.newDocumentViewInstance(user, it.streamId ?: 0L, 4)
            }
        }

        // drop empty slots and users that have left
        val instances = instanceArray.filter { item ->
            item != null && item.userId != 0L && removeUserList.firstOrNull {
                item.userId == it.userId
            } == null
        }.toTypedArray()

        // The filtered array is a snapshot taken before launch, so later slot writes do not affect
        // this run. Slot order is kept: with slot 0 null and slot 3 holding the self instance, the
        // self instance comes first. When every slot is filtered out, the coroutine returns
        // without updating.
        launch {
            val instance = instances.firstOrNull() ?: return@launch
            LogUtil.i(TAG, "updateFloatView::pos==$pos, instance=$instance")
            // The view of the instance's type is built (and the old one stopped) by updateFloatViewAt.
            updateFloatViewAt(pos, instances)
        }
    }

    /**
     * The page manager pushes its home instance here; it is written to slot 0 directly, without
     * the MIN-status sync check the stream handlers use.
     */
    val floatViewInstanceObserver = object : DefaultViewPageManager.HomeInstanceObserver {
        override fun onFloatViewInstanceChanged(viewInstance: ViewInstance?) {
            LogUtil.i(TAG, "onFloatViewInstanceChanged::$viewInstance")
            instanceArray[0] = viewInstance
            updateFloatView(23)
        }
    }

    /**
     * Renamed for the JVM so it does not clash with the generated getter of
     * floatViewInstanceObserver, which has the same signature.
     */
    @JvmName("floatViewInstanceObserverValue")
    fun getFloatViewInstanceObserver(): DefaultViewPageManager.HomeInstanceObserver = floatViewInstanceObserver

    private val videoServiceCallBack = object : VideoService.VideoServiceCallBack {
        override fun onVideoCommentOpened(
            result: Long, streamId: Long, operatorId: Long,
            uPageWidth: Long, uPageHeight: Long
        ) {
            // When videoComment is null, the Elvis return leaves the stored id unchanged.
            currentVideoAnnotationStreamId = videoService.videoComment?.AssociateID() ?: return
        }

        override fun onVideoCommentClosed(streamId: Long) {
            currentVideoAnnotationStreamId = -1
        }

        // An immersive stream always takes slot 0. Any other stream replaces slot 0 only when its
        // user is already shown there, and a share instance is replaced only if that user is in
        // removeUserList. For example, slot 0 holding user 7's avatar and a video from user 7
        // becomes a video instance, while user 7's active share stays.
        override fun onVideoStreamAdded(type: QSStreamType, streamId: Long) {
            if (syncPreAlviVanFromPool(12)) return
            val info = streamService.getVideoStreamInfoByGroupId(streamId)
            info?.let {
                val user = userService.findUser(it.sourceId.toLong())
                val preInstance = instanceArray[0]

                LogUtil.i(
                    TAG ,"onVideoStreamAdded, streamId==$streamId; userId=${user.userId}; preInstance=${preInstance?.userId}"
                )
                if (it.streamType == QSStreamType.Immersive_video) {
                    instanceArray[0] = ViewInstance.newImmerseViewInstance(user, streamId)
                    updateFloatView(12)
                } else {
                    if ((user.userId > 0) && (preInstance != null) && (user.userId == preInstance.userId)) {
                        if (!preInstance.isShare || removeUserList.map { i -> i.userId }.contains(preInstance.userId)) {
                            instanceArray[0] = ViewInstance.newVideoInstance(user, streamId)
                        } else return
                        updateFloatView(13)
                    }
                }

            }

        }

        // Mirrors onVideoStreamAdded: an immersive removal empties slot 0, and the shown user's
        // non-share instance falls back to an avatar instance.
        override fun onVideoStreamRemoved(streamType: QSStreamType, streamId: Long) {
            if (syncPreAlviVanFromPool(14)) return
            val info = streamService.getVideoStreamInfoByGroupId(streamId)
            info?.let {
                val user = userService.findUser(it.sourceId.toLong())
                val preInstance = instanceArray[0]
                LogUtil.i(TAG, "onVideoStreamRemoved, streamId==$streamId;sourceId==${it.sourceId}; userId=${user.userId}; preInstance=${preInstance?.userId}")
                if (it.streamType == QSStreamType.Immersive_video) {
                    instanceArray[0] = null
                    updateFloatView(14)
                } else {
                    if ((user.userId > 0) && ((preInstance != null) && (user.userId == preInstance.userId))) {
                        if (!preInstance.isShare || removeUserList.map { i -> i.userId }.contains(preInstance.userId)) {
                            instanceArray[0] = ViewInstance.newAvatarViewInstance(user)
                        } else return
                        updateFloatView(15)
                    }
                }

            }
        }

    }
    private val whiteboardCallBack = object : WhiteboardService.WhiteboardServiceCallBack {
        override fun onWhiteboardStreamAdded(streamId: Long) {
            LogUtil.i(TAG, "onWhiteboardStreamAdded, $streamId")

            if (syncPreAlviVanFromPool(11)) return
            // The user comes from the current whiteboard stream's source, not from the streamId
            // argument, and falls back to id 0 when there is no stream.
            val user = userService.findUser(whiteboardService.getWhiteboardStream()?.getSourceId() ?: 0L)
            // only a whiteboard without an associated comment is shown
            if ((streamService.whiteboardService?.getComment(streamId)?.AssociateID()
                    ?: 0L) == 0L
            ) {
                instanceArray[0] = ViewInstance.newWhiteBoardViewInstance(user, streamId)
                updateFloatView(11)
            }
        }

        override fun onWhiteboardStreamRemoved(streamId: Long) {
            LogUtil.i(TAG, "onWhiteboardStreamRemoved, $streamId")

            if (syncPreAlviVanFromPool(10)) return
            // Slot 0 is cleared only for a whiteboard without an associated comment, matching the
            // condition used when it was added.
            if ((streamService.whiteboardService?.getComment(streamId)?.AssociateID()
                    ?: 0L) == 0L
            ) {
                instanceArray[0] = null
                updateFloatView(10)
            }
        }
    }
    private val meetingServiceCallBack = object : MeetingServiceCallBack {
        // Hides the window only if one exists, then releases every FloatServiceCallback and sets
        // hasReleased so release() does not repeat that step.
        override fun onBeforeQuit() {
            if (floatView != null) {
                needReleaseSource = true
                hideFloatView()
            }
            resetVoiceCallAutoEndState("onBeforeQuit")
            callbackList.forEach {
                it.release()
            }
            hasReleased = true
        }

        override fun onQuit(reason: QuitReason?) {
            // The global release of VoiceInspire, ServiceManager, ConfigService and TangService
            // runs only when a window was showing at onBeforeQuit and the reason is one of these
            // four.
            if (needReleaseSource && (reason == QuitReason.selfleft || reason == QuitReason.host_kick_out || reason == QuitReason.servers_stopped || reason == QuitReason.host_terminate_meeting)) {
                VoiceInspire.release()
                ServiceManager.release()
                ConfigService.release()
                TangService.getInstance().release()
            }
        }

    }

    private val desktopServiceCallback = object : DesktopService.DesktopServiceCallBack {
        override fun onDesktopShareStarted(
            result: Long, operatorId: Long, groupId: Long, type: Long
        ) {
            // Listeners are told only when type equals 1 and the operator is the local
            // participant; no false notification is sent from here.
            if (type == 1L && operatorId == TangService.getInstance().self.ID()) {
                launch {
                    callbackList.forEach {
                        it.onSelfDesktopShareStatusChanged(true)
                    }
                }
            }
        }

        override fun onDesktopShareStopped(groupId: Long) {
            if (syncPreAlviVanFromPool(4)) return
            // Both branches empty slot 0. A desktop-rtmp instance is simply cleared; in every
            // other case the share-stop float is hidden first.
            if (instanceArray[0] != null && instanceArray[0]?.isDesktopRtmp == true) {
                instanceArray[0] = null
                updateFloatView(4)
            } else {
                hideShareStopFloatView(1)
                instanceArray[0] = null
                updateFloatView(5)
            }
        }

        // A new desktop stream replaces whatever slot 0 held, provided its stream info is found.
        override fun onDesktopStreamAdded(streamId: Long) {
            if (syncPreAlviVanFromPool(2)) return
            val info = streamService.getDesktopStreamInfoByGroupId(streamId)
            info?.let {
                val user = userService.findUser(it.sourceId.toLong())
                instanceArray[0] = ViewInstance.newDesktopViewInstance(user, streamId)
                updateFloatView(2)
            }
        }

        // Removal clears slot 0 whatever it currently shows.
        override fun onDesktopStreamRemoved(streamId: Long) {
            if (syncPreAlviVanFromPool(3)) return
            instanceArray[0] = null
            updateFloatView(3)
        }

        // Only a positive status reaches listeners, and always as true.
        override fun onRobShareStatus(status: Long) {
            if (status > 0) {
                launch {
                    callbackList.forEach {
                        it.onRobShare(true)
                    }
                }
            }
        }

    }
    private val documentServiceCallBack = object : DocumentService.DocumentServiceCallBack {


        override fun onDocumentStreamAdded(streamId: Long) {

            if (syncPreAlviVanFromPool(6)) return
            val stream = streamService.getDocumentStreamInfoByGroupId(streamId)
            stream?.let {
                val user = userService.findUser(it.sourceId.toLong())
                val configService = ConfigService

                // Slot 0 is kept only when the ConfigService doc-type check matches and its share
                // mode is off; updateFloatView still runs, and its share-mode branch may
                // substitute the document itself.
                if (!configService.isWpsDocType(
                        it.docExt,
                        4
                    ) ||
                    configService.isWpsDocShareMode(7)
                ) {
                    instanceArray[0] = ViewInstance.newDocumentViewInstance(user, streamId, 3)
                }
                updateFloatView(6)
            }
        }


        override fun onDocumentStreamRemoved(streamId: Long) {


            if (syncPreAlviVanFromPool(7)) return
            instanceArray[0] = null
            updateFloatView(7)
        }

        // Same pattern as onDesktopShareStopped: a document in slot 0 is cleared, otherwise the
        // share-stop float is hidden and the slot cleared.
        override fun onStopDocShareSuccess(streamId: Long) {

            if (syncPreAlviVanFromPool(8)) return
            if (instanceArray[0] != null && instanceArray[0]?.isDocument == true) {
                instanceArray[0] = null
                updateFloatView(8)
            } else {
                hideShareStopFloatView(3)
                instanceArray[0] = null
                updateFloatView(9)
            }
        }
    }


    private val audioConfigChangeCallback = object : ConfigService.AudioConfigChangeCallback {

        // Both audio levels are forwarded unchanged to deviceService.
        override fun onAudioAec3LevelChanged(level: Int) {
            deviceService.setAec3Level(level)
        }

        override fun onAudioSuppressNoiseLevelChanged(level: Int) {
            deviceService.setAudioSuppressNoiseLevel(level)
        }

    }

    private val videoConfigChangeCallback = object : ConfigService.VideoConfigChangeCallback {

        // The mirror flag from ConfigService is applied straight to the camera through
        // deviceService.
        override fun onVideoMirrorChanged(isMirror: Boolean) {
            deviceService.mirrorCamera(isMirror)
        }

    }

    private val waitingRoomServiceCallback = object : WaitingRoomServiceListener {
        override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
            // Forwarded only while minimized; callback is null before any show call, and then
            // nothing is delivered.
            if (TangInterface.meetingMinimizeStatus == TangInterface.MeetingMinimizeStatus.MIN) {
                callback?.onWaitingRoom(inWaitingRoom)
            }
        }

    }

    private val streamServiceCallback = object : StreamService.StreamServiceCallback {
        override fun onStreamAdd(user: GNetUser, stream: StreamInfo) {
            LogUtil.i(TAG, "onStreamAdd, userId: ${user.userId}, streamId: ${stream.getStreamId()}")
        }

        override fun onStreamRemove(user: GNetUser, stream: StreamInfo) {
            LogUtil.i(TAG, "onStreamRemove, userId: ${user.userId}, streamId: ${stream.getStreamId()}")
        }

        override fun onStreamInit() {
            LogUtil.i(TAG, "onStreamInit()")
            // A stream re-initialisation rebuilds the self instance in slot 3 and refreshes the
            // window through init.
            init(2)
        }

    }

    private val userCallBack = object : UserServiceCallBack {
        override fun onUsersRemoved(userList: List<GNetUser>) {
            // Slot 0 is read before the removed users are recorded. Each removed user is compared
            // with it; other views are hidden later by the filter in updateFloatView.
            val preInstance = instanceArray[0]
            removeUserList.addAll(userList)

            // In MIN status the pool sync replaces the slot handling, but the voice-call auto-end
            // check still runs before returning.
            if (syncPreAlviVanFromPool(16)) {
                tryEndVoiceCallMeetingIfOnlySelf(userList)
                return
            }

            // the user shown in the main slot has left
            userList.firstOrNull { u -> u.userId > 0 && preInstance != null && u.userId == preInstance.userId }?.let { user ->
                if ((user.userId > 0) && ((preInstance != null) && (user.userId == preInstance.userId))) {
                    instanceArray[0] = null
                    updateFloatView(16)
                }
            }
            tryEndVoiceCallMeetingIfOnlySelf(userList)
        }

        override fun onUserNameChanged(user: GNetUser) {
            LogUtil.i(TAG, "onUserNameChanged, userId: ${user.userName}")
            val preInstance = instanceArray[0]
            if ((user.userId > 0) && ((preInstance != null) && (user.userId == preInstance.userId))) {
                // Only the label of the user shown in slot 0 is renamed; tvNickName may be null,
                // in which case nothing changes.
                tvNickName?.text = user.userName
            }
        }

    }

    /**
     * All service listeners are attached at construction, so events can arrive before any window
     * exists; updateFloatView then returns early.
     */
    init {
        userService.addUserCallback(userCallBack)
        videoService.addVideoCallback(videoServiceCallBack)
        desktopService.addDesktopCallback(desktopServiceCallback)
        documentService.addDocumentCallBack(documentServiceCallBack)
        meetingService.addMeetingCallback(meetingServiceCallBack)
        whiteboardService.addWhiteboardCallback(whiteboardCallBack)
        ConfigService.addAudioConfigChangeCallback(audioConfigChangeCallback)
        ConfigService.addVideoConfigChangeCallback(videoConfigChangeCallback)
        waitingRoomService.addWaitingRoomServiceListener(waitingRoomServiceCallback)
        streamService.addStreamCallback(streamServiceCallback)

        // pick the first ROM specific permission adapter that applies, else the common one
        currentPermissionAdapter = CommonFloatPermissionAdapter()
        val adapters = mutableListOf<IFloatPermissionAdapter>()
        adapters.add(HuaweiFloatPermissionAdapter())
        adapters.add(MeizuFloatPermissionAdapter())
        adapters.add(MiuiFloatPermissionAdapter())
        adapters.add(QihuFloatPermissionAdapter())
        adapters.add(VivoFloatPermissionAdapter())
        adapters.add(OppoFloatPermissionAdapter())
        // The ROM-specific adapters are tried in list order and the first whose isValid is true
        // wins; if none is valid, the common adapter stays.
        for (i in adapters) {
            if (i.isValid) {
                currentPermissionAdapter = i
                break
            }
        }
    }

    /**
     * Ends the meeting only in voice-call mode, when a removed user is a real peer (positive id,
     * not self), no auto-end has happened, the meeting was not quit before, and at most one user
     * is online. For example, with self id 10, removed [11] and an online count of 1, endMeeting
     * runs once; removing only [10] does nothing.
     */
    private fun tryEndVoiceCallMeetingIfOnlySelf(removedUsers: List<GNetUser>) {
        if (!ConfigService.isVoiceCallMode()) {
            return
        }

        val selfUserId = userService.self.userId
        val removedPeerUser = removedUsers.any { removedUser ->
            val id = removedUser.userId
            id > 0 && !removedUser.isMySelf && id != selfUserId
        }
        val onlineUserCount = userService.onlineUserCount
        LogUtil.i(
            TAG,
            "tryEndVoiceCallMeetingIfOnlySelf, onlineUserCount=$onlineUserCount, removedPeer=$removedPeerUser, removedUsers=${removedUsers.map { it.userId }}, selfId=$selfUserId, hasAutoEnd=$hasAutoEndVoiceCallMeeting, isQuitBefore=${TangInterface.isQuitBefore}"
        )
        if (!removedPeerUser || hasAutoEndVoiceCallMeeting || TangInterface.isQuitBefore) {
            return
        }

        if (onlineUserCount <= 1L) {
            hasAutoEndVoiceCallMeeting = true
            ConfigService.setSelfEndMeeting(true)
            LogUtil.i(TAG, "voice call only self remains, end meeting automatically")
            meetingService.endMeeting()
        }
    }

    /**
     * Restores the annotated video id when the current comment has a positive GroupID, puts the
     * self instance in slot 3 with type 5 and group 0, then refreshes; pos is only logged.
     */
    fun init(pos: Int) {
        LogUtil.d(TAG, "init::pos==$pos")
        val myUid = userService.myUid

        videoService.videoComment?.let {
            LogUtil.i(TAG, "getVideoComment---> $it")
            if (it.GroupID() > 0) {
                currentVideoAnnotationStreamId = it.AssociateID()
            }
        }

        instanceArray[3] = ViewInstance.ViewInstanceBuilder()
            .setType(5)
            .setUser(userService.self)
            .setUserId(myUid)
            .setGroupId(0)
            .build()
        updateFloatView(1)
    }

    /**
     * Calls the callbacks' release only if onBeforeQuit has not already done so, then clears them
     * and detaches the config and waiting-room listeners. Only the local participant's media view
     * is stopped, and the float manager is released and dropped.
     */
    override fun release() {
        super.release()

        if (!hasReleased) {
            hasReleased = true
            callbackList.forEach {
                it.release()
            }
        }
        callbackList.clear()
        ConfigService.removeAudioConfigChangeCallback(audioConfigChangeCallback)
        ConfigService.removeVideoConfigChangeCallback(videoConfigChangeCallback)
        waitingRoomService.removeWaitingRoomServiceListener(waitingRoomServiceCallback)


        // only the own media view is stopped here
        currentMediaView?.viewInstance.also { p ->
            if (p?.isMySelf == true) {
                currentMediaView?.stopView()
            }
        }
        currentMediaView = null

        floatManager?.release()
        floatManager = null
        resetVoiceCallAutoEndState("release")
    }

    /**
     * While floatView exists this only replaces mContext and callback. Otherwise it builds a
     * wrap-content overlay placed from the top-left at screen width − 120dp and height − 171dp. If
     * dp2px multiplies by a density of 3 on a 1080×2340 screen, that gives x = 720 and y = 1827.
     */
    fun showFloatView(context: Context, callback: IFloatWindowCallback) {
        this.mContext = context
        this.callback = callback
        if (floatView == null) {
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            val width = point.x
            val height = point.y

            //Layout parameters
            val params = WindowManager.LayoutParams()

            params.packageName = context.packageName
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // FLAG_NOT_FOCUSABLE leaves key input with the app behind, and FLAG_NOT_TOUCH_MODAL
            // passes touches outside the window through.
            params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
            )
            params.format = PixelFormat.RGBA_8888
            params.gravity = Gravity.LEFT or Gravity.TOP
            params.x = width - dp2px(context, 120f)
            params.y = height - dp2px(context, 171f)
            floatView = QsFloatView(context, callback)
            floatView?.setAnchorSide(true)
            // TYPE_APPLICATION_OVERLAY is the overlay type accepted from API 26 on; older releases
            // use TYPE_SYSTEM_ERROR.
            params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            floatView!!.setParams(params)
            floatView!!.setIsShowing(true)

            // A failed addView, for example without overlay permission, is printed and the view is
            // dropped, so a later call builds a new window.
            try {
                windowManager.addView(floatView, params)
            } catch (e: Throwable) {
                e.printStackTrace()
                floatView = null
                return
            }
            // The marketing hook and init(1) run only after addView has succeeded.
            TangSdkApp.modules.marketing()?.onFloat()
            init(1)
        }
    }



    /**
     * Builds the same overlay window as showFloatView, then fills it with the voice-call layout:
     * the peer's avatar, name and a running timer. It does not call init, so the slots are not
     * rebuilt here.
     */
    fun showVoiceCallFloatView(context: Context, callback: IFloatWindowCallback, meetingStartTime: Long) {
        mContext = context
        this.callback = callback
        if (floatView == null) {
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            val width = point.x
            val height = point.y

            val params = WindowManager.LayoutParams()
            params.packageName = context.packageName
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.flags = (
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    )
            params.format = PixelFormat.RGBA_8888
            params.gravity = Gravity.LEFT or Gravity.TOP
            params.x = width - dp2px(context, 120f)
            params.y = height - dp2px(context, 171f)

            floatView = QsFloatView(context, callback)
            floatView?.setAnchorSide(true)
            params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            }
            floatView?.setParams(params)
            floatView?.setIsShowing(true)

            try {
                windowManager.addView(floatView, params)
            } catch (e: Throwable) {
                e.printStackTrace()
                floatView = null
                return
            }

            val inflater = LayoutInflater.from(context)
            // The layout is inflated with floatView as parent only for its layout params;
            // attachToRoot is false, so it is added explicitly further down.
            val container = inflater.inflate(
                R.layout.gnet_float_voice_call_container,
                floatView,
                false
            )

            val ivAvatar = container.findViewById<ImageView>(R.id.ivFloatAvatar)
            val tvName = container.findViewById<TextView>(R.id.tvFloatName)
            val tvTimer = container.findViewById<TextView>(R.id.tvFloatTimer)
            val dp4 = DensityUtils.dp2px(context, 4f)

            // With no peer or an empty icon URL, the default avatar is shown, and an empty name
            // hides the name view.
            val peer = ConfigService.getMeetingReq()?.voiceCallPeer
            val avatarUrl = peer?.iconUrl
            if (!avatarUrl.isNullOrEmpty()) {
                Glide.with(context.applicationContext)
                    .load(avatarUrl)
                    .apply(bitmapTransform(RoundedCorners(dp4)))
                    .placeholder(R.drawable.gnet_ic_avatar_default)
                    .error(R.drawable.gnet_ic_avatar_default)
                    .into(ivAvatar)
            } else {
                ivAvatar.setImageResource(R.drawable.gnet_ic_avatar_default)
            }

            val name = peer?.displayName
            tvName.text = name
            tvName.visibility = if (name.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
            startVoiceCallTimer(meetingStartTime, tvTimer)

            floatView?.addView(container)
            // Anchoring runs after the content is added, so the measured size of the voice-call
            // layout is available to it.
            floatView?.anchorToSide()
        }
    }

    /**
     * The previous timer is stopped before a new one is created, so two timers never write to the
     * timer view.
     */
    private fun startVoiceCallTimer(startTime: Long, timerView: TextView) {
        voiceCallTimerHelper?.stop()
        voiceCallTimerHelper = MeetingTimerHelper(this, true) { timeString ->
            timerView.text = timeString
        }.also {
            it.start(startTime)
        }
    }

    /**
     * Stops the voice-call timer and removes the window immediately if it is attached. An
     * IllegalArgumentException from the window manager is only logged. The references are then
     * cleared so the next show call builds a fresh window.
     */
    fun hideFloatView() {
        LogUtil.i(TAG, "hideFloatView()")
        voiceCallTimerHelper?.stop()
        voiceCallTimerHelper = null
        floatView?.let {
            try {
                if (it.isAttachedToWindow) {
                    windowManager.removeViewImmediate(it)
                }
            } catch (ex : IllegalArgumentException) {
                LogUtil.e(TAG, "hideFloatView: view not attached to window manager", ex)
            }
        }
        currentMediaView?.let {
            // A video view whose groupId matches the annotated stream is stopped with stopViewNow;
            // every other media view uses stopView.
            if (it.viewInstance?.isVideo == true && currentVideoAnnotationStreamId > 0 && it.viewInstance?.groupId == currentVideoAnnotationStreamId) {
                it.stopViewNow()
            } else it.stopView()
        }


        floatView = null
        currentMediaView = null
        currentViewInstance = null
    }


    /**
     * Both share-stop methods fetch the FloatManager singleton on first use.
     */
    fun showShareStopView(context: Context, callback: IFloatWindowCallback) {
        if (floatManager == null) {
            floatManager = FloatManager.getInstance()
        }
        floatManager?.showShareStopView(context, callback)
    }

    fun hideStopShareFloatView() {
        if (floatManager == null) {
            floatManager = FloatManager.getInstance()
        }
        // floatManager is fetched first so that hideShareStopFloatView inside
        // onHideStopShareFloatView has a manager to call.
        onHideStopShareFloatView()
    }

    /**
     * Derived on each read from meetingService.isMeetingReady and not stored.
     */
    val isMeetingDisconnected: Boolean
        get() = !meetingService.isMeetingReady()

    private fun stopShareDocument() {

        val shareBySelf = documentService.isDocumentShareBySelf()
        // A positive value from isDocumentShareBySelf is passed straight to stopDocShare.
        if (shareBySelf > 0) {
            documentService.stopDocShare(shareBySelf)
        }
    }

    private fun stopShareWhiteboard() {

        if (whiteboardService.isWhiteboardShareBySelf()) {
            whiteboardService.stopWhiteboard()
        }
    }

    /**
     * Desktop share is stopped unconditionally, then whiteboard and document shares only when the
     * local participant owns them.
     */
    fun stopShare() {
        stopShareDesktop()
        stopShareWhiteboard()
        stopShareDocument()
    }

    fun stopShareDesktop() {
        desktopShareService.stopShareDesktop()
    }

    /**
     * Only onHideStopShareFloatView must be implemented; the other methods default to doing
     * nothing.
     */
    interface FloatServiceCallback {
        fun onHideStopShareFloatView()

        fun onRobShare(rob: Boolean) {
        }

        fun onSelfDesktopShareStatusChanged(sharing: Boolean) {

        }

        fun release() {

        }
    }

}
