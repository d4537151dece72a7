package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.DefaultPoolMode
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.custom.CustomLayoutPoolMode
import com.cydelix.meeting.pool.data.DataPoolMode
import com.cydelix.meeting.pool.overall.OverallViewPoolMode2
import com.cydelix.meeting.pool.stage.OnStagePoolMode
import com.cydelix.meeting.pool.status.DataPoolStatus
import com.cydelix.meeting.pool.sync.SyncPoolMode
import com.cydelix.sdk.TangInterface
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.VideoResolutionConfig
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class StreamService : BaseService(), AbstractPoolContainer.SingleTapListener, IUserExtService.UserExtCallback, UserServiceCallBack {

    val userService: UserService? by lazy {
        createUserService()
    }

    val desktopService: DesktopService? by lazy {
        createDesktopService()
    }

    val documentService: DocumentService? by lazy {
        createDocumentService()
    }

    val deviceService: DeviceService? by lazy {
        createDeviceService()
    }

    val streamMap = mutableMapOf<Long, StreamInfo>()

    private var currentOrientation = 0

    private var conferenceVips = ArrayList<Long>()

    private lateinit var viewInstanceInitializer: ViewInstanceInitializer

    var poolMode: IPoolMode? = null

    private var currentViewPage:ViewPage? = null

    private var initPoolJob: Job? = null

    private fun voiceInspireJob(viewInstances: List<ViewInstance>) {
        AsyncQueue.addAsyncTask(1) {
            val notify = withContext(Dispatchers.IO) {
                var needUpdate = false
                // filterVoiceInspire is called before the || so that every user is checked,
                // instead of stopping at the first match.
                viewInstances.forEach { instance ->
                    instance.user?.let { user ->
                        needUpdate = filterVoiceInspire(user) || needUpdate
                    }
                }
                needUpdate
            }
        }
    }

    internal fun setFloatViewInstance(instance: ViewInstance?, pos: String) {
        // While the meeting is minimised, the given instance is ignored and the float content is
        // synced from the pool instead. pos is used only for logging.
        if (TangInterface.getMeetingMinimizeStatus() == TangInterface.MeetingMinimizeStatus.MIN) {
            LogUtil.i("StreamService", "setFloatViewInstance redirect to pool sync::pos=$pos")
            syncPreAlviVanViewContent()
            return
        }
        floatViewService?.floatViewInstanceObserver?.onFloatViewInstanceChanged(instance)
        LogUtil.i("StreamService", "setFloatViewInstance::pos=$pos;instance==$instance")
    }

    interface StreamServiceCallback {
        fun onStreamAdd(user: GNetUser, streamInfo: StreamInfo) {}
        fun onStreamRemove(user: GNetUser, streamInfo: StreamInfo) {}
        fun onStreamInit() {}
    }

    interface StreamServiceFileCallback {
        fun shareScreenCb()
    }

    private val dataPoolStatus = DataPoolStatus()

    fun clearPreAlviVanState() {
        (poolMode as? DefaultPoolMode)?.clearPreAlviVanState()
    }

    fun enableDataPoolMode() {
        dataPoolStatus.active()
        resetPoolModeStatus(7)
    }

    fun disableDataPoolMode() {
        dataPoolStatus.inActive()
        resetPoolModeStatus(8)
    }

    fun changeVideoResolution(videoResolutionConfig: VideoResolutionConfig) {
        currentViewPage?.run {
            LogUtil.i("StreamService", "changeVideoResolution()")
            mediaList.forEach { instance ->
                val groupId = instance?.groupId
                val normal = videoResolutionConfig.normal
                val box = videoResolutionConfig.box
                LogUtil.i("StreamService", "change resolution, $groupId  normal:$normal box:$box")
                // Only video instances that have a user are changed. Box and rooms clients always
                // get the box resolution.
                if (instance.isVideo && instance.user != null) {
                    val clientType = instance.user.clientType
                    if (clientType == GNetUser.ClientType.box || clientType == GNetUser.ClientType.rooms) {
                        videoService?.changeVideoResolution(instance.groupId, videoResolutionConfig.box)
                    } else {
                        // view mode 4 is shown with the box resolution
                        if (instance.viewMode == 4) {
                            videoService?.changeVideoResolution(instance.groupId, videoResolutionConfig.box)
                        } else {
                            videoService?.changeVideoResolution(instance.groupId, videoResolutionConfig.normal)
                        }
                    }
                }
            }
        }
    }

    fun canLoadPrePage(): Boolean {
        // When there is no pool mode, paging is reported as unavailable.
        return poolMode?.canLoadPrevPage()?: false
    }

    fun canLoadNextPage(): Boolean {
        return poolMode?.canLoadNextPage() ?: false
    }

    fun fetchNextPage() {
         poolMode?.fetchNextPage()
    }

    fun fetchPrevPage() {
        poolMode?.fetchPrevPage()
    }

    /**
     * Voice-inspire filtering only applies when ConfigService.isMeetingMax is set. Self, the
     * master, joint hosts and the main speaker are never filtered.
     */
    open fun filterVoiceInspire(user: GNetUser) : Boolean {
        return ConfigService.isMeetingMax && !user.isMySelf && !user.isRoleMaster && !user.isJointHost
                && !user.isRoleMainSpeaker
    }

    private fun startInitJob() {
        // Any earlier init job is cancelled first, so only the latest initialisation reaches
        // initList.
        initPoolJob?.cancel()
        initPoolJob = launch {
            val startTime = System.currentTimeMillis()
            // streamList returns a fresh copy, so the initializer works on a snapshot that later
            // streamMap changes cannot alter.
            val csl = streamList
            viewInstanceInitializer.run {
                setDataSource(getUserList(), getUserList(false), csl, isShowCloseVideo)
                setVips(conferenceVips)
            }
            LogUtil.i("StreamService", "init list")
            poolMode?.initList(viewInstanceInitializer,currentOrientation)
            LogUtil.i("StreamService", "total init time: " + (System.currentTimeMillis() - startTime))
        }
    }

    fun containShareInstance(): Boolean {
        return poolMode?.containShareInstance() ?: false
    }

    fun canBreakSync() : Boolean{
      // Sync can only be broken outside cloud live events, and only in the default mode or in sync
      // mode with layout type 1.
      return !ConfigService.isLiveFromCloudEvent && (poolMode is DefaultPoolMode || (poolMode is SyncPoolMode && ConfigService.getSyncLayoutType() == 1))
    }

    fun addStreamCallback(streamServiceCallback: StreamServiceCallback) {
        callbackList.add(streamServiceCallback)
    }

    fun addStreamFileCallback(streamServiceCallback: StreamServiceFileCallback) {
        fileCallbackList.add(streamServiceCallback)
    }

    fun isInitSuccessful() = poolMode?.isInitSuccessful() ?: false

    fun changeLayout(target: ViewInstance) {
        poolMode?.changeLayoutType(target)
    }

    fun changeViewType(streamId: Long, shareUserId: Long, fromType: Int, toType: Int) {
        // Non-positive ids are ignored.
        if (shareUserId <= 0 || streamId <= 0) {
            return
        }
        // The old instance is looked up by the share user's current group id, which is 0 when the
        // user has no mapped stream.
        val oldInstance = generateViewInstance(fromType, findGroupId(shareUserId), shareUserId)
        val newInstance = generateViewInstance(toType, streamId, shareUserId)
        if (oldInstance == null || newInstance == null) return
        poolMode?.removeMedia(oldInstance, true)
        currentViewPage?.run {
                // If the current page is empty or has no instance with the new stream id, the old
                // video is stopped at once.
                if (mediaList?.isEmpty() == true || mediaList?.none { media -> media.groupId == streamId } == true) {
                    // 当前页无对应的标注视频 立即停止
                    LogUtil.i("StreamService", "current page does not contains annotation video, stop it right now")
                    videoService?.stopViewVideoNow(oldInstance)
                }
        }
        // Removal above happens synchronously, but adding runs in a coroutine, so it may complete
        // after this method returns.
        launch {
            poolMode?.addMedia(newInstance)
        }
    }

    open fun getAllStreamMap(): Map<Long, StreamInfo> {
        return streamMap
    }

    fun getUser(userId: Long): GNetUser? {
        return userService?.findUser(userId)
    }

    val self: GNetUser
        get() {
            // This is never null; when there is no user service, a new empty GNetUser is returned.
            return userService?.self ?: GNetUser()
        }

    open val streamList: List<StreamInfo>
        get() = streamMap.values.toMutableList()

    val currentPage: ViewPage?
        get() = currentViewPage

    fun getDesktopStreamInfoByGroupId(groupId: Long): StreamInfo? {
        val info = streamManager?.getStreamInfo(QSStreamType.desktop, groupId)
        info?.let {
            // The result is a new StreamInfo built from the type, id and source, not the manager's
            // own object.
            return StreamInfo(it.streamType, it.streamId, it.sourceId)
        }
        return null
    }

    val shareType: Int
        get() {
            var dest: List<ViewInstance>? = null
            // Custom layout mode reads the landscape list instead of mediaList.
            dest = if (poolMode is CustomLayoutPoolMode) {
                currentViewPage?.landscapeMediaList
            } else {
                currentViewPage?.mediaList
            }
            val iterator = dest?.iterator()
            // This returns the type of the first share instance. It is 0 when there is no page or
            // no share instance.
            iterator?.forEach {
                if (it.isShare) {
                    return it.type
                }
            }
            return 0
        }

    fun getDocumentStreamInfoByGroupId(groupId: Long): StreamInfo? {
        val info = streamManager?.getStreamInfo(QSStreamType.document, groupId)
        info?.let {
            // The type is always set to document, whatever the manager returned.
            return StreamInfo(QSStreamType.document, it.streamId, it.sourceId)
        }
        return null
    }

    open fun checkShareBoard(): Long {
        return 0
    }

    /**
     * 获取当前pool mode
     */
    val currentPoolMode: Int
        get() = when (poolMode) {
            is DataPoolMode -> 4
            is DefaultPoolMode -> 0
            is SyncPoolMode -> 5
            is OverallViewPoolMode2 -> 3
            is CustomLayoutPoolMode -> 7
            is OnStagePoolMode -> 9
            else -> 0
        }

    fun findStreamId(userId: Long): Long? {
        return userVideoMap[userId]
    }

    fun findGroupId(userId: Long): Long {
        // This returns 0 instead of null when the user has no mapping.
        return userVideoMap[userId] ?: 0
    }

    open fun shouldBulletinBoardSwitchGroup(): Boolean {
        val layoutProperty = poolMode?.layoutProperty
        val aviViews = layoutProperty?.aviViews ?: 0
        // This is true only when at least one view is available and exactly one view is shown per
        // page.
        return aviViews > 0 && layoutProperty?.realViewsPerPage == 1
    }

}
