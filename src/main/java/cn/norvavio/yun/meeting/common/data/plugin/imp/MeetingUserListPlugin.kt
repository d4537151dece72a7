/*
 * Keeps the joined and unjoined user lists in DataEngine.dataHelper in step with socket traffic.
 * The response adapter handles whole lists. onUserList rebuilds the combined joined list and the
 * unjoined list from the current buses held by dataHelper. onGetMeetingUsersResponse replays each
 * fetched user through the notify adapter as if it were a pushed update. The notify adapter maps
 * per-user notifications into UserUpdateBus objects and hands them to dataHelper.userUpdate. When
 * a joined user's combined-user unique key changes, it also compares the cached RTC device ids and
 * may forward a device change to the MultiDevicePlugin service. Both adapters are fields exposed
 * by the two getters.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import cn.norvavio.yun.meeting.common.bean.server.WSUnjoinedUser
import android.text.TextUtils

import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnJoinUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingUnJoinInitUserUpdateDataMapper
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingUnJoinUserListDataMapper
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingUnJoinUserUpdateDataMapper
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingUserListDataMapper
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingUserUpdateDataMapper
import cn.norvavio.yun.meeting.common.bean.mapper.NotifyDataMapper
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingUserListUpdate
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetUsers
import cn.norvavio.yun.meeting.common.bean.server.UnjoinUserUpdateNotification
import cn.norvavio.yun.meeting.common.bean.server.UserListGetResponse
import cn.norvavio.yun.meeting.common.bean.server.UserUpdateNotification
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationRtcDeviceChange
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.interfaces.MultiDevicePluginInterface
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.dalralia.annotation.MAutoService
import com.dalralia.annotationmanager.service.MServiceLoader

@MAutoService(
    key = "MUserListPlugin",
    mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class],
    singleton = true
)
class MeetingUserListPlugin : DataPluginBase() {
    private val notifyCallBack = object : MSNotifyCallBackAdapter() {
        override fun notifyMeetingUserListUpdate(mgr: NotificationMeetingUserListUpdate?) {
        }


        override fun notifyUnJoinUserUpdate(mgr: UnjoinUserUpdateNotification?) {
            LogUtil.i("MUserListPlugin", "notifyUnJoinUserUpdate: ")
            mgr?.let {
                // The action code is turned into an event name by
                // MeetingUserUpdateDataMapper.getAction; unlike the init variant, no event is
                // filtered out here, and a null bus is simply not sent.
                val mapper: NotifyDataMapper<UnjoinUserUpdateNotification.UnjoinUserUpdateNotificationData, UserUpdateBus, UserUpdateBus.UserUpdate> =
                    MeetingUnJoinUserUpdateDataMapper()
                it.data?.let {
                    val action = it.action.toInt()
                    val bus = mapper.notifyMapper(
                        MeetingUserUpdateDataMapper.getAction(
                            action
                        ),
                        it,
                        null
                    )
                    if (bus != null) DataEngine.dataHelper.userUpdate(bus)
                }
            }
        }

        override fun notifyUnJoinInitUserUpdate(mgr: UnjoinUserUpdateNotification?) {
            LogUtil.i("MUserListPlugin", "notifyUnJoinInitUserUpdate: ")
            mgr?.let {
                val mapper: NotifyDataMapper<UnjoinUserUpdateNotification.UnjoinUserUpdateNotificationData, UserUpdateBus, UserUpdateBus.UserUpdate> =
                    MeetingUnJoinInitUserUpdateDataMapper()
                mgr.data?.let {
                    val action = it.action.toInt()
                    val evetName = MeetingUserUpdateDataMapper.getAction(action)
                    LogUtil.i("MUserListPlugin", "notifyUnJoinInitUserUpdate | evetName=$evetName")
                    // Only an add event is accepted for initially unjoined users, and any other
                    // action is logged and dropped.
                    if (EVENT_ADD_USER == evetName) {
                        val bus = mapper.notifyMapper(
                            evetName,
                            it,
                            null
                        )
                        if (bus != null) DataEngine.dataHelper.userUpdate(bus)
                    } else {
                        LogUtil.e("MUserListPlugin", "notifyUnJoinInitUserUpdate type is no support")
                    }
                }
            }
        }

        override fun notifyUserUpdate(mgr: UserUpdateNotification?) {
            LogUtil.i("MUserListPlugin", "notifyUserUpdate: ")
            mgr?.let { mgr ->
                mgr.data?.let {
                    // Only an explicit false stops processing; a null user or null isRealJoined
                    // falls through to mapping, and this return leaves notifyUserUpdate itself
                    // because let is inline.
                    if (it.user?.isRealJoined == false) {
                        // isRealJoined 为 false 的消息视为无效数据，不进行任何处理
                        LogUtil.i("MUserListPlugin", "notifyUserUpdate | user isRealJoined is false")
                        return
                    }
                }

                val mapper: NotifyDataMapper<UserUpdateNotification.UserUpdateNotificationData, UserUpdateBus, UserUpdateBus.UserUpdate> =
                    MeetingUserUpdateDataMapper()
                mgr.data?.let { data ->
                    val bus = mapper.notifyMapper(null, data, null)
                    if (bus.isSend) {
                        DataEngine.dataHelper.userUpdate(bus)
                    }
                    // The multi-device check runs even if the bus was not sent, and needs action
                    // 1, event update.user and bit 0x10 in itemUpdateType; for example 0x12 and
                    // 0x10 gives 0x10, so the check runs, while 0x02 or a null type gives 0 and
                    // skips it.
                    if (mgr.data?.action?.toInt() == ACTION_USER_UPDATE &&
                        TextUtils.equals(
                            EVENT_UPDATE_USER,
                            bus.event
                        )
                        && (bus.data?.itemUpdateType ?: 0) and COMB_USER_UNIQUE_KEY != 0
                    ) {
                        // 合并用户唯一标识变化时，检查多设备信息是否一致
                        try {
                            // Any exception from the consistency check is caught and printed, so
                            // it cannot affect the update that was already delivered.
                            handleMultiDeviceNotSync(bus.data)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        private fun handleMultiDeviceNotSync(data: UserUpdateBus.UserUpdate?) {
            LogUtil.i("MUserListPlugin", "handleMultiDeviceNotSync: ")
            if (data == null) {
                return
            }
            // Both lookups use the same combined key, and if either the combined user or the RTC
            // record is missing nothing is compared.
            val rtcUser = DataEngine.dataHelper
                ?.getRTCUserBean(data.getCombUserUniqueKey())
            val oldCombUser = DataEngine.dataHelper?.getCombUser(data.getCombUserUniqueKey())
            if (oldCombUser == null || rtcUser == null) {
                return
            }
            // A mismatch of either the audio or the camera user id triggers a resync;
            // TextUtils.equals treats two nulls as equal, so ids missing on both sides count as
            // consistent.
            if (!(TextUtils.equals(
                    oldCombUser.audioUser?.userId,
                    rtcUser.audioUserId
                ) && TextUtils.equals(oldCombUser.cameraUser?.userId, rtcUser.cameraUserId))
            ) {
                // If no MultiDevicePluginInterface is registered under MultiDevicePlugin, nothing
                // happens; otherwise the notification carries the result of copyProperties applied
                // to a new MeetingRTCUserBean with the cached RTC record.
                MServiceLoader.load(MultiDevicePluginInterface::class.java)
                    .get("MultiDevicePlugin")?.let {
                        val inform = NotificationRtcDeviceChange()
                        val user = MeetingRTCUserBean()
                        inform.rtcDeviceInfo = user.copyProperties(rtcUser)
                        it.rtcDeviceChange(inform)
                    }
            }
        }
    }

    private val responseCallBack = object : MSResponseCallBackAdapter() {
        override fun onGetMeetingUsersResponse(wsRspForUserList: ResponseGetUsers?) {
            super.onGetMeetingUsersResponse(wsRspForUserList)
            LogUtil.d("MUserListPlugin", "onGetMeetingUsersResponse | data=${wsRspForUserList?.json}")
            // A null or empty user list ends the method early, and this return exits
            // onGetMeetingUsersResponse itself.
            wsRspForUserList?.data?.users?.let { users ->
                if (users.isEmpty()) {
                    return
                } else {
                    // One notification object is reused: each loop pass overwrites userID and user
                    // and then calls notifyUserUpdate, so every fetched user goes through the same
                    // isRealJoined filter, isSend check and multi-device check as a pushed update
                    // with action 1.
                    val mgr = UserUpdateNotification()
                    val data = UserUpdateNotification.UserUpdateNotificationData()
                    mgr.data = data
                    data.action = 1
                    users.forEach {
                        data.userID = it.userId
                        data.user = it
                        notifyCallBack.notifyUserUpdate(mgr)
                    }
                }
            }
        }

        override fun onUserList(userListGet: UserListGetResponse?) {
            LogUtil.i("MUserListPlugin", "onUserList: ")
            userListGet?.data?.let {
                val mapper =
                    MeetingUserListDataMapper()
                // The joined-list mapper receives the current combined list bus from dataHelper,
                // and its result is stored back as the new combined list.
                val updateUserList = mapper.notifyMapper(
                    EVENT_LIST_CREATE,
                    it,
                    DataEngine.dataHelper.getCombUserListBus()
                )
                DataEngine.dataHelper.setCombUserList(updateUserList)
            }

            // Unjoined init users are added first and unjoined users after them; lists that are
            // null or empty are skipped, and the unjoined mapper still runs with an empty list
            // even when userListGet or its data is null.
            val userList = mutableListOf<WSUnjoinedUser>()
            userListGet?.data?.unjoinedInitUsers?.let {
                if (!it.isNullOrEmpty())
                    userList.addAll(it)
            }

            userListGet?.data?.unjoinedUsers?.let {
                if (!it.isNullOrEmpty())
                    userList.addAll(it)
            }
            val mapper =
                MeetingUnJoinUserListDataMapper()
            val list = mapper.notifyMapper(
                EVENT_LIST_CREATE,
                userList,
                DataEngine.dataHelper.getUnJoinedUserListBus()
            )
            DataEngine.dataHelper.setUnJoinedUserList(list)
        }
    }


    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? {
        return notifyCallBack
    }

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? {
        return responseCallBack
    }

    /**
     * The event names are compared with the names the mappers produce, 1 is the server action code
     * for a user update, and 0x10 is the bit in itemUpdateType that marks a combined-user unique
     * key change.
     */
    companion object {
        private const val EVENT_LIST_CREATE = "list.create"
        private const val EVENT_ADD_USER = "add.user"
        private const val EVENT_UPDATE_USER = "update.user"
        private const val ACTION_USER_UPDATE = 1
        private const val COMB_USER_UNIQUE_KEY = 0x10
    }
}
