/*
 * Bridges the meeting's stream pool services to the UI: it pulls service singletons out of
 * ServiceManager on first use, listens for media-list changes from the stream service, reshapes
 * each page when a document stream is present, and publishes page, count, resolution and pause
 * state through LiveData. bindServiceWithView must run before pages arrive, since it registers
 * this object as the media-list observer and hands the stream and pool-sync services to the
 * container. onCleared undoes that registration along with the annotation and config callbacks.
 * Each media-list change cancels the previous processing job, so only the newest page is meant to
 * reach the main thread.
 */
package com.cydelix.meeting.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.MediaCountChange
import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.service.ConfigService
import com.cydelix.service.LayoutService
import com.cydelix.service.PoolSyncService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.VideoAnnotationService
import com.cydelix.service.bean.VideoDisplay
import com.cydelix.service.bean.VideoResolutionConfig
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the stream service's MediaListChangeObserver; onMediaListChanged is the entry point for
 * every pool update, and the other public methods mostly forward to the services below.
 */
class PoolViewModel : BaseViewModel(), MediaListChangeObserver {
    companion object {
        const val TAG = "PoolViewModel"
    }

    // 互斥，使最新的job优先执行
    private var currentJob: Job? = null

    // 会议流水池View数据
    val mediaViewListLiveData: ControllableLiveData<ViewPage> by lazy {
        // Receives the page chosen in onMediaListChanged, set on the main thread via setVal; the
        // annotation callbacks call active() on it when an annotation stops or its stream is
        // removed.
        ControllableLiveData()
    }

    // 流的数量
    val mediaCountLiveData: MutableLiveData<MediaCountChange> by lazy {
        // Each emission carries oldSize equal to the previous emission's newSize, or 0 for the
        // first, so observers can compare counts; e.g. 4 streams followed by 2 gives oldSize 4 and
        // newSize 2.
        MutableLiveData<MediaCountChange>()
    }

    // 视频分辨率策略回调
    val videoConfigChangeLiveData: MutableLiveData<VideoResolutionConfig> by lazy {
        // Filled with setValue from the config callback, so onVideoResolutionChanged has to arrive
        // on the main thread; LiveData rejects setValue from other threads.
        MutableLiveData<VideoResolutionConfig>()
    }

    /**
     * Filled with postValue, so the display callback may come from any thread; several quick posts
     * before the main thread runs deliver only the last one.
     */
    val videoDisplayChangeLiveData: MutableLiveData<VideoDisplay> by lazy {
        MutableLiveData<VideoDisplay>()
    }

    /**
     * 立即切换到某一路视频流
     */
    val stopNowVideoStreamId = MutableLiveData<List<Long>>()

    // 从 ServiceManager 取服务，不存在时先创建并注册
    private val streamService by lazy {
        // Looks the service up in ServiceManager.serviceMap and builds it only when absent.
        // Because serviceType is StreamService, the stream-factory branch runs: the created
        // instance is registered for StreamService and the same object is also put under
        // RoomStreamService. The final cast reads the map again, so it relies on the registry call
        // having stored the entry.
        val manager = ServiceManager
        val serviceType: Class<*> = StreamService::class.java
        if (manager.serviceMap[StreamService::class.java] == null) {
            if (serviceType != UserService::class.java && serviceType != RoomUserService::class.java) {
                if (serviceType != StreamService::class.java && serviceType != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        StreamService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        StreamService::class.java,
                    )
                } else {
                    val serviceClass = StreamService::class.java
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager,
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, serviceClass, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val serviceClass = UserService::class.java
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager,
                ) as UserService
                UserServiceRegistry.register(manager, service, serviceClass, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[StreamService::class.java] as StreamService
    }

    /**
     * Same lookup-or-create pattern as streamService. PoolSyncService is none of the user or
     * stream types checked, so the generic ServiceFactory.createAndRegister path fills serviceMap;
     * the lazy delegate makes this run at most once per view model even though the map is shared.
     */
    private val poolSyncService by lazy {
        val manager = ServiceManager
        val serviceType: Class<*> = PoolSyncService::class.java
        if (manager.serviceMap[PoolSyncService::class.java] == null) {
            if (serviceType != UserService::class.java && serviceType != RoomUserService::class.java) {
                if (serviceType != StreamService::class.java && serviceType != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        PoolSyncService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        PoolSyncService::class.java,
                    )
                } else {
                    val serviceClass = StreamService::class.java
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager,
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, serviceClass, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val serviceClass = UserService::class.java
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager,
                ) as UserService
                UserServiceRegistry.register(manager, service, serviceClass, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[PoolSyncService::class.java] as PoolSyncService
    }

    /**
     * LayoutService also takes the createAndRegister path. Only initLayout reads it, so it is
     * looked up or created the first time initLayout runs.
     */
    private val layoutService by lazy {
        val manager = ServiceManager
        val serviceType: Class<*> = LayoutService::class.java
        if (manager.serviceMap[LayoutService::class.java] == null) {
            if (serviceType != UserService::class.java && serviceType != RoomUserService::class.java) {
                if (serviceType != StreamService::class.java && serviceType != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        LayoutService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        LayoutService::class.java,
                    )
                } else {
                    val serviceClass = StreamService::class.java
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager,
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, serviceClass, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val serviceClass = UserService::class.java
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager,
                ) as UserService
                UserServiceRegistry.register(manager, service, serviceClass, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[LayoutService::class.java] as LayoutService
    }

    /**
     * The init block touches this delegate to register the annotation callback, so this
     * lookup-or-create runs while the view model is being constructed.
     */
    private val videoAnnotationService by lazy {
        val manager = ServiceManager
        val serviceType: Class<*> = VideoAnnotationService::class.java
        if (manager.serviceMap[VideoAnnotationService::class.java] == null) {
            if (serviceType != UserService::class.java && serviceType != RoomUserService::class.java) {
                if (serviceType != StreamService::class.java && serviceType != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        VideoAnnotationService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        VideoAnnotationService::class.java,
                    )
                } else {
                    val serviceClass = StreamService::class.java
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager,
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, serviceClass, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val serviceClass = UserService::class.java
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager,
                ) as UserService
                UserServiceRegistry.register(manager, service, serviceClass, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[VideoAnnotationService::class.java] as VideoAnnotationService
    }

    /**
     * Only breakSync reads this, so SyncService is looked up or created on the first breakSync
     * call.
     */
    private val syncService by lazy {
        val manager = ServiceManager
        val serviceType: Class<*> = SyncService::class.java
        if (manager.serviceMap[SyncService::class.java] == null) {
            if (serviceType != UserService::class.java && serviceType != RoomUserService::class.java) {
                if (serviceType != StreamService::class.java && serviceType != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        SyncService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        SyncService::class.java,
                    )
                } else {
                    val serviceClass = StreamService::class.java
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager,
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, serviceClass, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val serviceClass = UserService::class.java
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager,
                ) as UserService
                UserServiceRegistry.register(manager, service, serviceClass, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[SyncService::class.java] as SyncService
    }

    // 自定义视图布局媒体暂停livedata
    val customLayoutMediaPauseLiveData: MutableLiveData<Boolean> by lazy {
        // Declared as MutableLiveData but backed by ControllableLiveData; only
        // handleCustomLayoutPause writes it, via postValue.
        ControllableLiveData()
    }

    private val videoConfigChangeCallback =
        object : ConfigService.VideoConfigChangeCallback {
            override fun onVideoDisplayChanged(videoDisplay: VideoDisplay) {
                videoDisplayChangeLiveData.postValue(videoDisplay)
            }

            override fun onVideoResolutionChanged(videoResolution: VideoResolutionConfig) {
                videoConfigChangeLiveData.value = videoResolution
            }
        }

    private val videoAnnotationServiceCallback =
        object : VideoAnnotationService.VideoAnnotationServiceCallback {
            override fun onAnnotationStart(streamId: Long, shareUserId: Long) {
                LogUtil.i(TAG, "onAnnotationStart, streamId:$streamId, shareUserId:$shareUserId")
                // Both this and onReconnected publish a one-element list holding the stream id
                // through setValue, so these callbacks are expected on the main thread.
                stopNowVideoStreamId.value = listOf(streamId)
            }

            override fun onAnnotationStop(isSender: Boolean, videoStartBefore: Boolean, shareUserId: Long) {
                mediaViewListLiveData.active()
                // The pool mode is reset unless this side is the sender and video had started
                // before; e.g. isSender=true with videoStartBefore=false still resets, only true
                // with true skips it. active() above runs in every case.
                if (!isSender || !videoStartBefore) {
                    LogUtil.i(TAG, "onAnnotationStop, reset pool mode")
                    streamService.initPoolModel(1)
                }
            }

            override fun onVideoAnnotationStreamAdded(
                isSender: Boolean,
                shareUserId: Long,
                streamId: Long,
            ) {
            }

            override fun onVideoAnnotationStreamRemoved(isSender: Boolean, shareUserId: Long) {
                mediaViewListLiveData.active()
            }

            override fun onMyVideoStreamRemoved() {

            }

            override fun onReconnected(annotationStreamId: Long) {
                stopNowVideoStreamId.value = listOf(annotationStreamId)
            }
        }

    init {
        // Registered during construction so annotation events are caught even before
        // bindServiceWithView runs; onCleared removes it.
        videoAnnotationService.addServiceCallback(videoAnnotationServiceCallback)
    }

    // 获取 文档流的位置，没有返回-1
    private fun getDocIndex(mediaList: List<ViewInstance>?): Int {
        // Returns the index of the first instance flagged isDocument, or -1 for a null list or one
        // without a document; e.g. [camera, doc, camera] gives 1.
        if (mediaList == null) return -1
        mediaList.forEachIndexed { index, viewInstance ->
            if (viewInstance.isDocument) {
                return index
            }
        }
        return -1
    }

    internal fun handleCustomLayoutPause(realPage: ViewPage?) {
        realPage?.let {
            // A null page posts nothing; otherwise true is posted when either orientation's custom
            // config has mediaPause true, with a missing config counting as false.
            customLayoutMediaPauseLiveData.postValue(
                it.portraitCustomPoolConfig?.mediaPause == true
                    || it.landscapeCustomPoolConfig?.mediaPause == true,
            )
        }
    }

    /**
     * Rewrites viewPage in place when its media list holds a document and reports whether it did;
     * returns false for a null page, a null list or no document. The list is cleared and refilled,
     * so it must be mutable.
     */
    internal fun handleDoc(viewPage: ViewPage?): Boolean {
        viewPage?.mediaList?.let { mediaList ->
            val docIndex = getDocIndex(mediaList)
            if (docIndex >= 0) {
                val docInstance = mediaList[docIndex]
                // Another user's document with other entries: the page is narrowed to the document
                // plus the last non-document entry. E.g. [A, D, B] with D shared by someone else
                // becomes [D, B], layout 7, capacity 2. lastOrNull compares with equality, so if
                // no entry differs from the document only D remains with capacity 1.
                if (!docInstance.isMySelf && mediaList.size != 1) {
                    viewPage.layout = 7
                    val otherInstance = mediaList.lastOrNull { it != docInstance }
                    mediaList.clear()
                    mediaList.add(docInstance)
                    if (otherInstance != null) {
                        mediaList.add(otherInstance)
                        viewPage.capacity = 2
                    } else {
                        viewPage.capacity = 1
                    }
                } else {
                    // Reached when the document is the local user's own or is the only entry; e.g.
                    // [myCamera, myDoc] becomes [myDoc] with capacity 1 and layout 1.
                    viewPage.capacity = 1
                    viewPage.layout = 1
                    mediaList.clear()
                    mediaList.add(docInstance)
                }
            } else {
                return false
            }
            return true
        }
        return false
    }

    /**
     * Must run before media-list changes can arrive, since this is where the observer is
     * registered. A null container still gets the observer and config callback; only the handoff
     * of the two services is skipped.
     */
    fun bindServiceWithView(poolContainer: AbstractPoolContainer?) {
        LogUtil.i(TAG, "bindServiceWithView()")
        streamService.observerMediaListChange(this)
        poolContainer?.let {
            it.streamService = streamService
            it.poolSyncService = poolSyncService
        }
        ConfigService.addVideoConfigChangeCallback(videoConfigChangeCallback)
    }

    /**
     * from is only logged; changeTo, possibly null, goes straight to SyncService.breakSync.
     */
    fun breakSync(from: Int, changeTo: Int? = null) {
        LogUtil.i(TAG, "do handle operation() from=$from")
        syncService.breakSync(changeTo)
    }

    /**
     * This and the next four methods pass paging queries and fetches through to the stream service
     * unchanged.
     */
    fun canLoadNextPage(): Boolean = streamService.canLoadNextPage()

    fun canLoadPrePage(): Boolean = streamService.canLoadPrePage()

    fun containsShare() = streamService.hasShareInstance()

    fun fetchNextPage() = streamService.fetchNextPage()

    fun fetchPrevPage() = streamService.fetchPrevPage()

    /**
     * The orientation is always forwarded; only the layout reinit with 3 is skipped when
     * skipPoolReinit is true.
     */
    fun initLayout(initOrientation: Int, skipPoolReinit: Boolean = false) {
        streamService.setScreenOrientation(initOrientation)
        if (!skipPoolReinit) {
            layoutService.initLayout(3)
        } else {
            LogUtil.i(TAG, "initLayout() skip pool reinit for pre-meeting float resume")
        }
    }

    fun isCustomPoolMode(): Boolean {
        return streamService.currentPoolMode == 7
    }

    fun isLastPage(): Boolean {
        return streamService.isLastPage
    }

    /**
     * Undoes the registrations made in init and bindServiceWithView; all three removals run
     * whether or not bindServiceWithView was ever called.
     */
    override fun onCleared() {
        Log.i(TAG, "onCleared")
        streamService.unObserverMediaListChange(this)
        videoAnnotationService.removeServiceCallback(videoAnnotationServiceCallback)
        ConfigService.removeVideoConfigChangeCallback(videoConfigChangeCallback)
    }

    // 大流池live data触发
    override fun onMediaListChanged(viewPage: ViewPage?, viewCount: Int) {
        // 互斥，使最新的job优先执行
        currentJob?.cancel()
        // Cancelling the previous job keeps an older change from overwriting a newer one: a
        // cancelled job that has not yet entered withContext stops there, before anything is
        // published.
        currentJob =
            viewModelScope.launch {
                // realPage starts as the very same object as viewPage, so edits made through
                // realPage in the custom-pool branch also change viewPage, while the non-custom
                // branch replaces it with a copy.
                var realPage = viewPage
                var realCount = viewCount
                // Null when viewPage is null; handleDoc is then called with null and returns
                // false, and nothing below changes realPage or realCount.
                val isCustomPool = viewPage?.isCustomPool
                // handleDoc rewrites viewPage's list in place here, before the branches below,
                // except for custom pools. Calling it a second time on its own output gives the same
                // list, layout and capacity.
                val handleDoc = if (isCustomPool == true) false else this@PoolViewModel.handleDoc(viewPage)
                LogUtil.i(TAG, "onMediaListChanged::viewPage?.isCustomPool==$isCustomPool;handleDoc(viewPage)==$handleDoc")
                viewPage?.let { vp ->
                    // 自定义布局逻辑
                    if (vp.isCustomPool) {
                        // For a custom pool containing a share, the local user's own document is
                        // picked from the landscape list first, else from the portrait list;
                        // either way it is placed into mediaList, not landscapeMediaList.
                        if (vp.containsShare()) {
                            // 共享中且为分享人，只显示文档流
                            val portraitDoc = vp.mediaList.firstOrNull { it.isDocument && it.isMySelf }
                            val landscapeDoc = vp.landscapeMediaList.firstOrNull { it.isDocument && it.isMySelf }
                            if (landscapeDoc != null) {
                                // 横屏时，且横屏有文档流
                                realPage?.mediaList?.clear()
                                realPage?.mediaList?.add(landscapeDoc)
                            } else if (portraitDoc != null) {
                                // 横屏时，且横屏没文档流
                                realPage?.mediaList?.clear()
                                realPage?.mediaList?.add(portraitDoc)
                            }
                            // When such a document exists the page collapses to it alone: layout
                            // 1, custom pool switched off through setCustomPool(false, 4), and
                            // count 1. Without one, the page and viewCount pass through unchanged.
                            if (portraitDoc != null || landscapeDoc != null) {
                                realPage?.layout = 1
                                realPage?.setCustomPool(false, 4)
                                realCount = 1
                            }
                        }
                    } else {
                        // 非自定义时
                        if (this@PoolViewModel.handleDoc(viewPage)) {
                            // handleDoc returns true whenever a document is found, so this path
                            // publishes a ViewPage.copy and takes the count from the rewritten
                            // list; e.g. [A, D, B] with another user's D gives a count of 2
                            // instead of viewCount.
                            realPage = ViewPage.copy(viewPage)
                            realCount = viewPage?.mediaList?.size ?: 0
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    // Runs on the main thread, which the setValue-style writes below require.
                    mediaViewListLiveData.setVal(realPage)
                    // 计算当前流个数，发送视频分辨率也在下边分别去处理
                    val value = mediaCountLiveData.value
                    val mediaCountChange = MediaCountChange()
                    value?.let {
                        mediaCountChange.oldSize = it.newSize
                    } ?: run {
                        mediaCountChange.oldSize = 0
                    }
                    mediaCountChange.newSize = realCount

                    mediaCountLiveData.value = mediaCountChange
                    // 处理自定义视图音视频暂停
                    handleCustomLayoutPause(realPage)
                    // The second argument tests viewPage's layout against 9, not realPage's; in
                    // the custom-share branch these are the same object, in the non-custom branch
                    // realPage is its copy.
                    ConfigService.onMediaCountChanged(realCount, viewPage?.layout == 9)
                }
            }
    }

    /**
     * True when a next page is available and the current pool mode is anything other than 9.
     */
    fun showVerticalPageTip(): Boolean {
        return streamService.canLoadNextPage() && streamService.currentPoolMode != 9
    }

    /**
     * Delegates to PoolSyncService, creating it on first use if bindServiceWithView has not
     * already done so.
     */
    fun syncMasterPool(poolContainer: AbstractPoolContainer) {
        poolSyncService.syncMasterPool(poolContainer)
    }
}
