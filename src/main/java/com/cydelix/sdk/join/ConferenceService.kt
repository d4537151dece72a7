/*
 * Gathers the meeting's services from the ServiceManager registry and prepares a meeting. It
 * registers callbacks that switch the speaker when a headset connects or disconnects and that
 * release services around quitting. It also hosts the stream pool view inside a caller's
 * ConstraintLayout. setUpLivePool must run before replacePoolIfNeed, which does nothing until a
 * pool exists and the container is still reachable. livePool is the shared state: the video-config
 * callback and the media-list observer both read it, so they always act on whichever pool is
 * current.
 */
package com.cydelix.sdk.join

import android.os.Build
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.bean.HeadSetData
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.CustomPoolContainer as QSLiveCustomPool
import com.cydelix.meeting.pool.QSLivePool
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.document.DocumentMediaView
import com.cydelix.sdk.audiorouter.AudioRouterManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.DeviceService
import com.cydelix.service.LayoutService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.UserExtService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.SyncMode
import com.cydelix.service.bean.SyncModel
import com.cydelix.service.bean.VideoResolutionConfig
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.VoiceInspire
import com.tang.meetingsdk.QuitReason
import java.lang.ref.WeakReference

/**
 * util for meeting logic
 *
 */
class ConferenceService : BaseService() {
    /**
     * Each service is fetched through obtainService while the object is constructed, so the
     * registry is filled or reused at that point; the fields initialize in declaration order.
     */
    private val meetingService: MeetingService = obtainService<MeetingService>()
    private val userService: UserService = obtainService<UserService>()
    private val userExtService: UserExtService = obtainService<UserExtService>()
    private val streamService: StreamService = obtainService<StreamService>()
    private val audioService: AudioService = obtainService<AudioService>()
    private val deviceService: DeviceService = obtainService<DeviceService>()
    private val layoutService: LayoutService = obtainService<LayoutService>()
    /**
     * Held weakly so this object does not keep the host layout alive; once it is cleared,
     * replacePoolIfNeed returns early.
     */
    private var containerRef: WeakReference<ConstraintLayout>? = null
    /**
     * The pool view currently in the container; replacePoolIfNeed swaps it between QSLivePool and
     * the custom pool type.
     */
    internal var livePool : AbstractPoolContainer? = null

    /**
     * Looks up a service in the ServiceManager registry, creating and registering it first if absent.
     * User and stream services are created from their configured classes and also registered
     * under their room variants.
     */
    private inline fun <reified T : BaseService> obtainService(): T {
        val manager = ServiceManager
        val clz = T::class.java
        // Creation happens only when the class has no entry yet; later calls return the instance
        // already registered.
        if (manager.serviceMap[clz] == null) {
            if (clz != UserService::class.java && clz != RoomUserService::class.java) {
                if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                    ServiceFactory.create(clz, "newInstance(...)", manager.serviceMap, clz)
                } else {
                    // StreamService and RoomStreamService share one instance registered under both
                    // keys, so a lookup by either class yields the same object.
                    val streamClz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                // The same pairing applies to UserService and RoomUserService: one created
                // instance is stored under both keys.
                val userClz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // Unchecked cast of whatever the registry holds for the requested class.
        return manager.serviceMap[clz] as T
    }


    /**
     * Read from meetingService on every access, never cached here.
     */
    private val liveStatus: Long
        get() = meetingService.liveStatus

    private val startLiveUserId: Long
        get() = meetingService.startLiveUserId

    /**
     * False when ConfigService has no self user; true only when the user who started the live
     * session is self.
     */
    private fun isSelfLive(): Boolean {
        val self = ConfigService.getSelf()
        return self != null && this.startLiveUserId == self.userId
    }

    /**
     * Forwards resolution changes to the current pool, or does nothing while no pool exists; it is
     * registered in initMeeting.
     */
    private val videoConfigChangeCallback: ConfigService.VideoConfigChangeCallback =
        object : ConfigService.VideoConfigChangeCallback {

            override fun onVideoResolutionChanged(videoResolution: VideoResolutionConfig) {
                livePool?.onVideoConfigChanged(videoResolution)
            }
        }

    private val meetingServiceCallBack: MeetingServiceCallBack =
        object : MeetingServiceCallBack {
            // Releases the user, stream, sync and user-ext services before quitting; onQuit later
            // performs the global teardown.
            override fun onBeforeQuit() {
                userService.release()
                streamService.release()
                obtainService<SyncService>().release()
                obtainService<UserExtService>().release()
            }

            override fun onHeadsetChangeListener(headSetData: HeadSetData) {
                // Connected headset: speaker off. Disconnected: speaker on.
                if (headSetData.isConnect) { // 有耳机插入，关闭扬声器
                    closeSpeaker()
                } else { // 无耳机插入
                    val buildModel = Build.MODEL
                    LogUtil.i("HeadsetManager", "onHeadsetChangeListener buildModel is $buildModel")
                    openSpeaker()
                    // For one specific device model, the speaker is toggled off and on again 1500
                    // ms later; Handler() posts to the calling thread's looper.
                    if ("OPPO R9s" == buildModel) {
                        val handler = Handler()
                        handler.postDelayed({
                            closeSpeaker()
                            openSpeaker()
                        }, 1500)
                    }
                }
            }

            // Final teardown: voice helper, the whole service registry, config state and the
            // TangService singleton are all released.
            override fun onQuit(reason: QuitReason?) {
                VoiceInspire.release()
                ServiceManager.release()
                ConfigService.release()
                TangService.getInstance().release()
            }
        }

    /**
     * Config item 72 must equal "1" to start as on; an empty or other value means off. A
     * non-master keeps that result. For a master it is off when the live session is local, and
     * otherwise it follows the force field of the JSON in item 131, defaulting to true when that
     * item is empty. Example: master, not live local, item 131 has force false, so the result is
     * false.
     */
    private val isSyncOn: Boolean
        get() {
            var isSyncOn = false
            if (meetingService.getConfigDataItem(72L).isNotEmpty()) {
                isSyncOn = meetingService.getConfigDataItem(72L) == "1"
            }
            if (isSyncOn) {
                if (userService.getSelf().isRoleMaster()) {
                    if (isLiveLocalEnable()) {
                        LogUtil.i("MeetingViewModel", "check isSyncOn(), is live local")
                        isSyncOn = false
                    } else {
                        var isForceEnabled = true
                        val syncModelCfg =
                            meetingService.getConfigDataItem(131L)
                        if (syncModelCfg.isNotEmpty()) {
                            val syncModel =
                                Gson().fromJson(syncModelCfg, SyncModel::class.java)
                            isForceEnabled = syncModel.force
                        }
                        isSyncOn = isForceEnabled
                    }
                }
            }
            return isSyncOn
        }

    /**
     * True only for liveStatus 1, 2, 3 or 6; for example, 4 or 0 gives false.
     */
    fun isLiveEnable(): Boolean {
        return listOf(
            1L,
            2L,
            3L,
            6L
        ).contains(this.liveStatus)
    }

    fun closeSpeaker() {
        LogUtil.i("HeadsetManager", "close speaker")
        deviceService.enableLoudSpeaker(false)
    }

    /**
     * Needs both an active live status and self as the user who started it.
     */
    fun isLiveLocalEnable(): Boolean {
        return this.isLiveEnable() && this.isSelfLive()
    }

    fun openSpeaker() {
        LogUtil.i("HeadsetManager", "open speaker")
        deviceService.enableLoudSpeaker(true)
    }

    /**
     * The callback is registered first so headset and quit events reach this object. Self is
     * stored in ConfigService before it is read back just below.
     */
    internal fun initMeeting() {
        meetingService.addMeetingCallback(meetingServiceCallBack)
        userExtService.initOrderedUsers()
        ConfigService.self = userService.getSelf()
        ConfigService.getSelf()?.let {
            if (it.isRoleMaster && ConfigService.isDataMeetingMode) {
                // Only an empty item 96 is written, so an existing value set by someone else is
                // kept.
                if (meetingService.getConfigDataItem(96L).isEmpty()) {
                    LogUtil.i("MeetingViewModel", "set data meeting mode")
                    meetingService.setConfigDataItem(
                        96L,
                        Gson().toJson(SyncMode(4))
                    )
                }
            }
        }
        LogUtil.i("MeetingViewModel", "getConfigDataItem() initMode")
        layoutService.initPoolMode(null)
        val cfg = meetingService.getConfigDataItem(66L)
        // Only values "1" or "2" switch the stream filter mode and report the new maximum; any
        // other value leaves both untouched.
        if (cfg == "1" || cfg == "2") {
            TangService.getInstance().setStreamFilterMode(1)
            ConfigService.onMeetingMaxChanged(cfg)
        }
        ConfigService.addVideoConfigChangeCallback(videoConfigChangeCallback)
        // The audio route is reset only when VoIP start succeeds; self is unmuted whether or not
        // it succeeds.
        if (audioService.startVoip()) {
            LogUtil.i("MeetingViewModel", "[AudioRoute][SDK→] resetAudioRoute reason=afterStartVoip (ConferenceService)")
            AudioRouterManager.getInstance().resetAudioRoute()
        }
        audioService.unMuteUser(userService.getSelf().userId)
    }

    private val documentClickHandler: DocumentMediaView.DocumentClickListener =
        object : DocumentMediaView.DocumentClickListener {
        }

    /**
     * Any previous children are removed, and a QSLivePool with a fresh id is added at full size.
     * The rest is posted so it runs after the pool is attached. The observer is registered before
     * initPoolModel(2), so the first media list it produces is shown.
     */
    fun setUpLivePool(container: ConstraintLayout) {
        containerRef = WeakReference(container)
        livePool = QSLivePool(container.context)
        livePool?.id  = View.generateViewId()
        container.removeAllViews()
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        container.addView(livePool, params)
        livePool?.post {
            streamService.observerMediaListChange(object : MediaListChangeObserver {
                override fun onMediaListChanged(viewPage: ViewPage?, viewCount: Int) {
                    // A null page is ignored, and then the media count is not reported either.
                    if (viewPage != null) {
                        livePool?.showMediaList(viewPage)
                        ConfigService.onMediaCountChanged(viewCount)
                    }
                }
            })
            livePool?.setStreamService(streamService)
            livePool?.setDocumentListener(documentClickHandler)
            streamService.initPoolModel(2)
        }
    }

    /**
     * Returns without change when the container has been collected or no pool exists. When the
     * page kind already matches the pool type, neither branch runs. The two conditions exclude
     * each other, so at most one swap happens per call.
     */
    fun replacePoolIfNeed(viewPage : ViewPage) {
        val container = containerRef?.get()?: return
        if (livePool == null) {
            return
        }
        if (viewPage.isCustomPool && livePool !is QSLiveCustomPool) {
            // The old pool is released and removed before its replacement is added, so the
            // container holds one pool at a time.
            livePool?.release(3, false)
            container.removeView(livePool)
            livePool = QSLiveCustomPool(container.context)
            val id = View.generateViewId()
            livePool?.id = id
            container.addView(livePool)
            // The custom pool is added without layout params, so it is pinned to all four parent
            // edges through its generated id to fill the container.
            val set = ConstraintSet()
            set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.applyTo(container)
            livePool?.setStreamService(streamService)
        }
        // Switching back uses MATCH_PARENT params instead of constraints. The document listener is
        // set again because the custom pool never receives it.
        if (!viewPage.isCustomPool && livePool is QSLiveCustomPool) {
            livePool?.release(3, false)
            container.removeView(livePool)
            livePool = QSLivePool(container.context)
            container.addView(
                livePool,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
                )
            )
            livePool?.setStreamService(streamService)
            livePool?.setDocumentListener(documentClickHandler)
        }
    }

}
