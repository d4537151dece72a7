/*
 * Builds layout messages that describe the on-screen media pool and sends them through the meeting
 * service to the LIVE_CODE and MEETING_CODE targets. Each generator fills a HostPoolMessage with a
 * skin-based background colour, the screen orientation and a list of panes, then returns "lay001"
 * followed by the JSON. Each pane carries a rectangle normalised to 0..1, a user, a role label and
 * a group type and id chosen by the view's type. syncMasterPool posts one pending Runnable on the
 * pool container and removes the previous one, so only the latest request runs; the host, live and
 * conference checks happen when it runs. Custom pool containers go to CustomRecordLayoutSender,
 * which reaches this service's dependencies through a ContextHelper, and release frees that
 * sender.
 */
package com.cydelix.service

import android.view.View
import com.sellelor.common.utils.LogUtil
import com.sellelor.skin.SkinManager
import com.cydelix.TangSdkApp
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.CustomPoolContainer
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.data.PoolInvisibleView
import com.cydelix.meeting.record.layout.ContextHelper
import com.cydelix.meeting.record.layout.CustomRecordLayoutSender
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.HostPoolMessage
import com.cydelix.service.meeting.MeetingService
import com.cydelix.tangmeeting.R

class PoolSyncService : BaseService() {


    companion object {
        private val TAG = javaClass.simpleName

        /**
         * Recipient codes for sendCustomMessage; syncMasterPool sends to both together, or sends
         * each a different layout when the local user is sharing the desktop.
         */
        const val LIVE_CODE: Long = 300
        const val MEETING_CODE: Long = 700
    }

    /**
     * Each service is looked up in ServiceManager only on first access, not when this service is
     * constructed.
     */
    private val meetingService by lazy<MeetingService> {
        ServiceManager.getService(MeetingService::class.java)
    }

    private val desktopService by lazy<DesktopService> {
        ServiceManager.getService(DesktopService::class.java)
    }

    private val whiteboardService by lazy<WhiteboardService> {
        ServiceManager.getService(WhiteboardService::class.java)
    }

    private val videoService by lazy<VideoService> {
        ServiceManager.getService(VideoService::class.java)
    }

    /**
     * Created on first use; because release() accesses it, releasing also creates the sender if no
     * custom layout was ever sent.
     */
    private val customRecordLayoutSender by lazy {

        CustomRecordLayoutSender(object : ContextHelper() {
            override fun getMeetingService(): MeetingService = meetingService

            override fun getDesktopService(): DesktopService = desktopService

            override fun getWhiteboardService(): WhiteboardService = whiteboardService

            override fun getVideoService(): VideoService = videoService

            // Uses the private getUserInfo with isShare left false, so custom layouts get the same
            // role labels as the generated ones.
            override fun getUserInfo(user: GNetUser): HostPoolMessage.UserInfo = this@PoolSyncService.getUserInfo(user)
        })
    }

    /**
     * Picks the pane label: null user gives an empty label, isShare gives the localized live
     * string, otherwise the first of master, joint host or guest that applies gives its role title
     * in parentheses, e.g. title T becomes "(T)" and a null title becomes "()"; any other user
     * gets an empty label.
     */
    private fun getUserInfo(user: GNetUser?, isShare: Boolean = false): HostPoolMessage.UserInfo {
        if (user == null) {
            return HostPoolMessage.UserInfo("")
        }

        if (isShare) {
            return HostPoolMessage.UserInfo(TangSdkApp.appContext.getString(R.string.gnet_live_user_info))
        }

        return when {
            user.isRoleMaster -> {
                val roleName = RoleHelper.getHostTitle().let {
                    "(${it ?: ""})"
                }
                HostPoolMessage.UserInfo(roleName)
            }

            user.isJointHost -> {
                val roleName = RoleHelper.getJointHostRoleName(user).let {
                    "(${it ?: ""})"
                }
                HostPoolMessage.UserInfo(roleName)
            }

            user.isGuest -> {
                val roleName = RoleHelper.getParticipantTitle().let {
                    "(${it ?: ""})"
                }
                HostPoolMessage.UserInfo(roleName)
            }

            else -> HostPoolMessage.UserInfo("")
        }
    }

    /**
     * True only when liveStatus is one of 1, 2, 3 or 6; the list is rebuilt on every read.
     */
    private val isLiveEnable: Boolean
        get() {
            val list = listOf(
                1L, 2L,
                3L, 6L
            )
            return list.contains(meetingService.liveStatus)
        }

    /**
     * Live must be active and started by the local user; syncMasterPool sends nothing otherwise.
     */
    private fun isLiveLocalEnable() = isLiveEnable && isSelfLive()

    /**
     * Compares the live starter's id with the local user's id; with no local user the answer is
     * false.
     */
    private fun isSelfLive(): Boolean {
        val self = ConfigService.getSelf()
        val selfLiveId = meetingService.startLiveUserId
        self?.let {
            return selfLiveId == it.userId
        }
        return false
    }

    /**
     * One full-frame pane at (0, 0) with size 1 x 1 for the local user, group type 888 and group
     * id 0; backgroundColor is 1 in the dark skin and 2 otherwise, as in every generator here.
     */
    fun generateDefaultMessage(isVertical: Boolean): String {
        val message = HostPoolMessage()
        message.timestamp = System.currentTimeMillis()
        message.backgroundColor = if (SkinManager.isDark()) {
            1
        } else {
            2
        }
        message.isVerticalScreen = isVertical

        val param = HostPoolMessage.MediaViewParam()
        param.paneID = 0
        param.groupID = 0
        param.groupType = 888
        param.userInfo = getUserInfo(ConfigService.getSelf())
        param.userID = ConfigService.getSelf()?.userId ?: 0
        param.userName = ConfigService.getSelf()?.userName ?: ""
        param.x = 0.0f
        param.y = 0.0f
        param.width = 1.0f
        param.height = 1.0f
        param.nameAlignment = 2
        // Replaces the pane list outright, so the message holds only this pane.
        message.panes = mutableListOf(param)
        return "lay001" + message.toJson()
    }


    /**
     * Uses fixed rectangles instead of measured positions: child index 0 fills x 0.24 to 1.0,
     * every other kept child gets the strip x 0 to 0.24, and all span y 0.12 to 0.88.
     */
    fun generateLiveShareMessage(poolContainer: AbstractPoolContainer): String {
        val containerRatio = poolContainer.width / poolContainer.height
        val containerWidth = poolContainer.width
        val containerHeight = poolContainer.height

        val message = HostPoolMessage()
        message.timestamp = System.currentTimeMillis()
        message.backgroundColor = if (SkinManager.isDark()) {
            1
        } else {
            2
        }
        message.isVerticalScreen = poolContainer.isPortrait


        // Children are skipped if they are not BaseMediaView, are PoolInvisibleView, are not
        // VISIBLE, or have view type -3.
        for (i in 0 until poolContainer.childCount) {
            val param = HostPoolMessage.MediaViewParam()
            val child = poolContainer.getChildAt(i)
            if (child !is BaseMediaView) {
                continue
            }
            if (child is PoolInvisibleView) {
                continue
            }
            if (child.visibility != View.VISIBLE) {
                continue
            }
            val viewInstance = child.viewInstance
            if (viewInstance?.type == -3) {
                // views of type -3 are left out of the layout message
                continue
            }
            // paneID is the child index, so skipped children leave gaps: if child 1 is hidden, the
            // panes are numbered 0 and 2.
            param.paneID = i

            // Tests the child index, not the first emitted pane, so if child 0 was skipped no pane
            // gets the large rectangle.
            if (i == 0) {
                param.x = 0.24f
                param.y = 0.12f
                param.width = 0.76f
                param.height = 0.76f
            } else {
                param.x = 0.0f
                param.y = 0.12f
                param.width = 0.24f
                param.height = 0.76f
            }

            // A null viewInstance passes the -3 check above (null is not -3) and throws
            // NullPointerException at this assertion.
            param.userID = viewInstance!!.userId
            param.userName = viewInstance.userName
            param.userInfo = getUserInfo(viewInstance.user)
            // Scale mode defaults to 2 and only type 1 takes the video display mode; types not
            // listed below keep MediaViewParam's initial group type and id.
            param.scaleMode = 2
            when (viewInstance.type) {
                1 -> {
                    param.scaleMode = ConfigService.getCurrentVideoDisplay().displayMode
                    param.groupType = 259
                    param.groupID = viewInstance.groupId
                }
                // Types 2 and 14 are both handled as desktop share here; when comments are on, the
                // group type is 890, hasShareStream is set and the group id comes from the comment
                // object of the view's user if one exists, otherwise 777 with the view's own group
                // id.
                2, 14 -> {
                    val isComment = desktopService.isCommentOn()

                    param.scaleMode = 2
                    param.groupType = if (isComment) {
                        890
                    } else {
                        777
                    }
                    var groupId = viewInstance.groupId

                    if (isComment) {
                        message.hasShareStream = true
                        val icomment = desktopService.getIComment(viewInstance.userId)
                        if (icomment != null) {
                            groupId = icomment.GroupID()
                        }
                    }
                    param.groupID = groupId

                }
                4 -> {
                    param.scaleMode = 2
                    param.groupType = 889
                    param.groupID = viewInstance.groupId
                }
                7 -> {
                    param.groupType = 888
                    param.groupID = 0L
                }
            }

            // Only viewMode 5 gets zorder 1; every other pane gets 0.
            if (viewInstance.viewMode == 5) {
                param.zorder = 1
            } else {
                param.zorder = 0
            }
            message.panes.add(param)
        }
        // The full message is logged before it is returned.
        val msg = "lay001" + message.toJson()
        LogUtil.i(TAG, msg)
        return msg
    }

    /**
     * One pane of size 1 x 1 for the desktop stream, marked as a full-screen share stream,
     * labelled through the isShare branch of getUserInfo; x and y keep their initial values.
     */
    fun generateShareMessage(isVertical: Boolean): String {
        val message = HostPoolMessage()
        message.timestamp = System.currentTimeMillis()
        message.backgroundColor = if (SkinManager.isDark()) {
            1
        } else {
            2
        }
        message.isVerticalScreen = isVertical
        message.hasShareStream = true
        message.isShareStreamFullscreen = true

        val param = HostPoolMessage.MediaViewParam()
        param.paneID = 0
        param.groupID = ServiceManager.getService(DesktopService::class.java).getDesktopStreamId()
        param.groupType = 777
        param.userID = ConfigService.getSelf()?.userId ?: 0
        param.userName = ConfigService.getSelf()?.userName ?: ""
        param.userInfo = getUserInfo(ConfigService.getSelf(), true)

        param.width = 1.0f
        param.height = 1.0f
        param.scaleMode = 2

        message.panes.add(param)
        val msg = "lay001" + message.toJson()
        LogUtil.i(TAG, msg)
        return msg
    }

    /**
     * Custom containers return whatever the sender builds for the current page with false as the
     * second argument; other containers get panes measured from the children's real positions.
     */
    fun generateSyncMessage(poolContainer: AbstractPoolContainer): String? {
        if (poolContainer is CustomPoolContainer) {
            return customRecordLayoutSender.generateCustomLayoutSyncMessage(
                poolContainer.currentViewPage,
                false
            )
        }

        val message = HostPoolMessage()
        message.timestamp = System.currentTimeMillis()
        message.backgroundColor = if (SkinManager.isDark()) {
            1
        } else {
            2
        }
        // Taken from the landscape config of the current page in either orientation, and null when
        // there is no page or config.
        message.backgroundImageUrl = poolContainer.currentViewPage?.landscapeCustomPoolConfig?.background
        message.isVerticalScreen = poolContainer.isPortrait

        for (i in 0 until poolContainer.childCount) {
            val param = HostPoolMessage.MediaViewParam()
            val child = poolContainer.getChildAt(i)
            if (child !is BaseMediaView) {
                continue
            }
            if (child is PoolInvisibleView) {
                continue
            }
            if (child.visibility != View.VISIBLE) {
                continue
            }
            val viewInstance = child.viewInstance
            if (viewInstance?.type == -3) {
                // views of type -3 are left out of the layout message
                continue
            }
            param.paneID = i
            // Positions are divided by the container size, e.g. in a 1000 x 500 container a 500 x
            // 500 child at x 250 gives x 0.25, y 0, width 0.5, height 1.0; the 1f turns the Int
            // width into a float so the division does not truncate to 0.
            param.x = child.x / poolContainer.width
            param.y = child.y / poolContainer.height
            param.width = child.width * 1f / poolContainer.width
            param.height = child.height * 1f / poolContainer.height
            param.userID = viewInstance!!.userId
            param.userName = viewInstance.userName
            param.userInfo = getUserInfo(viewInstance.user)
            param.scaleMode = 2
            // Unlike the live-share layout, type 14 is always 777 with its own group id and sets
            // hasShareStream, and type 5 also sets nameAlignment 2.
            when (viewInstance.type) {
                1 -> {
                    param.scaleMode = ConfigService.getCurrentVideoDisplay().displayMode
                    param.groupType = 259
                    param.groupID = viewInstance.groupId
                }
                2 -> {
                    val isComment = desktopService.isCommentOn()

                    param.scaleMode = 2
                    param.groupType = if (isComment) {
                        890
                    } else {
                        777
                    }
                    var groupId = viewInstance.groupId

                    if (isComment) {
                        message.hasShareStream = true
                        val icomment = desktopService.getIComment(viewInstance.userId)
                        if (icomment != null) {
                            groupId = icomment.GroupID()
                        }
                    }
                    param.groupID = groupId

                }
                4 -> {
                    param.scaleMode = 2
                    param.groupType = 889
                    param.groupID = viewInstance.groupId
                }
                14 -> {
                    param.scaleMode = 2
                    message.hasShareStream = true
                    param.groupType = 777
                    param.groupID = viewInstance.groupId
                }
                5 -> {
                    param.groupType = 888
                    param.groupID = 0L
                    param.nameAlignment = 2
                }
                7 -> {
                    param.groupType = 888
                    param.groupID = 0L
                }
            }
            if (viewInstance.viewMode == 5) {
                param.zorder = 1
            } else {
                param.zorder = 0
            }
            message.panes.add(param)
        }
        LogUtil.i(TAG, "send pool sync message")
        return "lay001" + message.toJson()
    }


    //判断桌面共享是否为自己
    fun isDeskTopShareBySelf(): Boolean {
        val shareId = ServiceManager.getService(DesktopService::class.java).getDesktopShareUserId()
        if (shareId > 0) {
            val shareUser = TangService.getInstance().getUserById(shareId)
            val self = TangService.getInstance().self
            if (shareUser != null && self != null) {
                if (shareUser.ID() == self.ID()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The last posted sync task, kept so the next call can remove it from the container before
     * posting a new one; read and written inside synchronized(this).
     */
    private var currentRunnable: Runnable? = null

    /**
     * The parent's release runs first, then the custom layout sender is released.
     */
    override fun release() {
        super.release()
        customRecordLayoutSender.release()
    }

    /**
     * Calls that arrive before the container's queue runs collapse into the last one, and every
     * check inside the task reads state at run time, not at call time.
     */
    fun syncMasterPool(poolContainer: AbstractPoolContainer) {
        // The lock keeps the remove-and-replace of currentRunnable atomic, so two callers cannot
        // both post while only one task is remembered.
        synchronized(this) {
            currentRunnable?.let {
                poolContainer.removeCallbacks(it)
            }

            currentRunnable = Runnable {
                val self = ConfigService.getSelf()
                if (self != null && self.isRoleMasterOrJoinHost()) {
                    if (!isLiveLocalEnable()) {
                        return@Runnable
                    }
                    if (meetingService.isQuit) {
                        return@Runnable
                    }
                    //如果会议没有开始 不发送
                    if (!TangInterface.isConferenceCreated) {
                        return@Runnable
                    }
                    if (poolContainer is CustomPoolContainer) {
                        // Works on the ViewPage.copy result and inserts the local desktop share at
                        // index 0 of the portrait or landscape list that matches the current
                        // orientation.
                        val viewPage = ViewPage.copy(poolContainer.currentViewPage)
                        ConfigService.getSelf()?.let { selfUser ->
                            if (isDeskTopShareBySelf()) {
                                val desktopInstance = ViewInstance.newDesktopViewInstance(selfUser, desktopService.getDesktopStreamId())
                                if (poolContainer.isPortrait) {
                                    viewPage.mediaList.add(0, desktopInstance)
                                } else {
                                    viewPage.landscapeMediaList.add(0, desktopInstance)
                                }
                            }
                        }
                        LogUtil.i(TAG, "syncMasterPool -> sendRecordLayout")
                        // The custom sender handles delivery, so the task returns here and the
                        // generic send below is not reached.
                        customRecordLayoutSender.sendRecordLayout(6, viewPage, poolContainer.isPortrait)
                        return@Runnable
                    }

                    // Layout 18 in landscape uses the fixed live-share rectangles; every other
                    // case uses the measured layout.
                    val message = if (poolContainer.currentLayout == 18 && !poolContainer.isPortrait) {
                        generateLiveShareMessage(poolContainer)
                    } else {
                        generateSyncMessage(poolContainer)
                    }
                    // A null message sends nothing.
                    message?.let {
                        // Without a local desktop share, one message goes to both targets; with
                        // one, the meeting target gets the pool layout and the live target gets
                        // the full-screen share layout for the current orientation.
                        if (!isDeskTopShareBySelf()) {
                            meetingService.sendCustomMessage(listOf(LIVE_CODE, MEETING_CODE), it)
                        } else {
                            meetingService.sendCustomMessage(listOf(MEETING_CODE), it)
                            //根据屏幕方向获取布局
                            val liveMessage = generateShareMessage(poolContainer.isPortrait)
                            meetingService.sendCustomMessage(listOf(LIVE_CODE), liveMessage)
                        }
                    }
                }
            }

            // post runs the task later on the view's message queue, after the lock is released.
            poolContainer.post(currentRunnable)
        }
    }
}
