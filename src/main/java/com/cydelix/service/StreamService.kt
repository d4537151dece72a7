package com.cydelix.service

import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.overall.SpeakingInfo
import com.cydelix.meeting.pool.status.CustomLayoutPoolStatus
import com.cydelix.meeting.pool.status.DataPoolStatus
import com.cydelix.meeting.pool.status.DefaultPoolStatus
import com.cydelix.meeting.pool.status.LivePoolStatus
import com.cydelix.meeting.pool.status.OnStagePoolStatus
import com.cydelix.meeting.pool.status.OverallViewPoolStatus
import com.cydelix.meeting.pool.status.PoolStatus
import com.cydelix.meeting.pool.status.SpeakerPoolStatus
import com.cydelix.meeting.pool.status.SyncPoolStatus
import com.cydelix.meeting.pool.status.WpsDocSharePoolStatus
import com.cydelix.meeting.record.RecordUserInfo
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.bean.StreamInfo
import kotlinx.coroutines.Job

class StreamService : BaseService(), AbstractPoolContainer.SingleTapListener,
        IUserExtService.UserExtCallback, UserServiceCallBack {
    /**
     * This is the only lookup with a fallback. If the channel has no StreamManager, an
     * EmptyStreamManager is used, so this value is never null, unlike the other services below.
     */
    private val streamManager by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.STREAM_MANAGER) as? StreamManager
                ?: EmptyStreamManager()
    })
    /**
     * Resolved on first access, not at construction. Null if the channel has no UserService
     * registered, so every use needs a null check.
     */
    private val userService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.USER_SERVICE) as? UserService
    })
    private val userExtService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.USER_EXT_SERVICE) as? UserExtService
    })
    private val desktopService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.DESKTOP_SERVICE) as? DesktopService
    })
    private val documentService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.DOC_SERVICE) as? DocumentService
    })
    private val deviceService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.DEVICE_SERVICE) as? DeviceService
    })
    private val videoService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.VIDEO_SERVICE) as? VideoService
    })
    private val whiteboardService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.WHITEBOARD_SERVICE) as? WhiteboardService
    })
    private val meetingService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.MEETING_SERVICE) as? MeetingService
    })
    private val floatViewService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(BaseService.FLOAT_VIEW_SERVICE) as? FloatViewService
    })
    private val callbackList by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock ArrayList<ConfServiceCallback>()
    })
    private val fileCallbackList by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock ArrayList<IServiceFileCallback>()
    })
    private val userVideoMap by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock HashMap<Long, VideoInfo>()
    })
    private val videoOpenTimeMap by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock HashMap<Long, Int>()
    })

    /**
     * 默认视图状态
     */
    private val defaultPoolStatus = DefaultPoolStatus()

    /**
     * 演讲者视图状态
     */
    private val speakerPoolStatus = SpeakerPoolStatus()

    /**
     * 数据共享状态
     */
    private val dataPoolStatus = DataPoolStatus()

    /**
     * 会议全览模式
     */
    private val overallViewPoolStatus = OverallViewPoolStatus()

    /**
     * 同屏
     */
    private val syncPoolStatus = SyncPoolStatus()

    /**
     * 直播
     */
    private val livePoolStatus = LivePoolStatus()

    /**
     * 自定义布局
     */
    private val customPoolStatus = CustomLayoutPoolStatus()

    /**
     * 会控中的上台逻辑
     */
    private val onStagePoolStatus = OnStagePoolStatus()

    /**
     * WPS 文档
     */
    private val wpsDocSharePoolStatus = WpsDocSharePoolStatus()

    /**
     * 需要主动关流的userId与StreamInfo映射
     */
    private var streamMap = mutableMapOf<Long, StreamInfo>()

    /**
     * 是否显示关闭视频的参会者
     */
    private var showVideoCloseAttendee: Boolean = false

    /**
     * A bare Any instance, so only its identity can matter.
     */
    private val mediaListChangeObservable by lazy { Any() }

    /**
     * 当前屏幕方向
     */
    private var currentOrientation = -1
        set(value) {
            // There is no equality check, so assigning the same orientation again still flags a
            // refresh.
            field = value
            setNeedRefresh()
        }

    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var whiteboardCallBack: WhiteboardCallBack
    private lateinit var desktopServiceCallBack: DesktopServiceCallBack
    private lateinit var documentServiceCallBack: DocumentService.DocumentServiceCallBack
    private lateinit var videoServiceCallBack: VideoService.VideoServiceCallBack

    private lateinit var configSyncCallback: ConfigSyncCallback
    private lateinit var mediaListUpdateHandler: MediaListUpdateHandler
    private lateinit var voiceInspireCallBack: VoiceInspireCallBack

    private lateinit var configChangeCallback: ConfigChangeCallback

    /**
     * A plain list, so the same id can appear more than once.
     */
    private var conferenceVips = ArrayList<Long>()

    private lateinit var conferenceVipsCallback: ConferenceVipsCallback

    private lateinit var zoomForAllCallback: ZoomForAllCallback

    private lateinit var viewInstanceInitializer: ViewInstanceInitializer
    private lateinit var poolStatusList: List<PoolStatus>

    private var currentViewPage: ViewPage? = null

    /**
     * Maps each pool status to the IPoolMode class used while that status is active.
     */
    private lateinit var poolStatusClassMap: Map<PoolStatus, Class<out IPoolMode>>

    private var poolMode: IPoolMode? = null

    private var activePoolStatus: PoolStatus? = null

    /**
     * Volatile makes a new reference visible to other threads. It does not make a read followed by
     * a write atomic.
     */
    @Volatile
    internal var speakingInfo: SpeakingInfo? = null

    private var currentFiltering = false
        set(value) {
            if (value == field) {
                return
            }
            field = value
            // Turning filtering off runs a refresh that was flagged while it was on. A repeated
            // assignment of the same value returns early, so it neither refreshes twice nor drops
            // the pending flag.
            if (!value && needRefresh) {
                performRefresh()
            }
        }

    private var needRefresh = false

    private var initPoolJob: Job? = null

    /**
     * Volatile for the same reason as speakingInfo.
     */
    @Volatile
    var inspireInstance: ViewInstance? = null

    /**
     * 录制过程所需的参数
     */
    private var recordUserInfo: RecordUserInfo? = null

    companion object {
        const val TAG = "StreamService"
    }

}
