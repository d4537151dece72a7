/*
 * Builds the page of a custom layout and hands it to the registered MediaListUpdateHandler. It
 * binds either the sorted view instance list (normal path) or the sync model's info list (sync
 * path) to the landscape and portrait layout details from CustomLayoutService. Sync callbacks,
 * custom-layout callbacks and the IPoolMode entry points mostly post their work onto AsyncQueue,
 * where notifyMediaListChanged chooses between the two paths. Queued tasks share state:
 * viewInstanceList, userStreamMap, the voice-inspire cache and a one-shot forceRefresh flag.
 * initList must run first, since it supplies the initializer, loads the layout detail and builds
 * the inspire cache; release unregisters the callbacks and stops further notifications.
 */
package com.cydelix.meeting.pool.custom

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.LayoutDetail
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.sdk.manager.StreamManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.CustomLayoutService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.Info
import com.cydelix.service.bean.SyncModel
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.VoiceInspireCache
import com.tang.meetingsdk.QSStreamType

class CustomLayoutPoolMode : IPoolMode {

    companion object {
        private const val TAG = "CustomLayoutPoolMode"
    }

    /**
     * Fetched eagerly at construction; its streamList is what the initializer gets back when sync
     * is switched off.
     */
    private val streamManager: StreamManager = TangService.getInstance().streamManager
    /**
     * Lazy, but the init block reads this and syncService, so both are resolved while the object
     * is being constructed.
     */
    private val customLayoutService: CustomLayoutService by lazy {
        obtainService<CustomLayoutService>()
    }

    private val syncService: SyncService by lazy {
        obtainService<SyncService>()
    }

    /**
     * Null until the first initList task runs, and replaced on every later initList or refresh.
     */
    private var instanceInitializer: ViewInstanceInitializer? = null
    /**
     * Latest shared model from the sync service, cleared when sync closes; the sync path is taken
     * only while this is non-null and ConfigService reports sync on.
     */
    private var syncModel: SyncModel? = null
    /**
     * Replaced by the list that initPage returns on each initList; addMedia and removeMedia edit
     * it in place afterwards.
     */
    private var viewInstanceList: MutableList<ViewInstance> = mutableListOf()
    /**
     * The same portrait and landscape list objects are filled by CustomLayoutHelper and assigned
     * to every page that is built.
     */
    private val portraitList: MutableList<ViewInstance> = mutableListOf()
    private val landscapeList: MutableList<ViewInstance> = mutableListOf()
    /**
     * User id to video stream id, rebuilt from the initializer's video streams in initList and
     * kept current by addMedia and removeMedia; a missing user reads as 0, meaning no video
     * stream.
     */
    private val userStreamMap = mutableMapOf<Long, Long>()//视频用户列表Map

    private var conferenceVips: MutableList<Long> = mutableListOf()

    /**
     * Replaced by a new empty page at the start of every build; outside readers get a copy through
     * viewPage.
     */
    private var currentViewPage = ViewPage.createEmptyPage()
    /**
     * -1 marks no layout loaded, so the first shared sync model can never match it and always
     * triggers a full initList.
     */
    private var currentLayoutId = -1L                       //当前layoutId
    /**
     * Seeded from ConfigService in init, then tracked by onSyncStatusChanged;
     * notifyMediaListChanged checks ConfigService directly instead of this field.
     */
    private var isSyncOn = false
    /**
     * Set by changeMediaPosition and updateViewConfig, copied onto the next page built and then
     * cleared, so exactly one page carries the flag.
     */
    private var forceRefresh = false
    private var isMediaPause = false
    /**
     * Set by release; blocks the status callback and every later notifyMediaListChanged, including
     * tasks already queued.
     */
    private var isRelease = false
    /**
     * Created only once the share landscape detail has at least one voice-stimulation seat; while
     * it is null, addVoiceInspire does nothing.
     */
    private var inspireCache: VoiceInspireCache? = null

    private var handler: MediaListUpdateHandler? = null

    private val syncServiceCallback = object : SyncService.SyncServiceCallBack {
        // Acts only when the open state actually changes. On closing, the sync model is dropped,
        // the initializer gets the stream manager's current streams and refresh rebuilds
        // everything; opening only records the state and waits for a shared model.
        override fun onSyncStatusChanged(isOpen: Boolean, isBreak: Boolean) {
            if (isRelease) {
                return
            }
            if (isSyncOn != isOpen) {
                isSyncOn = isOpen
                if (!isSyncOn) {
                    syncModel = null
                    instanceInitializer?.run {
                        setStreamInfoList(streamManager.streamList)
                    }
                    instanceInitializer?.let { refresh(it) }
                }
            }
        }

        // The model is stored before either branch so the rebuild sees it. Example: current id 5
        // and model id 5 queue only a page rebuild; model id 8 adopts 8 and reinitialises the
        // whole list, which reloads the layout detail.
        override fun onSyncShareChanged(syncModel: SyncModel) {
            this@CustomLayoutPoolMode.syncModel = syncModel
            LogUtil.i(TAG, "onSyncShareChanged -> $syncModel")

            if (currentLayoutId != -1L && currentLayoutId == syncModel.customLayoutId) {
                AsyncQueue.addAsyncTask {
                    notifyMediaListChanged()
                }
            } else {
                currentLayoutId = syncModel.customLayoutId
                instanceInitializer?.let { initList(it) }
            }
        }
    }

    private val customLayoutCallback = object : CustomLayoutService.CustomLayoutServiceCallBack {
        // The pause flag takes effect at once and is carried into the CustomPoolConfig of the
        // queued rebuild.
        override fun onCustomLayoutMediaChanged(isPause: Boolean) {
            LogUtil.i(TAG, "onCustomLayoutMediaChanged $isPause")
            isMediaPause = isPause
            AsyncQueue.addAsyncTask {
                notifyMediaListChanged()
            }
        }

        // The order matters: the detail is reloaded first because initInspireCache counts seats
        // from the fresh share landscape detail, and the page is rebuilt last with the resized
        // cache.
        override fun refreshCurrentLayout() {
            LogUtil.i(TAG, "onRefreshCurrentLayout")
            AsyncQueue.addAsyncTask {
                customLayoutService.updateLayoutDetail(currentLayoutId)
                initInspireCache()
                notifyMediaListChanged()
            }
        }

        override fun refreshLayout() {
            LogUtil.i(TAG, "refreshLayout")
            // A full reinit, which also resets the queue and the stream map.
            instanceInitializer?.let { initList(it) }
        }
    }

    init {
        // Callbacks are registered at construction, and release is the only place they are
        // removed.
        isSyncOn = ConfigService.isSyncOn()
        syncService.addSyncCallback(syncServiceCallback)
        customLayoutService.addCustomLayoutServiceCallback(customLayoutCallback)
    }

    //从ServiceManager中取服务，不存在时先创建并登记
    private inline fun <reified T : Any> obtainService(): T {
        // User and room-user services share one instance made from the configured class, and the
        // same holds for stream services, so asking for either key fills both. Any other type is
        // created through its no-arg constructor. Each result stays in serviceMap, so later calls
        // return the same object.
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[T::class.java] == null) {
            if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${ServiceManager.userServiceClz}")
                val service = ServiceManager.userServiceClz?.newInstance() as UserService
                serviceMap[UserService::class.java] = service
                serviceMap[RoomUserService::class.java] = service
            } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${ServiceManager.streamServiceClz}")
                val service = ServiceManager.streamServiceClz?.newInstance() as StreamService
                serviceMap[StreamService::class.java] = service
                serviceMap[RoomStreamService::class.java] = service
            } else {
                serviceMap[T::class.java] = T::class.java.newInstance()
            }
        }
        return serviceMap[T::class.java] as T
    }

    /**
     * Counts the share landscape children flagged for voice stimulation. Example: 3 children with
     * 2 flagged give 2 seats. With no cache, 2 seats create a cache of capacity 2. An existing
     * cache of the same capacity is retargeted. A different count calls fixSize, and 0 seats leave
     * an existing cache untouched.
     */
    private fun initInspireCache() {
        val currentLayoutDetail = customLayoutService.shareLandscapeDetail
        var inspireSeatCount = 0
        if (currentLayoutDetail != null) {
            val children = currentLayoutDetail.children
            if (!children.isNullOrEmpty()) {
                children.forEach {
                    if (it.customData.isVoiceStimulation == true) {
                        inspireSeatCount += 1
                    }
                }
            }
        }

        if (inspireCache == null) {
            if (inspireSeatCount > 0) {
                inspireCache = VoiceInspireCache(inspireSeatCount)
            }
        } else if (inspireSeatCount > 0) {
            // With equal capacity, each entry whose user is still in the initializer's userList is
            // pointed at its current source: a known stream id gives type 1 grouped by that
            // stream, otherwise type 7 grouped by the user id. Users no longer present are removed
            // from the cache.
            if (inspireSeatCount == inspireCache!!.capacity) {
                val map = instanceInitializer?.userList?.associateBy { it.userId } ?: emptyMap()
                val movedList = mutableListOf<ViewInstance>()

                for (value in inspireCache!!.values) {
                    if (map.containsKey(value.userId)) {
                        //从缓存中获取流的信息
                        val streamId = userStreamMap[value.userId] ?: 0L
                        if (streamId > 0) {
                            //放到视频列表中
                            value.type = 1
                            value.groupId = streamId
                        } else {
                            //放到overall列表中
                            value.type = 7
                            value.groupId = value.userId
                        }
                    } else {
                        inspireCache!!.remove(value.userId)
                    }
                }

                for (value in inspireCache!!.getInspireList()) {
                    if (map.containsKey(value.userId)) {
                        //从缓存中获取流的信息
                        val streamId = userStreamMap[value.userId] ?: 0L
                        if (streamId > 0) {
                            //放到视频列表中
                            value.type = 1
                            value.groupId = streamId
                            movedList.add(value)
                        } else {
                            //放到overall列表中
                            value.type = 7
                            value.groupId = value.userId
                            movedList.add(value)
                        }
                    } else {
                        inspireCache!!.remove(value.userId)
                    }
                }
                // The inspire list is refilled with only the retained entries, so departed users
                // disappear from it even when they were not in the cache values.
                inspireCache!!.getInspireList().clear()
                inspireCache!!.getInspireList().addAll(movedList)
            } else {
                //适配一下多余的缓存
                inspireCache?.fixSize(inspireSeatCount)
            }
        }

        LogUtil.i(TAG, "inspire cache: $inspireCache")
    }

    //批量更新各种状态
    private fun notifyMediaListChanged() {
        // Checked here because this is the one funnel every queued rebuild passes through.
        if (isRelease) {
            LogUtil.i(TAG, "released, don't notify media list change")
            return
        }
        if (ConfigService.isSyncOn() && syncModel != null) {                           //同步打开 更新同步的列表
            LogUtil.i(TAG, "notifyMediaListChanged -> updateSyncList: $syncModel")
            updateSyncList(syncModel!!)
        } else {
            LogUtil.i(TAG, "notifyMediaListChanged -> updateNormalList")
            updateNormalList()
        }
    }


    //forceRefresh 强制刷新
    private fun notifyNormalChanged(forceRefresh: Boolean = false) {
        // With sync on, the page comes from the sync model, so a normal change is dropped unless
        // the caller forces it.
        if (forceRefresh || !ConfigService.isSyncOn()) {
            notifyMediaListChanged()
        } else {
            LogUtil.i(TAG, "sync is on, will not notify media change")
        }
    }


    private fun sortViewInstanceList() {
        for (viewInstance in viewInstanceList) {
            viewInstance.updateScore()
        }
        viewInstanceList.sortWith(ViewInstanceComparator())
    }

    /**
     * Picks the share or no-share layout details depending on whether any share instance exists,
     * binds each orientation that has a detail and sends the page only when at least one
     * orientation was bound. It then tells the handler about the instance list if the handler asks
     * for it, and always sends a sync message with the current page.
     */
    private fun updateNormalList() {
        sortViewInstanceList()
        LogUtil.i(TAG, "updateNormalList -> start print viewInstanceList")
        val shareLandscapeDetail: LayoutDetail?
        val sharePortraitDetail: LayoutDetail?
        if (containShareInstance()) {                                      //是否包含屏幕共享
            shareLandscapeDetail = customLayoutService.shareLandscapeDetail
            sharePortraitDetail = customLayoutService.sharePortraitDetail
        } else {
            shareLandscapeDetail = customLayoutService.noShareLandscapeDetail
            sharePortraitDetail = customLayoutService.noSharePortraitDetail
        }
        currentViewPage = ViewPage.createEmptyPage()                  //生成空白页
        currentViewPage.run {
            renderOrientation = customLayoutService.getLayoutRenderOrientation()
            setCustomPool(true, 2)
        }
        if (shareLandscapeDetail != null) {
            // Bound from the sorted instances plus the inspire list, when a cache exists.
            CustomLayoutHelper.bindViewInstanceWithLayout(instanceInitializer, viewInstanceList, inspireCache?.getInspireList(), landscapeList, shareLandscapeDetail)
            currentViewPage.landscapeMediaList = landscapeList
            currentViewPage.landscapeCustomPoolConfig = CustomPoolConfig(shareLandscapeDetail.size.columns, shareLandscapeDetail.size.rows, shareLandscapeDetail.background, isMediaPause)
            LogUtil.i(TAG, "bindViewInstanceWithLayout: LANDSCAPE")
        } else {
            currentViewPage.landscapeMediaList = mutableListOf()
        }

        if (sharePortraitDetail != null) {
            CustomLayoutHelper.bindViewInstanceWithLayout(instanceInitializer, viewInstanceList, inspireCache?.getInspireList(), portraitList, sharePortraitDetail)
            currentViewPage.mediaList = portraitList
            currentViewPage.portraitCustomPoolConfig = CustomPoolConfig(sharePortraitDetail.size.columns, sharePortraitDetail.size.rows, sharePortraitDetail.background, isMediaPause)
            LogUtil.i(TAG, "bindViewInstanceWithLayout: PORTRAIT")
        } else {
            currentViewPage.mediaList = mutableListOf()
        }

        if (forceRefresh) {
            currentViewPage.isForceRefresh = forceRefresh
            forceRefresh = false
        }
        if (sharePortraitDetail != null || shareLandscapeDetail != null) {
            handler?.onMediaListChanged(currentViewPage)
        }

        if (handler != null && handler!!.needNotifyViewInstanceListChanged()) {
            // viewPage yields a copy, so the handler cannot alter currentViewPage through it.
            handler!!.onViewInstanceListChanged(7, this@CustomLayoutPoolMode.viewPage)
        }
        sendSyncMessage()
    }


    /**
     * Rebuilds the page from the sync model's info list instead of local instances. Unlike the
     * normal path, it sets the orientation after binding, leaves an orientation without a detail
     * at the empty page's defaults and sends no sync message.
     */
    private fun updateSyncList(syncModel: SyncModel) {
        val syncList = mutableListOf<Info>()
        val shareInstance = viewInstanceList.find {
            it.isMySelf && it.type == 4
        }
        // A shallow copy, so slot replacements below leave syncModel.list itself unchanged.
        val syncInfoList = ArrayList(syncModel.list)
        if (shareInstance != null) {
            LogUtil.i(TAG, "contains self whiteboard stream, old syncInfoList: $syncInfoList")
            // && binds tighter than ||, so this matches type -2, or type 3 with no user or with
            // the user being self. Only the first match is replaced, with a type 3 Info carrying
            // the own type 4 instance's group id and ConfigService.getSelf().
            val placeholderInfo = syncInfoList.find {

                //判断原集合中有没有指定的类型
                it.type == -2 ||
                        it.type == 3 &&
                        (it.user == null || it.user!!.isMySelf)
            }
            if (placeholderInfo != null) {
                val placeholderIndex = syncInfoList.indexOf(placeholderInfo)
                if (placeholderIndex != -1) {
                    val newInfo = Info(shareInstance.groupId, 3, ConfigService.getSelf())
                    syncInfoList[placeholderIndex] = newInfo
                    LogUtil.i(TAG, "contains self whiteboard stream, replace share placeholder with: $newInfo")
                }
            }
        }

        // Any info of type 2, 3 or 9 selects the share details. The user's own type 2 info is
        // swapped for a copy with type -2 and no user. Example: infos of type 1 and own type 2
        // give a sync list of type 1 and that copy, bound with the share details.
        var containSyncInfoWithStream = false

        for (info in syncInfoList) {
            if (info.type == 2 || info.type == 3 || info.type == 9) {
                containSyncInfoWithStream = true
                if (info.user?.isMySelf == true && (info.type == 2)) {
                    //这里单独处理下自己的桌面共享
                    syncList.add(info.copy(type = -2, user = null))
                    LogUtil.i(TAG, "updateSyncList -> contains self desktop share, add fake share placeholder")
                } else {
                    syncList.add(info)
                }
            } else {
                syncList.add(info)
            }
        }

        val shareLandscapeDetail: LayoutDetail?
        val sharePortraitDetail: LayoutDetail?
        if (containSyncInfoWithStream) {
            shareLandscapeDetail = customLayoutService.shareLandscapeDetail
            sharePortraitDetail = customLayoutService.sharePortraitDetail
        } else {
            shareLandscapeDetail = customLayoutService.noShareLandscapeDetail
            sharePortraitDetail = customLayoutService.noSharePortraitDetail
        }
        LogUtil.i(TAG, "syncList size: ${syncList.size}")
        // Every sync build starts from a fresh page as well, so nothing from the previous page
        // survives.
        currentViewPage = ViewPage.createEmptyPage()
        currentViewPage.run {
            setCustomPool(true, 3)
        }

        if (shareLandscapeDetail != null) {
            CustomLayoutHelper.bindViewInstanceWithLayout(instanceInitializer, landscapeList, shareLandscapeDetail, syncList)
            currentViewPage.landscapeMediaList = landscapeList
            currentViewPage.landscapeCustomPoolConfig = CustomPoolConfig(shareLandscapeDetail.size.columns, shareLandscapeDetail.size.rows, shareLandscapeDetail.background, isMediaPause)
            LogUtil.i(TAG, "bindViewInstanceWithLayout: LANDSCAPE")
        }

        if (sharePortraitDetail != null) {
            CustomLayoutHelper.bindViewInstanceWithLayout(instanceInitializer, portraitList, sharePortraitDetail, syncList)
            currentViewPage.mediaList = portraitList
            currentViewPage.portraitCustomPoolConfig = CustomPoolConfig(sharePortraitDetail.size.columns, sharePortraitDetail.size.rows, sharePortraitDetail.background, isMediaPause)
            LogUtil.i(TAG, "bindViewInstanceWithLayout: PORTRAIT")
        }

        currentViewPage.run {
            renderOrientation = customLayoutService.getLayoutRenderOrientation()
        }

        if (forceRefresh) {
            currentViewPage.isForceRefresh = forceRefresh
            forceRefresh = false
        }
        if (sharePortraitDetail != null || shareLandscapeDetail != null) {
            handler?.onMediaListChanged(currentViewPage)
        }

        if (handler != null && handler!!.needNotifyViewInstanceListChanged()) {
            handler!!.onViewInstanceListChanged(7, this@CustomLayoutPoolMode.viewPage)
        }

    }


    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        // Only one handler is kept; a later call replaces the earlier one.
        this.handler = handler
    }

    /**改变位置 */
    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?, needKeepInspire: Boolean) {
        // Only the users of both instances are refreshed here, and the layout position comes from
        // the rebuild; that rebuild is forced even when sync is on.
        AsyncQueue.addAsyncTask {
            if (viewInstance1 != null) {
                updateUserInfo(viewInstance1.user)
            }

            if (viewInstance2 != null) {
                updateUserInfo(viewInstance2.user)
            }
            forceRefresh = true
            notifyMediaListChanged()
        }
    }


    /**更改用户信息*/
    override fun updateViewConfig(user: GNetUser) {
        // The user data is updated in the list, the inspire cache and the sync model before the
        // forced rebuild.
        AsyncQueue.addAsyncTask {
            updateUserInfo(user)
            forceRefresh = true
            notifyMediaListChanged()
        }
    }

    /**更新列表，刷新ViewInstance*/
    override fun addMedia(viewInstance: ViewInstance) {
        // Stream bookkeeping runs before the duplicate check, so a repeated video instance still
        // updates userStreamMap and retargets a waiting inspire entry to type 1 with its stream.
        LogUtil.i(TAG, "add media $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do add media $viewInstance")
            var needForceUpdate = false

            //如果鼓励里面有人变成了视频流状态，那么改变邀约流的信息，下次添加overall/share的时候会用到
            if (viewInstance.isVideo) {
                userStreamMap[viewInstance.userId] = viewInstance.groupId
                val findInspire = inspireCache?.getInspireList()?.firstOrNull {
                    it.userId == viewInstance.userId
                }
                if (findInspire != null) {
                    //放到视频列表中
                    findInspire.type = 1
                    findInspire.groupId = viewInstance.groupId
                    needForceUpdate = true
                }
            }


            // Equality by equals; a duplicate stops the task here without any notification.
            if (viewInstanceList.contains(viewInstance)) {
                LogUtil.i(TAG, "has contain this viewInstance")
                return@addAsyncTask
            }
            // Only positive user ids look up a configured sequence, and a negative result leaves
            // the priority as it was.
            if (viewInstance.userId > 0) {
                val configSequence = instanceInitializer!!.sequence(viewInstance.userId)
                if (configSequence >= 0) {
                    viewInstance.priority.sequence = configSequence
                }
            }

            // Only the head of the sorted list is checked, so an incoming share replaces the
            // existing share only when that share sorts first.
            if (viewInstance.isShare && viewInstanceList.size > 0 && viewInstanceList[0].isShare) {
                viewInstanceList.removeAt(0)
            }


            // A same-user avatar is dropped, so the new instance takes that user's place instead
            // of sitting beside it.
            val avatarSameUser = viewInstanceList.find {
                it.userId == viewInstance.userId && it.isAvatar
            }

            if (avatarSameUser != null) {
                viewInstanceList.remove(avatarSameUser)
            }


            viewInstanceList.remove(viewInstance)
            instanceInitializer?.updateVipIndex(viewInstance)

            viewInstanceList.add(viewInstance)

            viewInstanceList.sortWith(ViewInstanceComparator())

            // Forced when an inspire entry moved to video, or when the user's own type 4 instance
            // arrives while sync is on; otherwise sync on suppresses this rebuild.
            notifyNormalChanged(needForceUpdate || (viewInstance.type == 4 && viewInstance.isMySelf && ConfigService.isSyncOn())
            )
        }
    }

    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "add media manual $viewInstance")
        // The instance is not stored; only a normal rebuild is queued, and that rebuild is skipped
        // while sync is on.
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do add media $viewInstance")
            notifyNormalChanged()
        }
    }

    override fun addVoiceInspire(viewInstances: List<ViewInstance>) {
        AsyncQueue.addAsyncTask {
            // Each instance is retyped before going into the cache: a known stream gives type 1
            // with that stream as group id; otherwise type 7 with the group id left as passed. A
            // rebuild is forced only when sync is off and the cache reports a change.
            inspireCache?.run {
                if (viewInstances.isNotEmpty()) {
                    for (value in viewInstances) {
                        val streamId = userStreamMap[value.userId] ?: 0L
                        val userId = value.userId
                        if (streamId > 0) {
                            value.type = 1
                            value.groupId = streamId
                            put(userId, value)
                        } else {
                            value.type = 7
                            put(userId, value)
                        }
                    }

                    if (!ConfigService.isSyncOn() && hasDataChange()) {
                        notifyNormalChanged(true)
                    }
                }
            }
        }
    }


    override fun removeMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "removeMedia -> $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "removeMedia -> do remove media: $viewInstance")
            // Removing a video drops the user's stream mapping and turns a matching inspire entry
            // into type 7 with group 0. Removing an avatar removes the user's inspire entries and,
            // if any were removed, the cache entry too.
            viewInstanceList.remove(viewInstance)

            if (viewInstance.isVideo) {
                userStreamMap.remove(viewInstance.userId)
                val findInspire = inspireCache?.getInspireList()?.firstOrNull {
                    it.userId == viewInstance.userId
                }
                if (findInspire != null) {
                    //放到overall列表中
                    findInspire.apply {
                        type = 7
                        groupId = 0
                    }
                    LogUtil.i(TAG, "replace video to overall")
                }
            } else if (viewInstance.isAvatar) {

                val flag = inspireCache?.getInspireList()?.removeAll {
                    it.isAvatar && it.userId == viewInstance.userId
                }
                if (flag == true) {
                    inspireCache?.remove(viewInstance.userId)
                }
                LogUtil.i(TAG, "instance removed = $flag")
            }

            // ViewInstance.copy with 15 creates the avatar, and addMedia queues a further task, so
            // the avatar appears after this task's forced rebuild.
            if (viewInstance.isVideo && instanceInitializer?.showVideoCloseAttendee == true) {
                //关了视频，创建一个头像窗口给他放进去
                val instance = ViewInstance.copy(viewInstance, 15)
                instance.type = 7
                instance.groupId = instance.userId
                addMedia(instance)
            }

            //如果此时同步为打开状态，需要处理离开的流信息
            if (isSyncOn && syncModel != null) {
                LogUtil.i(TAG, "removeMedia -> syncModel: $syncModel")
                val info = syncModel!!.list.find {
                    it.id == viewInstance.groupId
                }
                if (info != null) {
                    LogUtil.i(TAG, "find info -> success: $info")
                    info.type = -2
                    info.user = null
                }
            }

            notifyNormalChanged(true)
        }
    }


    //刷新所有界面
    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer, screenOrientation: Int) {
        // Identical to initList, so a refresh also resets the queue and every derived map.
        initList(viewInstanceInitializer, screenOrientation)
    }

    //页面准备接管
    override fun initList(instanceInitializer: ViewInstanceInitializer, screenOrientation: Int) {
        // The queue is set up before the task is posted. Within the task, the stream map is
        // rebuilt from video streams keyed by source id. A layout id of 0 skips the layout
        // loading; otherwise sync data is initialised first when the sync layout type is 0 and
        // sync is on.
        AsyncQueue.initQueue()
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "init")
            this.instanceInitializer = instanceInitializer
            this.instanceInitializer?.initPage()?.let {                                //初始化界面
                viewInstanceList = it                                           //初始化后将可变list给引用
                viewInstanceList.sortWith(ViewInstanceComparator())
            }
            userStreamMap.clear()
            instanceInitializer.streams?.let {
                for (streamInfo in it) {
                    if (streamInfo?.streamType == QSStreamType.video) {
                        userStreamMap[streamInfo.sourceId] = streamInfo.streamId
                    }
                }
            }

            val layoutId = ConfigService.getCurrentCustomLayout()
            if (layoutId == 0L) {
                LogUtil.i(TAG, "layoutId is null")
            } else {
                if (ConfigService.syncLayoutType == 0 && ConfigService.isSyncOn()) {
                    syncService.initSyncData()
                }

                currentLayoutId = layoutId
                customLayoutService.updateLayoutDetail(currentLayoutId)
                initInspireCache()
            }
            LogUtil.i(TAG, "after init")
            // When the list is still empty and other tasks are waiting, the rebuild is left to
            // them; afterInit runs either way.
            if (AsyncQueue.isEmpty() || viewInstanceList.isNotEmpty()) {
                notifyMediaListChanged()
            } else {
                LogUtil.i(TAG, "has task running, do notify later")
            }
            afterInit()
        }
    }

    override fun afterInit() {
        // Reports completion through the initializer's listener, if both are set.
        instanceInitializer?.initListener?.onInitComplete()
    }

    /**
     * Runs directly on the caller's thread, not through AsyncQueue; the new list is handed to the
     * initializer and only affects later additions via updateVipIndex and later inits.
     */
    override fun notifyConferenceVips(vips: List<Long>) {
        // Ignored when empty or when it holds the same ids as the stored list. Otherwise the
        // stored list is replaced as a whole.
        if (vips.isEmpty() || (conferenceVips.size == vips.size && conferenceVips.containsAll(vips))) {
            return
        }
        conferenceVips.clear()
        conferenceVips.addAll(vips)
        instanceInitializer?.setVips(conferenceVips)
    }


    /**
     * Paging and layout-type switching are no-ops in this mode, because a single page built from
     * the layout detail is the whole view.
     */
    override fun changeLayoutType(target: ViewInstance?) {
    }

    override fun fetchNextPage() {
    }

    override fun fetchPrevPage() {
    }

    override fun updateLayoutType(viewPage: ViewPage): Int {
        return 0
    }

    override fun hideVideo(viewInstance: ViewInstance?) {
    }

    override fun sendSyncMessage() {
        // Sends currentViewPage itself, not a copy, with mode 7.
        sendSyncMessage(7, currentViewPage)
    }

    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        syncService.sendSyncMessage(mode, viewPage)
    }

    override fun switchView() {
    }

    override fun canLoadNextPage(): Boolean {
        return false
    }

    override fun canLoadPrevPage(): Boolean {
        return false
    }


    /**
     * Fixed at 1 regardless of how many instances are bound.
     */
    override fun getMediaCount(): Int {
        return 1
    }

    override fun getRealMediaCount(): Int {
        return getMediaCount()
    }

    override val viewPage: ViewPage get() {
        // A copy on every read, so callers never share the live page.
        return ViewPage.copy(currentViewPage)   //new一个
    }

    //卸载界面
    override fun release() {
        LogUtil.i(TAG, "release()")
        // isRelease is set first so queued tasks that run before the queue stops skip their
        // notifications.
        isRelease = true
        syncService.removeSyncCallback(syncServiceCallback)
        customLayoutService.removeCustomLayoutServiceCallback(customLayoutCallback)
        AsyncQueue.release()
    }

    /**
     * Updates only the first non-share instance of that user and the first inspire entry for it;
     * with sync on, it also updates the first sync info whose user matches and is not a share.
     */
    private fun updateUserInfo(user: GNetUser) {
        //更新用户信息
        for (viewInstance in viewInstanceList) {
            if (!viewInstance.isShare && viewInstance.userId == user.userId) {
                viewInstance.user = user
                viewInstance.userId = user.userId
                viewInstance.updateRoleIndex()
                break
            }
        }

        inspireCache?.getInspireList()?.let { list ->
            list.firstOrNull { it.userId == user.userId }?.run {
                this.user = user
                this.userId = user.userId
                this.updateRoleIndex()
            }
        }

        //同步打开
        if (isSyncOn) {
            syncModel?.list?.firstOrNull {
                val infoUser = it.user
                infoUser != null && !infoUser.isShare && infoUser.userId == user.userId
            }?.run {
                this.user = user
            }
        }
    }

    override fun acceptSelfDesktop(): Boolean {
        return true
    }

    override fun acceptViewInstanceManual(): Boolean {
        return true
    }

    override fun needRemoveOverall(): Boolean {
        return true
    }

    override fun containShareInstance(): Boolean {
        // True if any instance is a share, wherever it sits in the list; this picks the share or
        // no-share details on the normal path.
        return viewInstanceList.find { it.isShare } != null
    }
}
