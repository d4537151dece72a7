/*
 * Keeps this client's custom layout state in step with meeting config data and the server's layout
 * APIs, and tells registered callbacks when to redraw. On creation it registers a meeting callback
 * and a customized-message listener, then reads config items 145 and 146 once so the pushed layout
 * id and media-play flag start from the current values. Config changes, live status changes,
 * reconnects and layout messages write BizService's shared layout fields and then fan out to
 * callbacks through refreshLayout, refreshCurrentLayout or onCustomLayoutMediaChanged.
 * updateLayoutDetail fetches a top layout, resolves its single-screen pages per orientation and
 * share state, and stores the four resulting details. release unregisters both listeners.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.common.utils.GsonUtils
import com.cydelix.data.ChildDetail
import com.cydelix.data.CustomLayoutInfo
import com.cydelix.data.CustomLayoutTemplateReq
import com.cydelix.data.LayoutData
import com.cydelix.data.LayoutDetail
import com.cydelix.data.LayoutDetailReq
import com.cydelix.data.UserInfo
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.data.ConfLayouts
import com.cydelix.meeting.bizeditor.data.LayoutInfo
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.service.base.BaseService
import com.cydelix.service.custom.CustomLayoutApiService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

/**
 * Holds per-meeting layout state; the four detail fields are public for readers, while the ids
 * that select them stay private.
 */
class CustomLayoutService : BaseService() {
    /**
     * Defaults to 1 until a fetched LayoutData supplies its renderOrientation, which both
     * updateLayoutDetail and the public getLayoutDetail overwrite.
     */
    private var renderOrientation: Int = 1
    /**
     * True only after updateLayoutDetail finds an audio or video player widget in any fetched
     * detail; combined with isSyncMediaPlay to decide the pause flag sent to callbacks.
     */
    private var isMediaLayout = false
    /**
     * Set to true each time updateTemplateLayout gets a non-null template result.
     */
    private var hasCustomLayoutChange: Boolean = false
    /**
     * Reset to true whenever config item 146 is absent or fails to parse; it becomes false only
     * when that item's status is "pause".
     */
    var isSyncMediaPlay: Boolean = true
        private set

    companion object {
        private const val TAG = "CustomLayout"
    }

    /**
     * "0" marks a slot with no single-screen page; these strings are later passed to toLong, so
     * they must hold numeric text or a NumberFormatException is thrown.
     */
    private var noSharePortraitLayoutId: String = "0"
    private var noShareLandscapeLayoutId: String = "0"
    private var sharePortraitLayoutId: String = "0"
    private var shareLandscapeLayoutId: String = "0"
    @Volatile
    var noSharePortraitDetail: LayoutDetail? = null
    @Volatile
    var noShareLandscapeDetail: LayoutDetail? = null
    @Volatile
    var sharePortraitDetail: LayoutDetail? = null
    @Volatile
    var shareLandscapeDetail: LayoutDetail? = null
    /**
     * Copy-on-write lets the many forEach notifications run while a callback adds or removes
     * itself, since each iteration walks a snapshot.
     */
    private val customLayoutCallBackList = CopyOnWriteArrayList<CustomLayoutServiceCallBack>()
    /**
     * Assigned only after a fetch returns layout data; an empty fetch leaves the previous value in
     * place.
     */
    private var currentLayoutInfo: CustomLayoutInfo? = null

    /**
     * Every method has an empty default body, so a listener overrides only the events it needs.
     */
    interface CustomLayoutServiceCallBack {
        fun refreshLayout() {
        }

        fun refreshCurrentLayout() {
        }

        /**
         * pause is true only when the current layout contains media and the synced media status is
         * "pause".
         */
        fun onCustomLayoutMediaChanged(pause: Boolean) {
        }
    }

    /**
     * Resolved on first use, which is the init block: if ServiceManager.serviceMap has no
     * MeetingService entry, one is created by reflection and registered before the entry is read
     * back and cast.
     */
    private val meetingService: MeetingService by lazy {
        val clazz: Class<*> = MeetingService::class.java
        // 服务未创建时先创建并注册
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            if (clazz == UserService::class.java || clazz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${ServiceManager.userServiceClz}")
                val service = ServiceManager.userServiceClz?.newInstance() as UserService
                ServiceManager.serviceMap[UserService::class.java] = service
                ServiceManager.serviceMap[RoomUserService::class.java] = service
            } else if (clazz == StreamService::class.java || clazz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${ServiceManager.streamServiceClz}")
                val service = ServiceManager.streamServiceClz?.newInstance() as StreamService
                ServiceManager.serviceMap[StreamService::class.java] = service
                ServiceManager.serviceMap[RoomStreamService::class.java] = service
            } else {
                ServiceManager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
            }
        }
        ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }
    private val interactionService: CustomLayoutApiService by lazy {
        ServiceManager.customLayoutApiService()
    }
    private val gson: Gson by lazy {
        Gson()
    }
    private val meetingCallback = object : MeetingServiceCallBack {

        override fun configDataItemChanged(key: Long, oldValue: String?, newValue: String?) {
            super.configDataItemChanged(key, oldValue, newValue)
            // Only config keys 145 and 146 are handled; every other key is ignored here after the
            // super call.
            if (key == 145L) {
                handleCustomLayoutInfo(newValue)
            } else if (key == 146L) {
                handleCustomLayoutMediaInfo(newValue)
            }
        }

        override fun onLiveStatusChanged(oldStatus: Long, newStatus: Long) {
            super.onLiveStatusChanged(oldStatus, newStatus)
            // Status values 5 and 4 drop any locally chosen live layout so callbacks fall back to
            // the pushed one.
            if (newStatus == 5L || newStatus == 4L) {
                resetLocalLiveCustomLayout()
            }
        }

        // Template layout is fetched again after reconnect, the same refresh that conf-layout and
        // layout-config messages trigger.
        override fun onReconnected() {
            LogUtil.w(TAG, "updateTemplateLayout after reconnect")
            updateTemplateLayout()
        }
    }

    /**
     * 定制消息监听，布局配置变化时更新 Template 布局
     */
    private val customizedMessageListener = object : CustomizedMessageListener {

        override fun onConfLayoutsChanged(data: String) {
            updateTemplateLayout()
        }

        override fun onLayoutConfigChanged(data: String) {
            updateTemplateLayout()
        }

        // Item-level changes are deliberately a no-op.
        override fun onLayoutItemChanged(data: String) {
        }

        // Asks every callback to redraw its current layout without fetching anything.
        override fun onReplaceNewUpdatedUsingConfigToList(data: String) {
            customLayoutCallBackList.forEach {
                it.refreshCurrentLayout()
            }
        }
    }

    /**
     * Listeners are registered before the initial reads, so a change that lands while the current
     * values are being read is still delivered.
     */
    init {
        meetingService.addMeetingCallback(meetingCallback)
        CustomizedMessageManager.addCustomizedMessageListener(customizedMessageListener)
        handleCustomLayoutInfo(meetingService.getConfigDataItem(145L))
        handleCustomLayoutMediaInfo(meetingService.getConfigDataItem(146L))
    }

    /**
     * Parses the item into DefaultLayoutInfo; a null or malformed item yields a null id. Callbacks
     * refresh only when the id differs from BizService's: with stored id 12, an item carrying
     * pushedLayoutId 12 does nothing, while a null item clears the id to null and refreshes.
     */
    private fun handleCustomLayoutInfo(item: String?) {
        val layoutInfo = item?.let {

            // Malformed JSON is logged and turned into null, so a bad config value never throws
            // out of the meeting callback.
            runCatching { GsonUtils.fromJson(it, DefaultLayoutInfo::class.java) }
                .onFailure {
                    LogUtil.w("fromJson", "failed: $it")
                }
                .getOrElse { null }
        }
        if (layoutInfo?.pushedLayoutId != BizService.pushedCustomLayoutId) {
            BizService.pushedCustomLayoutId = layoutInfo?.pushedLayoutId
            customLayoutCallBackList.forEach {
                it.refreshLayout()
            }
        }
    }

    private fun handleCustomLayoutMediaInfo(item: String?) {
        val layoutMediaInfo = item?.let {
            runCatching { GsonUtils.fromJson(it, CustomLayoutMediaInfo::class.java) }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }
        // A missing or unparsable item counts as playing, so media is paused only on an explicit
        // "pause" status.
        isSyncMediaPlay = layoutMediaInfo?.isMediaPlay() ?: true
        notifyCustomLayoutMediaChanged()
    }

    private fun notifyCustomLayoutMediaChanged() {
        customLayoutCallBackList.forEach {
            // Example: a layout with a video widget and status "pause" gives true; a layout
            // without media gives false whatever the status.
            it.onCustomLayoutMediaChanged(isMediaLayout && !isSyncMediaPlay)
        }
    }

    private fun resetLocalLiveCustomLayout() {
        // Notifies only when a live id was actually set, so repeated status changes do not cause
        // redundant refreshes.
        if (BizService.liveCustomLayoutId != null) {
            BizService.liveCustomLayoutId = null
            customLayoutCallBackList.forEach {
                it.refreshLayout()
            }
        }
    }

    /**
     * Null and already-registered callbacks are ignored, so each listener is notified at most once
     * per event.
     */
    fun addCustomLayoutServiceCallback(callBack: CustomLayoutServiceCallBack?) {
        callBack?.let {
            if (!customLayoutCallBackList.contains(it)) {
                customLayoutCallBackList.add(it)
            }
        }
    }

    fun removeCustomLayoutServiceCallback(callBack: CustomLayoutServiceCallBack?) {
        callBack?.let {
            if (customLayoutCallBackList.contains(it)) {
                customLayoutCallBackList.remove(it)
            }
        }
    }

    /**
     * Returns false when BizService is disabled and layoutManageType is 1, or when there is no
     * default layout or it is a regular layout; otherwise true.
     */
    fun checkSwitchCustomLayout(): Boolean {
        if (!BizService.isEnabled()) {
            val layoutType = ConfigService.layoutManageType
            if (layoutType != null) {
                if (layoutType == 1) {
                    return false
                }
            }
        }
        val layout = BizService.defaultLayout
        // 当前layout为空或为常规布局
        if (layout == null || layout.isRegularLayout()) {
            return false
        }
        return true
    }

    /**
     * 布局渲染方向
     */
    fun getLayoutRenderOrientation() = renderOrientation


    /**
     * 是否包含下一个常规定制布局
     */
    fun hasNextRegularCustomLayout(): Boolean {
        // Reports true whenever switching does not apply; otherwise the result depends on
        // getNextRegularLayout finding a layout.
        if (!checkSwitchCustomLayout()) {
            return true
        }
        val nextLayout = getNextRegularLayout()
        return nextLayout != null
    }

    /**
     * Must pair with the registrations made in init, or the singleton managers keep calling into
     * this service.
     */
    override fun release() {
        super.release()
        meetingService.removeMeetingCallback(meetingCallback)
        CustomizedMessageManager.removeCustomizedMessageListener(customizedMessageListener)
    }

    /**
     * 切换普通定制布局
     */
    fun switchRegularCustomLayout() {
        // Same gate as checkSwitchCustomLayout: with BizService disabled, manage type 1 blocks
        // switching.
        if (!BizService.isEnabled()) {
            val layoutType = ConfigService.layoutManageType
            if (layoutType != null) {
                if (layoutType == 1) {
                    return
                }
            }
        }
        val beLayout = BizService.defaultLayout
        if (beLayout == null) {
            return
        }
        // Regular switching starts only from a start or middle layout.
        if (!beLayout.isStartLayout() && !beLayout.isMiddleLayout()) {
            LogUtil.i(TAG, "switch regular fail, current layout is not start or middle layout")
            return
        }
        // 跳转下一个common布局
        val layout = getNextRegularLayout()
        if (layout == null) {
            LogUtil.i(TAG, "switch regular fail, next layout is null")
            return
        }
        LogUtil.i(TAG, "switch regular success, next layout id: ${layout.id}")
        // Stores the choice in BizService.liveCustomLayoutId rather than in config item 145, so it
        // is not written to meeting config; resetLocalLiveCustomLayout clears it.
        BizService.liveCustomLayoutId = layout.id
        customLayoutCallBackList.forEach {
            it.refreshLayout()
        }
    }

    /**
     * 切换热身定制布局
     */
    fun switchWarmCustomLayout() {
        if (!BizService.isEnabled()) {
            val layoutType = ConfigService.layoutManageType
            if (layoutType != null) {
                if (layoutType == 1) {
                    return
                }
            }
        }
        // Prefers the middle layout and falls back to the start layout.
        val layout = BizService.middleLayout ?: BizService.startLayout
        if (layout == null) {
            return
        }
        val currentLayoutId = BizService.pushedCustomLayoutId
        // If that layout is already the pushed one, callbacks just redraw and nothing is written.
        if (currentLayoutId != null && currentLayoutId == layout.id) {
            LogUtil.i(TAG, "switch warm layout fail, has pushed same layout ${layout.id}")
            customLayoutCallBackList.forEach {
                it.refreshLayout()
            }
            return
        }
        // With only a start layout available, nothing is pushed; the fallback serves only the
        // already-pushed check above.
        if (BizService.middleLayout == null) {
            return
        }
        LogUtil.i(TAG, "switch warm layout success, warm layout id: ${layout.id}")
        val layoutInfo = DefaultLayoutInfo(layout.id)
        // If serialization fails the item is null, and that null is written to config and applied
        // locally.
        val item = runCatching { GsonUtils.toJson(layoutInfo) }.onFailure {
            LogUtil.w("toJson", "failed: $it")
        }.getOrNull()
        // Writes config item 145 and then applies the same value locally, so state updates without
        // waiting for configDataItemChanged; if that event later arrives with the same id, the
        // comparison in handleCustomLayoutInfo skips a second refresh.
        meetingService.setConfigDataItem(145L, item)
        handleCustomLayoutInfo(item)
    }

    /**
     * 更新定制布局页面信息
     * 只处理单画面的布局
     */
    suspend fun updateLayoutDetail(topLayoutId: Long) {
        val layoutInfo = getLayoutInfo(topLayoutId)
        // With no info or data, all four ids return to "0" but the stored detail fields keep their
        // old values.
        if (layoutInfo?.layoutData == null) {
            shareLandscapeLayoutId = "0"
            sharePortraitLayoutId = "0"
            noShareLandscapeLayoutId = "0"
            noSharePortraitLayoutId = "0"
            return
        }
        currentLayoutInfo = layoutInfo
        val layoutData = layoutInfo.layoutData!!

        // 渲染方向
        renderOrientation = layoutData.renderOrientation
        // Only single-screen groups are used; "landscape" picks the landscape slots and any other
        // orientation counts as portrait, while hasShare 1 picks the share slot. A later group for
        // the same slot overwrites an earlier one.
        for (renderGroup in layoutData.renderGroups) {
            if (renderGroup.orientation == "landscape") {
                // 横向
                if (renderGroup.screenCount == 1) {
                    // 单画面
                    val id = renderGroup.layoutId ?: "0"
                    if (renderGroup.hasShare == 1) {
                        // 共享时
                        shareLandscapeLayoutId = id
                        continue
                    }
                    // 无共享时
                    noShareLandscapeLayoutId = id
                }
            } else {
                // 纵向
                if (renderGroup.screenCount == 1) {
                    val id = renderGroup.layoutId ?: "0"
                    if (renderGroup.hasShare == 1) {
                        // 共享时
                        sharePortraitLayoutId = id
                        continue
                    }
                    // 无共享时
                    noSharePortraitLayoutId = id
                }
            }
        }

        // Slots still at "0" are passed as 0 and filtered out by the private getLayoutDetail,
        // which requests only positive ids.
        val layoutIdList = listOf(
            shareLandscapeLayoutId.toLong(),
            sharePortraitLayoutId.toLong(),
            noShareLandscapeLayoutId.toLong(),
            noSharePortraitLayoutId.toLong()
        )
        // layoutId : layoutDetail
        val layoutMap = getLayoutDetail(layoutIdList)


        // Only the first selected audio is used, and the same ChildDetail instance is appended to
        // every fetched detail.
        if (layoutData.selectedAudio.isNotEmpty()) {
            val mediaInfo = layoutData.selectedAudio[0]
            val audio = ChildDetail().apply {
                type = "AUDIO_PLAYER_WIDGET"
                widgetId = mediaInfo.key ?: ""
                customData.apply {
                    customAudio = mediaInfo.url ?: ""
                }
            }
            layoutMap.forEach {
                it.value.children += audio
            }
        }
        // 刷新页面定制布局视频播放状态
        var hasMedia = false
        // Also copies the loop option from the template layout's audio or video decoration options
        // onto each player widget; null when the template or option is absent.
        layoutMap.forEach {
            val childDetails = it.value.children
            for (detail in childDetails) {
                if (detail.type == "AUDIO_PLAYER_WIDGET") {
                    hasMedia = true
                    detail.customData.customIsLoop = BizService.templateLayout?.audioDecorationOptions?.isLoop
                } else if (detail.type == "VIDEO_PLAYER_WIDGET") {
                    hasMedia = true
                    detail.customData.customIsLoop = BizService.templateLayout?.videoDecorationOptions?.isLoop
                }
            }
        }
        isMediaLayout = hasMedia
        notifyCustomLayoutMediaChanged()
        // An empty result keeps the previously stored details; otherwise each slot takes its id's
        // entry, and an id missing from the map makes that slot null.
        if (layoutMap.isNotEmpty()) {
            shareLandscapeDetail = layoutMap[shareLandscapeLayoutId.toLong()]
            sharePortraitDetail = layoutMap[sharePortraitLayoutId.toLong()]
            noShareLandscapeDetail = layoutMap[noShareLandscapeLayoutId.toLong()]
            noSharePortraitDetail = layoutMap[noSharePortraitLayoutId.toLong()]
        } else {
            LogUtil.i(TAG, "layoutDetailList size is not equal with layoutIdList")
        }
    }

    /**
     * Collects the same single-screen ids as updateLayoutDetail, in group order and without share
     * slots, then returns the fetched details without adding audio or storing anything; it still
     * updates renderOrientation. Returns null when the top layout has no data.
     */
    suspend fun getLayoutDetail(topLayoutId: Long): Map<Long, LayoutDetail>? {
        val layoutInfo = getLayoutInfo(topLayoutId)
        if (layoutInfo?.layoutData == null) {
            return null
        }
        val layoutData = layoutInfo.layoutData!!
        // 渲染方向
        renderOrientation = layoutData.renderOrientation
        val layoutIdList = mutableListOf<Long>()
        for (renderGroup in layoutData.renderGroups) {
            if (renderGroup.orientation == "landscape") {
                // 横向
                if (renderGroup.screenCount == 1) {
                    // 单画面
                    val id = renderGroup.layoutId ?: "0"
                    layoutIdList.add(id.toLong())
                }
            } else {
                // 纵向
                if (renderGroup.screenCount == 1) {
                    val id = renderGroup.layoutId ?: "0"
                    layoutIdList += id.toLong()
                }
            }
        }

        return getLayoutDetail(layoutIdList)
    }

    /**
     * Sends one request for all positive ids, parses each entry's data JSON into a LayoutDetail,
     * reorders its children and keys it by entry id. A failed response or an exception yields
     * whatever was collected, possibly an empty map.
     */
    private suspend fun getLayoutDetail(layoutIdList: List<Long>): Map<Long, LayoutDetail> {
        val requestIds = layoutIdList.filter {
            it > 0
        }

        val req = LayoutDetailReq(requestIds)
        val layouts = mutableMapOf<Long, LayoutDetail>()
        try {
            val body = interactionService.getCustomLayoutDetail(req)
            body.takeIf { it.isSuccess() }?.kData?.let { info ->
                info.forEach {
                    val layoutCustomDetail = gson.fromJson(it.data, LayoutDetail::class.java)
                    val sortLayoutDetail = sortChildDetail(layoutCustomDetail)
                    layouts[it.id] = sortLayoutDetail
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "get custom layout detail failed, ${e.message}", e)
        }
        return layouts
    }

    /**
     * Puts VIDEO_WIDGET children first, ordered by ascending sortNum, with a missing sortNum
     * treated as Int.MAX_VALUE; for example, sortNums 3, none, 1 become 1, 3, none. Other children
     * follow in their original order. The detail is modified in place and returned.
     */
    private fun sortChildDetail(layoutDetail: LayoutDetail): LayoutDetail {
        val children = layoutDetail.children
        val videoWidget = mutableListOf<ChildDetail>()
        val otherWidget = mutableListOf<ChildDetail>()
        for (child in children) {
            if (child.type == "VIDEO_WIDGET") {
                videoWidget += child
            } else {
                otherWidget += child
            }
        }
        videoWidget.sortWith { o1, o2 ->
            (o1.customData?.sortNum ?: Int.MAX_VALUE) -
                    (o2.customData?.sortNum ?: Int.MAX_VALUE)
        }
        detectVideoOverlay(videoWidget)
        val newChildDetail = mutableListOf<ChildDetail>()
        newChildDetail.addAll(videoWidget)
        newChildDetail.addAll(otherWidget)
        layoutDetail.children = newChildDetail
        return layoutDetail
    }

    /**
     * 识别视频widget是否有叠层，将叠层关系重新赋值
     */
    private fun detectVideoOverlay(videoList: List<ChildDetail>) {
        videoList.forEach { detail1 ->
            for (detail2 in videoList) {
                if (detail1 !== detail2) {
                    if (!detail1.position.isOverlay) {
                        val isOverlay = detail1.position.isOverlayVideo(detail2.position)
                        detail1.position.isOverlay = isOverlay
                        if (isOverlay) {
                            detail2.position.isOverlay = true
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新 Template布局
     */
    private fun updateTemplateLayout() {
        // Runs asynchronously with userId 0 and an empty cid when config lacks them; a null result
        // leaves BizService's template unchanged.
        launch {
            val result = getTemplateLayout(
                ConfigService.self?.userId ?: 0,
                ConfigService.cmdline?.cid ?: ""
            )
            if (result != null) {
                BizService.updateTemplateLayout(result)
                hasCustomLayoutChange = true
            }
        }
    }

    /**
     * Fetches one top layout and parses the first entry's data into layoutData. An empty success,
     * or any exception other than CancellationException, hands the id to
     * BizService.handleLayoutException and refreshes callbacks; a non-success response returns
     * null without notifying.
     */
    private suspend fun getLayoutInfo(topLayoutId: Long): CustomLayoutInfo? {
        val request = LayoutDetailReq(listOf(topLayoutId))
        var result: CustomLayoutInfo? = null
        try {
            val body = interactionService.getCustomLayoutDetail(request)
            if (body.isSuccess()) {
                val infoList = body.kData
                if (!infoList.isNullOrEmpty()) {
                    result = infoList.firstOrNull()
                    result?.let {
                        it.layoutData = gson.fromJson(it.data, LayoutData::class.java)
                    }
                } else {
                    // 布局获取为空时交由 BizService 处理
                    BizService.handleLayoutException(topLayoutId)
                    customLayoutCallBackList.forEach {
                        it.refreshLayout()
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "get custom layout detail failed, ${e.message}", e)
            // Coroutine cancellation is raised as this exception type, so a cancelled fetch does
            // not trigger layout exception handling.
            if (e !is CancellationException) {
                BizService.handleLayoutException(topLayoutId)
                customLayoutCallBackList.forEach {
                    it.refreshLayout()
                }
            }
        }
        return result
    }

    /**
     * Returns the confLayouts from a successful response, or null on failure or exception.
     */
    private suspend fun getTemplateLayout(userId: Long, cid: String): ConfLayouts? {
        var result: ConfLayouts? = null
        try {
            val request = CustomLayoutTemplateReq(UserInfo(userId), cid)
            val body = interactionService.getCustomLayoutTemplate(request)
            if (body.isSuccess()) {
                result = body.kData?.data?.confLayouts
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "get template layout failed, ${e.message}", e)
        }
        return result
    }

    /**
     * Finds the default layout's index in customLayouts and returns null if it is absent or last.
     * Otherwise it searches from that index inclusive for the first regular layout: with [S, A,
     * R1, R2] and current A, subList(1, 4) yields R1.
     */
    private fun getNextRegularLayout(): LayoutInfo? {
        val currentLayout = BizService.defaultLayout ?: return null
        val currentLayoutIndex = BizService.customLayouts?.indexOf(currentLayout) ?: return null
        if (currentLayoutIndex == -1) {
            LogUtil.i(TAG, "find index error!")
            return null
        }
        val size = BizService.customLayouts?.size ?: 0
        if (currentLayoutIndex == size - 1) {
            LogUtil.i(TAG, "this is last layout!")
            return null
        }

        return BizService.customLayouts?.subList(currentLayoutIndex, size)
            ?.firstOrNull { it.isRegularLayout() }
            ?: run {
                LogUtil.i(TAG, "next regular layout is null!")
                null
            }
    }

    /**
     * JSON shape of config item 145, read and written by the handlers above.
     */
    data class DefaultLayoutInfo(val pushedLayoutId: Long)

    /**
     * JSON shape of config item 146; any status other than "pause" counts as playing.
     */
    data class CustomLayoutMediaInfo(val from: Long, val status: String) {
        fun isMediaPlay(): Boolean {
            return status != "pause"
        }
    }
}
