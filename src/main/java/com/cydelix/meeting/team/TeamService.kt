/*
 * Wraps the SDK team manager so the in-meeting screens can start, join, leave, stop and inspect
 * sub-teams of a meeting. Construction registers the server info and one SDK callback object. That
 * callback logs each team event and passes it on to every registered TeamServiceListener. After a
 * successful join or leave, and after a stop while outside the main team, it tears down the
 * current meeting screen and services with releasePreviousMeeting. toNewMeeting then rebuilds the
 * services and relaunches InMeetingActivity. After join or leave, if the app is in the background,
 * that relaunch waits as a one-shot app-state listener until the next onFront. release() detaches
 * the callback and drops the team listeners.
 */
package com.cydelix.meeting.team

import android.content.Context
import android.text.TextUtils
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.base.lifecycle.IAppStateListener
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.api.API
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bean.TeamInfoBean
import com.cydelix.meeting.handup.HandUpServiceExt
import com.cydelix.meeting.team.bean.TeamSetting
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.callback.TeamCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.TeamManager
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.base.BaseService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.IUserPropertiesEvent
import com.tang.meetingsdk.TeamMgrError
import com.tang.meetingsdk.TeamsInfo
import com.tang.meetingsdk.TeamsState
import com.tang.meetingsdk.TeamsType
import kotlin.text.toLongOrNull

/**
 * A BaseService whose release() override undoes what init sets up: the SDK callback, the
 * InteractionHelper link and the listener list.
 */
class TeamService : BaseService() {
    /**
     * Resolved on first use, which happens inside init when the server info is set, so the
     * TangService singleton must already hold a team manager when this service is constructed.
     */
    private val teamManager: TeamManager by lazy { TangService.getInstance().teamManager }
    /**
     * Looks up the shared HandUpServiceExt in ServiceManager.serviceMap and creates it only if
     * absent. HandUpServiceExt is neither a user nor a stream class, so only the
     * ServiceFactory.putNewInstance branch can run here. The final cast throws if the map still
     * has no entry. The lazy delegate keeps the first instance it gets for the life of this
     * TeamService, even if the map entry is later replaced.
     */
    private val handUpService: HandUpServiceExt by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[HandUpServiceExt::class.java] == null) {
            if (HandUpServiceExt::class.java != UserService::class.java && HandUpServiceExt::class.java != RoomUserService::class.java) {
                if (HandUpServiceExt::class.java != StreamService::class.java && HandUpServiceExt::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(HandUpServiceExt::class.java, "newInstance(...)", manager.serviceMap, HandUpServiceExt::class.java)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.putService(manager, streamService, StreamService::class.java, streamService).put(RoomStreamService::class.java, streamService)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.putService(manager, userService, UserService::class.java, userService).put(RoomUserService::class.java, userService)
            }
        }
        manager.serviceMap[HandUpServiceExt::class.java] as HandUpServiceExt
    }
    /**
     * Receives every team event forwarded by teamCallback; addTeamServiceListener keeps each
     * listener in it at most once.
     */
    private val teamServiceListeners: MutableList<TeamServiceListener> = ArrayList()
    /**
     * Holds the one-shot observers created by addBackgroundTask so removeAllBackgroundTask can
     * unregister any that have not fired yet.
     */
    private val appStateListenerList: MutableList<IAppStateListener> = ArrayList()

    companion object {
        const val TAG = "TeamService"
        // Aliases for the SDK team states; TEAM_STATUS_READY_CLOSE selects the websocket timestamp
        // in getTeamSettings.
        val TEAM_STATUS_OPEN: TeamsState = TeamsState.open
        val TEAM_STATUS_CLOSE: TeamsState = TeamsState.close
        val TEAM_STATUS_READY_CLOSE: TeamsState = TeamsState.closeWait
    }

    /**
     * Single instance added in init and removed in release; removal needs this same object, so it
     * must not be recreated.
     */
    private val teamCallback = object : TeamCallBack {

        override fun onRemoveUserFromTeamReceived(userId: Long, teamId: String?) {
            LogUtil.i(TAG, "remove user $userId from team $teamId")
            teamServiceListeners.forEach { it.onRemoveUserFromTeamReceived(userId, teamId) }
        }

        override fun onSwitchAssignedUserToTeamReceived(userId: Long, srcTeamId: String?, dstTeamId: String?) {
            LogUtil.i(TAG, "switch user $userId from $srcTeamId to $dstTeamId")
            teamServiceListeners.forEach { it.onSwitchAssignedUserToTeamReceived(userId, srcTeamId, dstTeamId) }
        }

        override fun onAssignUserToTeamReceived(userId: Long, teamId: String?) {
            LogUtil.i(TAG, "move user $userId to team $teamId")
            teamServiceListeners.forEach { it.onAssignUserToTeamReceived(userId, teamId) }
        }

        override fun onInviteUserToTeamReceived(userId: Long, teamId: String?) {
            LogUtil.i(TAG, "user $userId has been invited to team $teamId")
            teamServiceListeners.forEach { it.onInviteUserToTeamReceived(userId, teamId) }
        }

        override fun onIgnoreUserInviteReceived(userId: Long) {
            LogUtil.i(TAG, "user $userId ignore invite")
            teamServiceListeners.forEach { it.onIgnoreUserInviteReceived(userId) }
        }

        override fun onAcceptUserInviteReceived(userId: Long) {
            LogUtil.i(TAG, "user $userId accept invite")
            teamServiceListeners.forEach { it.onAcceptUserInviteReceived(userId) }
        }

        override fun onUserJoinedTeam(iUser: IUser?, strTeamId: String?) {
            // A null user is reported to listeners as id 0 rather than skipped.
            LogUtil.i(TAG, "user ${iUser?.ID() ?: 0L} join team $strTeamId")
            teamServiceListeners.forEach { it.onUserJoinedTeam(iUser?.ID() ?: 0L, strTeamId) }
        }

        override fun onUserLeftTeam(userId: Long, strTeamId: String?) {
            LogUtil.i(TAG, "user $userId leave team $strTeamId")
            teamServiceListeners.forEach { it.onUserLeftTeam(userId, strTeamId) }
        }

        // Only logged; no listener hears about a user leaving the meeting.
        override fun onUserLeaveMeeting(userId: Long) {
            LogUtil.i(TAG, "user $userId leave meeting")
        }

        override fun onTeamsStatusChanged(status: TeamsState) {
            LogUtil.i(TAG, "team status: $status")
            teamServiceListeners.forEach { it.onTeamStatusChanged(status) }
        }

        // Listeners hear of the join before the old screen and services are released. The relaunch
        // runs now or on the next return to the foreground. Unlike onLeaveTeamSucceed, this path
        // does not clear background tasks, so a relaunch queued by an earlier event stays queued
        // alongside the new one.
        override fun onJoinTeamSucceed() {
            LogUtil.i(TAG, "join team succeed")
            teamServiceListeners.forEach { it.onJoinTeamSucceed() }
            releasePreviousMeeting()
            if (isForeground()) {
                LogUtil.i(TAG, "Application is in foreground")
                toNewMeeting()
            } else {
                LogUtil.i(TAG, "Application is not in foreground")
                addBackgroundTask {
                    toNewMeeting()
                }
            }
        }

        override fun onJoinTeamFailed(errorCode: Long) {
            LogUtil.i(TAG, "join team failed $errorCode")
            teamServiceListeners.forEach { it.onJoinTeamFailed(errorCode) }
        }

        // Pending background relaunches are dropped first so only the one queued below can fire.
        // initService runs right after the release, so services exist again even while the
        // relaunch waits for the foreground. toNewMeeting's own initService then creates only
        // entries still missing.
        override fun onLeaveTeamSucceed() {
            LogUtil.i(TAG, "leave team succeed")
            teamServiceListeners.forEach { it.onLeaveTeamSucceed() }
            TangInterface.isJoinMeetingGroup = true
            removeAllBackgroundTask()
            releasePreviousMeeting()
            initService()
            if (isForeground()) {
                LogUtil.i(TAG, "Application is in foreground")
                toNewMeeting()
            } else {
                LogUtil.i(TAG, "Application is not in foreground")
                addBackgroundTask {
                    toNewMeeting()
                }
            }
        }

        override fun onLeaveTeamFailed(errorCode: Long) {
            LogUtil.i(TAG, "leave team failed, errorCode: $errorCode")
            teamServiceListeners.forEach { it.onLeaveTeamFailed(errorCode) }
        }

        // No foreground check on this path: the relaunch happens at once.
        override fun onStopTeamsSucceed() {
            LogUtil.i(TAG, "stop team succeed")
            teamServiceListeners.forEach { it.onStopTeamSucceed() }
            //退出当前会议
            if (!isInMainTeam()) {
                releasePreviousMeeting()
                toNewMeeting()
            }
        }

        override fun onStopTeamsFailed() {
            LogUtil.i(TAG, "stop team failed")
            teamServiceListeners.forEach { it.onStopTeamFailed() }
        }

        override fun onStartTeamsSucceed() {
            LogUtil.i(TAG, "start team succeed")
            teamServiceListeners.forEach { it.onStartTeamSucceed() }

        }

        override fun onStartTeamsFailed(reason: TeamMgrError?) {
            LogUtil.i(TAG, "start team failed")
            teamServiceListeners.forEach { it.onStartTeamFailed(reason) }
        }

        // The TeamsInfo argument is not forwarded; listeners must query getTeamInfo or
        // getCurrentTeamInfo themselves.
        override fun onTeamsInfoChanged(teamInfo: TeamsInfo?) {
            LogUtil.i(TAG, "team info changed")
            teamServiceListeners.forEach { it.onTeamsInfoChanged() }
        }

        override fun onMainUserPropertiesChanged(userId: Long, props: IUserPropertiesEvent?) {
        }
    }

    /**
     * cid and huid fall back to 0 when there is no command line. InteractionHelper gets this
     * instance and the join tag is written before the SDK callback is added, so both are in place
     * before any team event is forwarded. Outside the main team the main meeting's setting is
     * pushed into ConfigService. ConfigService.isMainTeam records the team state seen at
     * construction.
     */
    init {
        val cmdline = ConfigService.cmdline
        val cid = if (cmdline != null) cmdline.cid.toLong() else 0L
        val huid = if (cmdline != null) cmdline.huid.toLong() else 0L
        InteractionHelper.setTeamService(this)
        setSelfMeetingTag()
        teamManager.run {
            setServerInfo(API.uniformHostUrl, cid, huid)
            addUserCallBackList(teamCallback)
        }
        if (!isInMainTeam()) {
            ConfigService.onSyncConfigChangedNew(true, getMainTeamSetting(), 4)
        }
        ConfigService.isMainTeam = isInMainTeam()
    }

    /**
     * Each service type is checked in turn: Whiteboard, Audio, User, Device, Video, Desktop, then
     * Stream. A type gets an instance only if its map entry is missing, so entries already
     * registered are kept and calling this twice is harmless.
     */
    private fun initService() {
        //逐个创建尚未注册的各模块service
        val manager = ServiceManager
        if (manager.serviceMap[WhiteboardService::class.java] == null) {
            if (WhiteboardService::class.java != UserService::class.java && WhiteboardService::class.java != RoomUserService::class.java) {
                if (WhiteboardService::class.java != StreamService::class.java && WhiteboardService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(WhiteboardService::class.java, "newInstance(...)", manager.serviceMap, WhiteboardService::class.java)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.putService(manager, streamService, StreamService::class.java, streamService).put(RoomStreamService::class.java, streamService)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.putService(manager, userService, UserService::class.java, userService).put(RoomUserService::class.java, userService)
            }
        }
        // The bare cast throws if the entry is still missing or has another type, so each of these
        // lines checks that the registration above worked.
        manager.serviceMap[WhiteboardService::class.java] as WhiteboardService
        if (manager.serviceMap[AudioService::class.java] == null) {
            if (AudioService::class.java != UserService::class.java && AudioService::class.java != RoomUserService::class.java) {
                if (AudioService::class.java != StreamService::class.java && AudioService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(AudioService::class.java, "newInstance(...)", manager.serviceMap, AudioService::class.java)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.putService(manager, streamService, StreamService::class.java, streamService).put(RoomStreamService::class.java, streamService)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.putService(manager, userService, UserService::class.java, userService).put(RoomUserService::class.java, userService)
            }
        }
        manager.serviceMap[AudioService::class.java] as AudioService
        if (manager.serviceMap[UserService::class.java] == null) {
            // The first test is false for UserService, so this key always takes the user-factory
            // branch below, which registers one instance under both UserService and
            // RoomUserService.
            if (UserService::class.java != UserService::class.java && UserService::class.java != RoomUserService::class.java) {
                if (UserService::class.java != StreamService::class.java && UserService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(UserService::class.java, "newInstance(...)", manager.serviceMap, UserService::class.java)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.putService(manager, streamService, StreamService::class.java, streamService).put(RoomStreamService::class.java, streamService)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.putService(manager, userService, UserService::class.java, userService).put(RoomUserService::class.java, userService)
            }
        }
        manager.serviceMap[UserService::class.java] as UserService
        if (manager.serviceMap[DeviceService::class.java] == null) {
            if (DeviceService::class.java != UserService::class.java && DeviceService::class.java != RoomUserService::class.java) {
                if (DeviceService::class.java != StreamService::class.java && DeviceService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(DeviceService::class.java, "newInstance(...)", manager.serviceMap, DeviceService::class.java)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.putService(manager, streamService, StreamService::class.java, streamService).put(RoomStreamService::class.java, streamService)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.putService(manager, userService, UserService::class.java, userService).put(RoomUserService::class.java, userService)
            }
        }
        manager.serviceMap[DeviceService::class.java] as DeviceService
        if (manager.serviceMap[VideoService::class.java] == null) {
            if (VideoService::class.java != UserService::class.java && VideoService::class.java != RoomUserService::class.java) {
                if (VideoService::class.java != StreamService::class.java && VideoService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(VideoService::class.java, "newInstance(...)", manager.serviceMap, VideoService::class.java)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.putService(manager, streamService, StreamService::class.java, streamService).put(RoomStreamService::class.java, streamService)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.putService(manager, userService, UserService::class.java, userService).put(RoomUserService::class.java, userService)
            }
        }
        manager.serviceMap[VideoService::class.java] as VideoService
        if (manager.serviceMap[DesktopService::class.java] == null) {
            if (DesktopService::class.java != UserService::class.java && DesktopService::class.java != RoomUserService::class.java) {
                if (DesktopService::class.java != StreamService::class.java && DesktopService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(DesktopService::class.java, "newInstance(...)", manager.serviceMap, DesktopService::class.java)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.putService(manager, streamService, StreamService::class.java, streamService).put(RoomStreamService::class.java, streamService)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.putService(manager, userService, UserService::class.java, userService).put(RoomUserService::class.java, userService)
            }
        }
        manager.serviceMap[DesktopService::class.java] as DesktopService
        if (manager.serviceMap[StreamService::class.java] == null) {
            if (StreamService::class.java != UserService::class.java && StreamService::class.java != RoomUserService::class.java) {
                // The inner test is false for StreamService, so this key always takes the
                // stream-factory branch, registering one instance under both StreamService and
                // RoomStreamService.
                if (StreamService::class.java != StreamService::class.java && StreamService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(StreamService::class.java, "newInstance(...)", manager.serviceMap, StreamService::class.java)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.putService(manager, streamService, StreamService::class.java, streamService).put(RoomStreamService::class.java, streamService)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.putService(manager, userService, UserService::class.java, userService).put(RoomUserService::class.java, userService)
            }
        }
        manager.serviceMap[StreamService::class.java] as StreamService

    }

    /**
     * The activity's resources are released before it is finished. ServiceManager.release() runs
     * even when no InMeetingActivity is found, so the services are always torn down.
     */
    private fun releasePreviousMeeting() {
        LogUtil.i(TAG, "release previous meeting")
        val activity = ActivityManager.findActivity(InMeetingActivity::class.java)
        if (activity is InMeetingActivity) {
            activity.releaseResources()
            ActivityManager.finishTargetAndBefore(InMeetingActivity::class.java)
        }
        ServiceManager.release()
    }

    /**
     * Does nothing when no InMeetingActivity is open.
     */
    private fun releaseVideo() {
        val activity = ActivityManager.findActivity(InMeetingActivity::class.java)
        if (activity is InMeetingActivity) {
            activity.releaseVideo()
        }
    }

    /**
     * Runs only when the meeting request has a non-empty customstr; it stores that string as the
     * "joinTag" attribute of the local user, using id 0 when self() is null.
     */
    private fun setSelfMeetingTag() {
        val customstr = ConfigService.meetingReq?.customstr
        if (!TextUtils.isEmpty(customstr)) {
            val userManager = TangService.getInstance().userManager
            val self = userManager.self()
            userManager.updateUserStoreAttribute(self?.ID() ?: 0L, "joinTag", customstr)
        }
    }

    /**
     * Adding a listener that is already registered has no effect, so it is never called twice per
     * event.
     */
    fun addTeamServiceListener(listener: TeamServiceListener) {
        if (!teamServiceListeners.contains(listener)) {
            teamServiceListeners.add(listener)
        }
    }

    fun removeTeamServiceListener(listener: TeamServiceListener) {
        teamServiceListeners.remove(listener)
    }

    /**
     * The hand is lowered and the group flag is set even when the join is skipped. Example: if the
     * current team id is "3", joinTeam("3") returns true without releasing video or calling the
     * SDK. Otherwise it returns whatever teamManager.joinTeam reports; the screen switch itself
     * happens only in onJoinTeamSucceed.
     */
    fun joinTeam(teamId: String): Boolean {
        LogUtil.i(TAG, "join team: $teamId")
        TangInterface.isJoinMeetingGroup = true
        //取消举手
        with(handUpService) {
            cancelHandsUp()
            notifyCancelHandUp()
        }
        if (getCurrentTeamInfo().id == teamId) {
            LogUtil.i(TAG, "already in team $teamId, do not duplicate join")
            return true
        }
        //小组切换前，停止视频采集
        releaseVideo()
        return teamManager.joinTeam(teamId)
    }

    /**
     * If the conference no longer exists, nothing is rebuilt or launched. Otherwise the services
     * released by releasePreviousMeeting are recreated first, then the meeting screen is launched
     * from the current top activity; with no top activity, nothing is launched.
     */
    internal fun toNewMeeting() {
        if (!TangInterface.isConferenceCreated) {
            LogUtil.i(TAG, "meeting is finished")
            return
        }
        LogUtil.i(TAG, "toNewMeeting")
        initService()
        ActivityManager.topActivity?.let {
            InMeetingActivity.launchFromTeam(it)
        }
    }

    /**
     * Returns the SDK's answer; the relaunch happens in onLeaveTeamSucceed.
     */
    fun leaveTeam(): Boolean {
        TangInterface.isJoinMeetingGroup = true
        LogUtil.i(TAG, "leave team")
        return teamManager.leaveTeam()
    }

    fun stopTeam(): Boolean = teamManager.stopTeams()

    fun getMainTeamHost(): IUser? = teamManager.mainMeetingHost

    fun inviteUserToTeam(userId: Long, teamId: String): Boolean {
        LogUtil.i(TAG, "invite user $userId into team $teamId")
        return teamManager.inviteUserToTeam(userId, teamId)
    }

    /**
     * Builds a TeamSetting from the SDK's team property and status. currentTime is the later of
     * the device clock and the status timestamp: with a clock of 1000 and a status of 1500 it
     * becomes 1500. The allowNotJoin flag is true when the platform value is 0, and allowReturn is
     * true when it is 1. Each countdown, duration or notify value is kept only when its matching
     * "Open" flag equals 1, and is 0 otherwise. A missing teamsSetting makes both flags false and
     * every value 0.
     */
    fun getTeamSettings(): TeamSetting {
        val teamsProperty = teamManager.teamsProperty
        val strTimeStamp = teamManager.teamsStatus?.m_strTimeStamp
        var statusTimeStamp = 0L
        // isDigitsOnly rejects signs and decimals, so "-5" or "12.3" leave statusTimeStamp at 0.
        if (!strTimeStamp.isNullOrEmpty() && TextUtils.isDigitsOnly(strTimeStamp)) {
            statusTimeStamp = strTimeStamp.toLong()
        }
        var currentTime = System.currentTimeMillis()
        if (statusTimeStamp > currentTime) {
            currentTime = statusTimeStamp
        }
        val teamsStatus = teamManager.teamsStatus
        LogUtil.i(TAG, "teamsStatus -> currentTime: $currentTime, statusTimeStamp: ${teamsStatus?.m_strTimeStamp}, statusTimeStampWs: ${teamsStatus?.m_strTimeStampWs}")
        val teamsSetting = teamsProperty?.m_teamsSetting
        val allowNotJoinGroupMeeting = teamsSetting?.allowNotJoinGroupMeeting
        val allowReturnToMainMeeting = teamsSetting?.allowReturnToMainMeeting
        val custdownOfEndOpen = teamsSetting?.custdownOfEndOpen
        val custdownOfEnd = teamsSetting?.custdownOfEnd
        val groupMeetingdurationOpen = teamsSetting?.groupMeetingdurationOpen
        val groupMeetingduration = teamsSetting?.groupMeetingduration
        val notifyTimeOfEndOpen = teamsSetting?.notifyTimeOfEndOpen
        val notifyTimeOfEnd = teamsSetting?.notifyTimeOfEnd
        LogUtil.i(TAG, "platfrom setting: allowNotJoinGroupMeeting:$allowNotJoinGroupMeeting, allowReturnToMain:$allowReturnToMainMeeting, custdownOfEndOpen:$custdownOfEndOpen, custdownOfEnd:$custdownOfEnd, groupMeetingdurationOpen:$groupMeetingdurationOpen, groupMeetingduration:$groupMeetingduration, notifyTimeOfEndOpen:$notifyTimeOfEndOpen, notifyTimeOfEnd:$notifyTimeOfEnd")

        // Non-numeric or missing values become 0 here, which the check below treats as absent.
        val statusTimeStampWs = teamsStatus?.m_strTimeStampWs?.toLongOrNull() ?: 0L
        // The websocket timestamp is used only while teams are in closeWait and it is positive.
        // Example: closeWait with "2000" gives 2000; open state or "abc" falls back to
        // statusTimeStamp.
        val timeStampWs = if (teamsStatus?.m_status == TEAM_STATUS_READY_CLOSE && statusTimeStampWs > 0) {
            statusTimeStampWs
        } else {
            statusTimeStamp
        }
        // With no team property the type defaults to TeamsType.none.
        val teamType = teamsProperty?.m_teamsType ?: TeamsType.none
        val teamSetting = TeamSetting(teamType,
                teamsSetting?.allowNotJoinGroupMeeting == 0L,
                teamsSetting?.allowReturnToMainMeeting == 1L,
                statusTimeStamp,
                currentTime,
                if (teamsSetting != null && teamsSetting.custdownOfEndOpen == 1L) teamsSetting.custdownOfEnd else 0L,
                if (teamsSetting != null && teamsSetting.groupMeetingdurationOpen == 1L) teamsSetting.groupMeetingduration else 0L,
                timeStampWs,
                if (teamsSetting != null && teamsSetting.notifyTimeOfEndOpen == 1L) teamsSetting.notifyTimeOfEnd else 0L)
        LogUtil.i(TAG, teamSetting.toString())
        return teamSetting
    }

    fun acceptUserInvite(userId: Long) {
        LogUtil.i(TAG, "user $userId accept invite")
        teamManager.acceptUserInvite(userId)
    }

    fun ignoreUserInvite(userId: Long) {
        LogUtil.i(TAG, "user $userId ignore invite")
        teamManager.ignoreUserInvite(userId)
    }

    fun assignUserToTeam(userId: Long, teamId: String): Boolean {
        return teamManager.assignUserToTeam(userId, teamId)
    }

    /** Property form of getTeamMemberList() for callers that read it as a property. */
    val teamMemberList: List<IUser>
        /**
         * On the JVM this getter would otherwise be named getTeamMemberList() and clash with the
         * function below; JvmName gives it a different JVM name.
         */
        @JvmName("teamMemberListValue") get() = getTeamMemberList()

    fun getTeamMemberList(): List<IUser> {
        // A null member list from the SDK becomes an empty list.
        return teamManager.teamMembers ?: listOf()
    }

    fun getTeamMember(userId: Long): IUser? {
        // Returns the first member with a matching id, or null if none matches or the member list
        // is null.
        return teamManager.teamMembers?.firstOrNull { it.ID() == userId }
    }

    /** Property form of getCurrentTeamInfo() for callers that read it as a property. */
    val currentTeamInfo: TeamInfoBean
        /**
         * Renamed on the JVM for the same reason as teamMemberList: its default getter name equals
         * getCurrentTeamInfo().
         */
        @JvmName("currentTeamInfoValue") get() = getCurrentTeamInfo()

    /**
     * With no current team the id is "0", the id that isInMainTeam and isMainTeam treat as the
     * main team, and the name is empty.
     */
    fun getCurrentTeamInfo(): TeamInfoBean {
        val teamInfo = teamManager.currentTeamInfo
        return TeamInfoBean(teamInfo?.m_strTeamID
                ?: "0", teamInfo?.m_strTeamName ?: "")
    }

    /**
     * The SDK is queried twice, once for the log and once for the result.
     */
    fun getTeamName(teamId: String): String {
        LogUtil.i(TAG, "teamId: $teamId, teamName: ${teamManager.getTeamName(teamId)}")
        return teamManager.getTeamName(teamId)
    }

    fun addTeam(teamId: String, teamName: String): Boolean {
        return teamManager.addTeam(teamId, teamName)
    }

    /**
     * If anything throws while the list is being read, the partly built list is discarded and an
     * empty list is returned.
     */
    fun getTeamInfo(): List<TeamInfoBean> {
        return try {
            val list = mutableListOf<TeamInfoBean>()
            teamManager.teamsInfo.forEach {
                list.add(TeamInfoBean(it.m_strTeamID, it.m_strTeamName))
            }
            list
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<TeamInfoBean>()
        }
    }

    fun renameUser(userId: Long, newName: String) {
        LogUtil.i(TAG, "update user $userId to $newName")
        teamManager.updateUserRawData(userId, newName)
    }

    fun getHostUserID(): Long? {
        return teamManager.hostUserID
    }

    /**
     * Returns "0", the main team, while teams are not started; otherwise the SDK value, which may
     * be null.
     */
    fun getHostCurrentTeamId(): String? {
        if (!isTeamStart()) return "0"
        return teamManager.hostCurrentTeamId
    }

    /**
     * A null preset id from the SDK is reported as "0".
     */
    fun getSelfPresetTeamId(): String {
        LogUtil.i(TAG, "selfPresetTeamId: ${teamManager.selfPresetTeamId}")
        return teamManager.selfPresetTeamId ?: "0"
    }

    fun getMainTeamSetting(): String? {
        val strSetting = teamManager.mainMeetingSetting
        LogUtil.i(TAG, "mainSetting: $strSetting")
        return strSetting
    }

    fun isTeamStart(): Boolean {
        LogUtil.i(TAG, "team start: ${teamManager.isTeamsStart}")
        return teamManager.isTeamsStart
    }

    /**
     * While teams are not started every user counts as in the main team, whatever the SDK reports
     * as the current team.
     */
    fun isInMainTeam(): Boolean {
        if (!isTeamStart()) {
            return true
        }
        val isMainTeam = getCurrentTeamInfo().id == "0"
        LogUtil.i(TAG, "isMainTeam: $isMainTeam")
        return isMainTeam
    }

    /**
     * True only when the preset team id is something other than "0"; a null preset also gives
     * false through getSelfPresetTeamId.
     */
    fun isSelfPresented(): Boolean {
        return getSelfPresetTeamId() != "0"
    }

    fun isMainTeam(teamId: String): Boolean = teamId == "0"

    /**
     * Sends a custom team message to one user. An inviteId of 0 targets the host, whose id may be
     * null in the list. Example: laterJoinTeam(0, false) sends "userJoinTeamLater,laterLeaveTeam"
     * to the host.
     */
    fun laterJoinTeam(inviteId: Long, isJoinTeam: Boolean = true) {
        val msg = "userJoinTeamLater," + (if (isJoinTeam) "laterJoinTeam" else "laterLeaveTeam")
        val userIds = mutableListOf<Long?>()
        if (inviteId == 0L) {
            userIds.add(getHostUserID())
        } else {
            userIds.add(inviteId)
        }
        teamManager.teamSendCustomMessage(userIds, msg)
    }

    /**
     * After this no SDK team event reaches listeners. Pending background tasks in
     * appStateListenerList are not cleared here and stay registered with AppStateCallback.
     */
    override fun release() {
        super.release()
        LogUtil.i(TAG, "teamService released")
        teamManager.removeUserCallBackList(teamCallback)
        InteractionHelper.setTeamService(null)
        teamServiceListeners.clear()
    }

    /**
     * Adding an observer that is already listed has no effect.
     */
    fun addAppStateListener(listener: IAppStateListener) {
        if (!appStateListenerList.contains(listener)) {
            appStateListenerList.add(listener)
        }
    }

    /**
     * Wraps block in an observer that fires once: on the next onFront it runs block, then removes
     * itself from appStateListenerList and from AppStateCallback; onBack is ignored. It is added
     * to both so that removeAllBackgroundTask can cancel it before it fires.
     */
    fun addBackgroundTask(block: () -> Unit) {
        val observer: IAppStateListener = object : IAppStateListener {
            override fun onFront() {
                block()
                removeAppStateListener(this)
                AppStateCallback.unRegisterListener(this)
            }

            override fun onBack() {
            }
        }
        addAppStateListener(observer)
        AppStateCallback.registerListener(observer)
    }

    /**
     * Unregisters every pending task from AppStateCallback, so none of them runs, and empties
     * appStateListenerList.
     */
    fun removeAllBackgroundTask() {
        appStateListenerList.forEach {
            AppStateCallback.unRegisterListener(it)
        }
        appStateListenerList.clear()
    }

    /**
     * Removes the observer from the local list only; unregistering from AppStateCallback is up to
     * the caller.
     */
    fun removeAppStateListener(listener: IAppStateListener) {
        appStateListenerList.remove(listener)
    }

    /**
     * True only if a running process whose name equals the package name has FOREGROUND or VISIBLE
     * importance. A process named "package:remote" does not match. When the system returns no
     * process list, the result is false.
     */
    fun isForeground(): Boolean {
        val activityManager =
                TangSdkApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = TangSdkApp.getAppContext().packageName
        for (appProcess in appProcesses) {
            if (appProcess.processName == packageName && appProcess.importance in listOf(
                            android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
                            android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    )) {
                return true
            }
        }
        return false
    }

}
