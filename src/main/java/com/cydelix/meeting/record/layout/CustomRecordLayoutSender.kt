/*
 * Builds a recording-layout message from a view page's landscape media list and sends it through
 * the meeting service on the main dispatcher. sendRecordLayout cancels any pending job and
 * launches generateCustomLayoutSyncMessage. That method first folds the local user's shared screen
 * into the layout or drops it, then gives image panes group IDs, then converts each view into a
 * pane placed relative to the pool size. groupMap and groupCountMap map image keys to group IDs in
 * both directions and persist between calls, so an image at the same index keeps its ID across
 * layouts until release clears them. release also cancels the scope, so sends launched after it do
 * not run.
 */
package com.cydelix.meeting.record.layout

import android.text.TextUtils

import com.sellelor.common.utils.LogUtil
import com.sellelor.skin.SkinManager
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceCustomData
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.custom.CustomPoolConfig
import com.cydelix.service.ConfigService
import com.cydelix.service.CustomLayoutService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.HostPoolMessage
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * @desc 自定义互动录制布局发送者
 */
internal class CustomRecordLayoutSender(
     contextHelper: ContextHelper
) : AbstractRecordLayoutSender(contextHelper), CoroutineScope by CoroutineScope(Dispatchers.Main) {

    companion object {
        private const val TAG  ="CustomRecordLayoutSender"
    }
    private var currentViewPage: ViewPage? = null
    private val imgDataMap = mutableMapOf<String, String>()
    /**
     * Resolved on first use: looks the class up in ServiceManager.serviceMap, creates and stores
     * an instance when none is registered, and casts the stored entry. The user and stream
     * branches register one shared instance under both the plain key and the room key.
     */
    private val customLayoutService: CustomLayoutService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = CustomLayoutService::class.java
        if (manager.serviceMap[clazz] == null) {
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    manager.serviceMap[clazz] = clazz.newInstance()
                } else {
                    // 共享同一个流服务实例
                    LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                    val service = manager.streamServiceClz.newInstance() as StreamService
                    manager.serviceMap[StreamService::class.java] = service
                    manager.serviceMap[RoomStreamService::class.java] = service
                }
            } else {
                // 共享同一个用户服务实例
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            }
        }
        manager.serviceMap[clazz] as CustomLayoutService
    }
    private var currentJob: Job? = null

    /**
     * Next group ID handed to a new image key; it starts at 1000, only grows, and release does not
     * reset it.
     */
    private var currentGroupCount: Long = 1000
    /**
     * Maps an image key to its group ID; groupCountMap holds the reverse mapping, and the two are
     * always updated together.
     */
    private val groupMap = mutableMapOf<String, Long>()
    private val groupCountMap = mutableMapOf<Long, String>()
    /**
     * Fallback IDs counted down from Int.MAX_VALUE, used for images whose key has no entry in
     * groupMap; the first call returns 2147483646.
     */
    private var randomGroupId = Int.MAX_VALUE
    /**
     * Keys combine the position in drawList with the URL, e.g. index 3 and a.png give 3_a.png, so
     * the same URL at two positions gets two groups.
     */
    private fun getImageUrlKey(imgUrl: String, index: Int): String = "${index}_$imgUrl"
    /**
     * Throws when the view has no custom data; callers use it only for image-bearing view types.
     */
    private fun getImageUrlKey(viewInstance: ViewInstance, index: Int): String = "${index}_${viewInstance.customData!!.customData!!.image}"

    private fun getRandomGroupId(): Long {
        return (--randomGroupId).toLong()
    }



    /**
     * Returns the first child of the share landscape detail whose actor list contains 1, wrapped
     * with its widget ID and position; returns null when there is no detail or no such child.
     */
    private fun getShareCustomData(): ViewInstanceCustomData? {
        val shareLandscapeDetail = customLayoutService.shareLandscapeDetail
        if (shareLandscapeDetail != null) {
            shareLandscapeDetail.children.forEach {
                if (it.customData.actor.contains(1)) {
                    return ViewInstanceCustomData(
                        it.widgetId,
                        it.position,
                        it.customData
                    )
                }
            }
        }

        return null
    }

    /**
     * Mutates the group maps and the share view's customData as side effects, so repeated calls
     * with the same page build on the IDs already assigned.
     */
    fun generateCustomLayoutSyncMessage(viewPage: ViewPage, isPortrait: Boolean): String? {
        currentViewPage = viewPage
        val isLive = ConfigService.isLive()

        val displayInfo: MutableList<ViewInstance> = viewPage.landscapeMediaList

        // Index of the first screen-share view (type 2) owned by the local user, or -1 when there
        // is none.
        var shareAreaIndex = -1
        for (i in displayInfo.indices) {
            val viewInstance = displayInfo[i]
            if (viewInstance.type == 2 && viewInstance.isMySelf()) {
                shareAreaIndex = i
                break
            }
        }

        // Declared var because a share layout below replaces it with the share detail's grid size
        // and background.
        var landscapeCustomPoolConfig = viewPage.landscapeCustomPoolConfig

        val drawList = mutableListOf<ViewInstance>()
        // drawList is copied before the removal below. The share entry is removed from
        // drawList only, so viewPage.landscapeMediaList keeps it.
        drawList.addAll(displayInfo)

        if (shareAreaIndex >= 0) {

            val viewInstance = displayInfo[shareAreaIndex]
            val desktopCustomData = getShareCustomData()

            // With share custom data, the share view is placed like any other widget; without it,
            // the view has no position and is dropped from the layout.
            if (desktopCustomData != null) {
                viewInstance.customData = desktopCustomData
            } else {
                drawList.removeAt(shareAreaIndex)
            }

            val shareLandscapeDetail = customLayoutService.shareLandscapeDetail

            if (shareLandscapeDetail != null) {
                landscapeCustomPoolConfig = CustomPoolConfig(
                    shareLandscapeDetail.size.columns,
                    shareLandscapeDetail.size.rows,
                    shareLandscapeDetail.background
                )
            }
        }


        // 生成录制布局数据
        val hostPoolMessage = HostPoolMessage()
        hostPoolMessage.timestamp = System.currentTimeMillis()
        // 1 when the dark skin is active, otherwise 2.
        hostPoolMessage.backgroundColor = if (SkinManager.isDark()) 1 else 2
        hostPoolMessage.backgroundImageUrl = landscapeCustomPoolConfig?.background
        // Portrait is reported only in live mode; otherwise the layout is always sent as
        // landscape.
        hostPoolMessage.isVerticalScreen = if (isLive) isPortrait else false

        var needChangeGroupId = false
        // First pass: register group IDs for image panes only. A type 18 view gets two keys
        // (background and small image), and types 9, 10 and 11 get one; keys already in the map
        // keep their ID. Example: on a first call, a type 18 view at index 0 gets 1000 and 1001,
        // and a type 9 view at index 1 gets 1002.
        for(i in drawList.indices){
            val viewInstance = drawList[i]
            when (viewInstance.type) {
                18 -> {
                    //1. 生成背景图片群组
                    val key = getImageUrlKey(viewInstance.customData!!.customData!!.background, i)
                    if (!TextUtils.isEmpty(key) && !groupMap.containsKey(key)) {
                        groupMap[key] = currentGroupCount
                        groupCountMap[currentGroupCount] = key
                        currentGroupCount += 1
                    }

                    //2. 生成小图片群组
                    val imgKey = getImageUrlKey(viewInstance, i)
                    if (!TextUtils.isEmpty(imgKey) && !groupMap.containsKey(imgKey)) {
                        groupMap[imgKey] = currentGroupCount
                        groupCountMap[currentGroupCount] = imgKey
                        currentGroupCount += 1
                    }
                    needChangeGroupId = true
                }
                9,
                10,
                11,
                -> {
                    val imgKey = getImageUrlKey(viewInstance, i)
                    if (!TextUtils.isEmpty(imgKey) && !groupMap.containsKey(imgKey)) {
                        groupMap[imgKey] = currentGroupCount
                        groupCountMap[currentGroupCount] = imgKey
                        currentGroupCount += 1
                    }
                    needChangeGroupId = true
                }
            }
        }

        // 1. 重置群组ID
        if (needChangeGroupId) {
            // A view of type 1, 2 or 4 may carry a groupId that an image key was given. The image
            // key then moves to a new ID and the view keeps its own. Example: counter 1002,
            // collision on 1000; the key gets 1002 and the counter moves to 1003.
            drawList.forEach { viewInstance ->
                when (viewInstance.type) {
                    1, 2, 4 -> {
                        if (groupCountMap.containsKey(viewInstance.groupId)) {
                            //释放群组id
                            val oldKey = groupCountMap[viewInstance.groupId]
                            groupCountMap.remove(viewInstance.groupId)
                            //重置群组id
                            groupMap[oldKey!!] = currentGroupCount
                            groupCountMap[currentGroupCount] = oldKey
                            currentGroupCount += 1
                        }
                    }
                }
            }
        }

        // Pane IDs advance only for panes that are built, so views skipped by continue leave no
        // gap in the numbering.
        var paneId = 0
        for (position in drawList.indices) {
            val viewInstance = drawList[position]
            LogUtil.i(TAG, "instance: $viewInstance")
            val mediaViewParam = HostPoolMessage.MediaViewParam()
            mediaViewParam.paneID = paneId
            // Views without a position get z-order 0.
            mediaViewParam.zorder = viewInstance.customData?.position?.zIndex ?: 0

            // Image views and type 12 views carry no user, so ID 0 and an empty name are sent for
            // them.
            if(viewInstance.type == 10 || viewInstance.type == 9
                || viewInstance.type == 11
            || viewInstance.type == 12){
                mediaViewParam.userID = 0L
                mediaViewParam.userName = ""
            } else {
                mediaViewParam.userID = viewInstance.userId
                // The name is hidden only when the widget explicitly sets isShowAttendeeName to
                // false; a null value keeps the name.
                mediaViewParam.userName = if (viewInstance.customData?.customData?.isShowAttendeeName == false) "" else viewInstance.userName
                val user = viewInstance.user
                if (user != null) {
                    mediaViewParam.userInfo = contextHelper.getUserInfo(user)
                }
            }

            mediaViewParam.scaleMode = 2
            // Position and size are fractions of the pool's origin size, e.g. left 480 in a pool
            // 1920 wide gives x 0.25; missing values count as 0.
            mediaViewParam.x = (1.0f * (viewInstance.customData?.position?.left
                ?: 0)) / (landscapeCustomPoolConfig?.originWidth ?: 0)
            mediaViewParam.y = (1.0f * (viewInstance.customData?.position?.top
                ?: 0)) / (landscapeCustomPoolConfig?.originHeight ?: 0)
            mediaViewParam.width = (1.0f * (viewInstance.customData?.position?.width
                ?: 0)) / (landscapeCustomPoolConfig?.originWidth ?: 0)
            mediaViewParam.height = (1.0f * (viewInstance.customData?.position?.height
                ?: 0)) / (landscapeCustomPoolConfig?.originHeight ?: 0)

            // Sets the type-specific group type, group ID and scale mode; types not listed keep
            // the values set above.
            when (viewInstance.type) {
                1 -> {
                    mediaViewParam.scaleMode = ConfigService.currentVideoDisplay.displayMode
                    mediaViewParam.groupType = 259
                    mediaViewParam.groupID = viewInstance.groupId
                }
                2 -> {
                    // When commenting is on, the pane uses group type 890, the message is flagged
                    // as having a share stream, and the group ID comes from the sharer's comment
                    // object when one exists. Otherwise the pane uses type 777 and the view's own
                    // group ID.
                    val isComment = contextHelper.getDesktopService()?.isCommentOn()
                    mediaViewParam.scaleMode = 2
                    mediaViewParam.groupType = if(isComment == true) 890 else 777
                    var groupId = viewInstance.groupId

                    if(isComment == true){
                        hostPoolMessage.hasShareStream = true
                        val iComment = contextHelper.getDesktopService()?.getIComment(viewInstance.userId)
                        if(iComment != null){
                            groupId = iComment.GroupID()
                        }
                    }

                    mediaViewParam.groupID = groupId
                }
                4 -> {
                    //批注
                    mediaViewParam.groupType = 889
                    mediaViewParam.groupID = viewInstance.groupId
                    mediaViewParam.scaleMode = 2
                }

                // Types 5 and 7 both use group 0 with type 888; only type 5 also sets name
                // alignment 2.
                5 -> {
                    mediaViewParam.groupType = 888
                    mediaViewParam.groupID = 0
                    mediaViewParam.nameAlignment = 2
                }

                7 -> {
                    mediaViewParam.groupType = 888
                    mediaViewParam.groupID = 0
                }

                // Type 16 and type 12 views produce no pane and do not consume a pane ID.
                16 -> {
                    continue
                }

                18 -> {

                    //背景
                    val bgStr = viewInstance.customData!!.customData!!.background
                    // The background is added at once as its own pane with the current pane ID. It
                    // is a copy, so the image settings below do not change it; a key missing from
                    // groupMap falls back to a countdown ID.
                    if (bgStr.isNotEmpty()) {
                        val paramNew = mediaViewParam.copy()
                        paramNew.resourceUrl = bgStr
                        val bgKey = getImageUrlKey(bgStr, position)
                        paramNew.groupID = groupMap[bgKey] ?: getRandomGroupId()
                        paramNew.groupType = 891
                        paramNew.scaleMode = 1
                        hostPoolMessage.panes.add(paramNew)
                    }

                    //小图标
                    val imgStr = viewInstance.customData!!.customData!!.image
                    // The small image takes the next pane ID and sits one z-order above the
                    // background, with a right-to-left marquee step of 60. If the image is blank,
                    // mediaViewParam keeps the fields set above and is added only if its group
                    // type is positive.
                    if (imgStr.isNotBlank()) {
                        paneId++
                        mediaViewParam.paneID = paneId
                        mediaViewParam.zorder = mediaViewParam.zorder + 1   //在背景上面显示
                        mediaViewParam.resourceUrl = imgStr
                        val imgKey = getImageUrlKey(viewInstance, position)
                        mediaViewParam.groupID = groupMap[imgKey] ?: getRandomGroupId()
                        mediaViewParam.groupType = 891
                        mediaViewParam.scaleMode = 5
                        mediaViewParam.marqueeStep = 60
                        mediaViewParam.marqueeDirection = "rtl"
                    }
                }

                9,
                10,
                11 -> {
                    //普通图片
                    val imgStr = viewInstance.customData!!.customData!!.image
                    // A blank image produces no pane and uses no pane ID.
                    if (imgStr.isBlank()) {
                        continue
                    }
                    mediaViewParam.resourceUrl = imgStr
                    val imgKey = getImageUrlKey(viewInstance, position)
                    mediaViewParam.groupID = groupMap[imgKey] ?: getRandomGroupId()
                    mediaViewParam.groupType = 891
                    mediaViewParam.scaleMode = 1
                }

                12 -> {
                    continue
                }

            }

            paneId++
            if (mediaViewParam.groupType > 0) {
                hostPoolMessage.panes.add(mediaViewParam)
            }
        }
        // The prefix lay001 is prepended to the JSON body.
        val message = "lay001" + hostPoolMessage.toJson()
        LogUtil.i(TAG, "generate custom layout sync message: $message")
        return message
    }

    /**
     * A null page sends nothing. Each call cancels the previous job, so a job that has not yet
     * started on the main thread is dropped in favour of the latest layout.
     */
    override fun sendRecordLayout(poolMode: Int, viewPage: ViewPage?, isPortrait: Boolean) {
        if (viewPage == null) {
            return
        }
        currentJob?.cancel()

        currentJob = launch {
            val isLive = ConfigService.isLive()
            generateCustomLayoutSyncMessage(viewPage, isPortrait)?.let { layout ->
                if (isLive) {
                    contextHelper.getMeetingService()?.sendCustomMessage(
                        listOf(300L,
                            700L),
                        layout
                    )
                } else {
                    contextHelper.getMeetingService()?.sendCustomMessage(
                        listOf(800L),
                        layout
                    )
                }
            }
        }
    }

    /**
     * Clears the group maps and cancels the scope, which stops pending jobs and keeps later
     * sendRecordLayout launches from running; the counters keep their values.
     */
    override fun release() {
        groupCountMap.clear()
        groupMap.clear()
        cancel()
    }

}
