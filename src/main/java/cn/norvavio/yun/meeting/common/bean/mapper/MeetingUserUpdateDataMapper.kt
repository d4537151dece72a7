/*
 * Turns each server user-update notification into a UserUpdate bus item and keeps
 * DataEngine.dataHelper's stores in step: source users, combined user entries, RTC device records
 * and the local multi-device list. map drives every call. It resets the per-call fields, builds a
 * MeetingUserBean from the payload and diverts hidden users. It then dispatches on action 1 (add),
 * 2 (delete) or 0 (update) to a handler that changes the shared stores and returns a bit-flag
 * update type. Handlers also record the resolved entry key and any replaced agoraUserId values,
 * which map copies into the bus item afterwards. A combined entry can be bot-only, be promoted
 * when a real device with the same wpsUserId joins, and be degraded back when its last real device
 * leaves while bots remain.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import android.text.TextUtils
import android.util.Log
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus.SimpleUser
import cn.norvavio.yun.meeting.common.bean.bus.CastUserNotify
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.CtrUserUpdateNotify
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MultiLinkDeviceEvent
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus.UserUpdate
import cn.norvavio.yun.meeting.common.bean.server.UserUpdateNotification.UserUpdateNotificationData
import cn.norvavio.yun.meeting.common.bean.server.WSUserBean
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.debug.LogHelper
import cn.norvavio.yun.meetingbase.util.LogUtil

open class MeetingUserUpdateDataMapper : NotifyDataMapper<UserUpdateNotificationData, UserUpdateBus, UserUpdate>() {
    /**
     * Key of the combined entry that the current notification resolved to. It is null when no
     * entry was found, for example an update for an unknown user, and map copies it into the bus
     * item.
     */
    private var resolvedCombUserUniqueKey: String? = null
    /**
     * Previous agoraUserId recorded by a handler during this call. -1 means nothing was recorded,
     * and map copies only values above 0.
     */
    private var tempOldAgoaraId = -1
    /**
     * Previous screenAgoraUserId recorded by a handler during this call, with the same -1 reset
     * and above-0 rule as tempOldAgoaraId.
     */
    private var tempOldScreenshareAgoraId = -1

    /**
     * Decides whether map's item is sent, using the final resultEvent, which handlers may have
     * rewritten to update.user. Types 16 and 32 are dropped for the local user. A zero type is
     * dropped only for update events, so an update with no differences returns false, while a
     * delete of an unknown user (type 0, event delete.user) still returns true.
     */
    private fun checkNeedSend(updateItemType: Int, userId: String): Boolean {
        val isLocalUser: Boolean = DataEngine.dataHelper.isLocalUserId(userId)
        Log.d(TAG, "WS_EVENT_USER_UPDATE: userUpdateAction = " + resultEvent + " itemUpdateType = " + updateItemType + " isLocalUser = " + isLocalUser)
        if ((updateItemType == 16 || updateItemType == 32) && isLocalUser) {
            // 本端用户的这两类更新不需要发送
            return false
        } else if (updateItemType == 0 && "update.user" == resultEvent) {
            return false
        }
        return true
    }

    /**
     * 真实会中设备全部离开后，组合条目原地降级为 Bot-only，并清除音视频设备。
     */
    private fun degradeCombUserToAiBotOnly(combineUser: CombUser) {
        // Reached from the delete path once removeUser has left bots but no link devices. Clearing
        // audioUser and cameraUser and dropping the RTC record stops a bot-only entry from
        // pointing at departed devices. The record is looked up by the key as it stands after
        // degradeToAiBotOnly.
        combineUser.degradeToAiBotOnly()
        combineUser.audioUser = null
        combineUser.cameraUser = null
        DataEngine.dataHelper.removeRTCUserBean(combineUser.combUserUniqueKey)
        val keyAfter = combineUser.combUserUniqueKey
        val botCount = combineUser.multiLinkUserMap?.size ?: 0
        LogUtil.i(TAG, "宿主真实设备已全部离会，条目原地降级为 Bot-only，" +
            "key=$keyAfter，botCount=$botCount")
    }

    /**
     * 升级后若组合用户缺少音频或视频设备，默认指定为宿主设备。
     */
    private fun ensureDefaultRtcDevicesAfterPromote(combineUser: CombUser, hostUser: MeetingUserBean) {
        // Runs after refreshRtcDeviceUser in the promotion path, so it only fills slots that the
        // cached RTC record left empty. Nothing is assigned when the host id is not
        // RTC-assignable.
        if (!DataEngine.dataHelper.isRtcAssignableUserId(hostUser.userId)) {
            LogUtil.w(TAG, "升级后默认 RTC 分配跳过：宿主不具备 RTC 资格")
            return
        }
        val key = combineUser.combUserUniqueKey
        if (combineUser.audioUser == null) {
            // The host id goes in the second constructor argument for audio and the third for
            // camera, with the other slot null. Both records carry the entry's wpsUserId, room and
            // uniqueId.
            val audio = MeetingRTCUserBean(
                combineUser.wpsUserId,
                hostUser.userId,
                null,
                combineUser.meetingRoomId,
                combineUser.uniqueId,
                false
            )
            DataEngine.dataHelper.setAudioDevice(audio)
            LogUtil.i(TAG, "升级后默认指定音频设备 hostUserId=" + hostUser.userId + " key=" + key)
        }
        if (combineUser.cameraUser == null) {
            val camera = MeetingRTCUserBean(
                combineUser.wpsUserId,
                null,
                hostUser.userId,
                combineUser.meetingRoomId,
                combineUser.uniqueId,
                false
            )
            DataEngine.dataHelper.setCameraDevice(camera)
            LogUtil.i(TAG, "升级后默认指定视频设备 hostUserId=" + hostUser.userId + " key=" + key)
        }
    }

    /**
     * 查找新加入用户应归属的组合用户；普通用户可并入同 wpsUserId 的 Bot-only 条目。
     */
    private fun findCombUserForAdd(user: MeetingUserBean): CombUser? {
        // Bots try wpsUserId first, because a bot may be attached to an entry keyed by its host
        // rather than by the bot's own combUserUniqueKey. A wpsUserId of 0 or below counts as
        // missing and falls back to the key lookup.
        if (user.isAiBot) {
            var combUser: CombUser? = null
            if (user.wpsUserId > 0L) {
                combUser = DataEngine.dataHelper.getCombUserByWpsUserId(user.wpsUserId)
            } else {
                LogUtil.w(TAG, "AI Bot 缺少有效 wpsUserId，已回退现有用户合并规则")
            }
            if (combUser == null) {
                combUser = DataEngine.dataHelper.getCombUser(user.combUserUniqueKey)
            }
            return combUser
        }
        // A normal user joins by its own key first. The wpsUserId match is accepted only for a
        // bot-only entry, so a real user with another real user's wpsUserId but a different key
        // gets a new entry instead of merging.
        var combUser: CombUser? = DataEngine.dataHelper.getCombUser(user.combUserUniqueKey)
        if (combUser == null && user.wpsUserId > 0L) {
            val byWpsUserId = DataEngine.dataHelper.getCombUserByWpsUserId(user.wpsUserId)
            if (byWpsUserId != null && byWpsUserId.isOnlyAiBotUser()) {
                combUser = byWpsUserId
            }
        }
        return combUser
    }

    /**
     * AI Bot 优先按 wpsUserId 查找归属的组合用户。
     */
    private fun findOwningCombUser(user: MeetingUserBean): CombUser? {
        // Used by rejoin, delete and update. Bots attached to a real user's entry sit in its
        // linkedAiBots, so their own key may not find that entry, and wpsUserId is tried first.
        // Everyone else is looked up by key, as are bots with no usable wpsUserId or no match.
        if (user.isAiBot && user.wpsUserId > 0L) {
            val owner = DataEngine.dataHelper.getCombUserByWpsUserId(user.wpsUserId)
            if (owner != null) {
                return owner
            }
        }
        return DataEngine.dataHelper.getCombUser(user.combUserUniqueKey)
    }

    /**
     * Hidden users, as judged by MeetingUserListDataMapper.isHideUser, still get their source-user
     * record added, refreshed or removed according to resultEvent. map stops when this returns
     * true, so they never enter combined entries or produce a bus item.
     */
    private fun interceptHideUser(meetingUserBean: MeetingUserBean?): Boolean {
        if (meetingUserBean == null) {
            return false
        }
        if (MeetingUserListDataMapper.isHideUser(meetingUserBean)) {
            LogUtil.d(
                TAG, "interceptHideUser true ，"
                        + " action : " + resultEvent + ", "
                        + " userId : " + meetingUserBean.userId + ", "
                        + " scene : " + meetingUserBean.scene + ", "
                        + " hide : " + meetingUserBean.hidden + ", "
            )
            when (resultEvent) {
                "delete.user" -> DataEngine.dataHelper.removeSourceUser(meetingUserBean.userId)
                "add.user", "update.user" -> DataEngine.dataHelper.putSourceUser(meetingUserBean.userId, meetingUserBean)
                else -> {}
            }
            return true
        }
        return false
    }

    /**
     * Handles action 1. A user already known under the same userId and key is a rejoin: its stored
     * bean is refreshed in place and reported as update.user, with type 4 for bots and
     * Int.MAX_VALUE otherwise. Any other user is stored first and then either gets a new combined
     * entry or joins an existing one.
     */
    private fun onNotificationUserAdd(userID: String?, user: MeetingUserBean?): Int {
        var updateItemType: Int
        // 用户创建时的通知
        if (user == null) {
            return 0
        }

        // A known userId with a different combUserUniqueKey is not treated as a rejoin. It falls
        // through to the add path, where putUser stores the incoming bean.
        val findUser = getUserByUserId(userID)
        if (findUser != null && findUser.combUserUniqueKey == user.combUserUniqueKey) {
            LogUtil.d(TAG, "onNotificationUserAdd : 重新入会的用户，不重复添加 findUser.agoraUserId=" + findUser.agoraUserId + " user.agoraUserId" + user.agoraUserId)
            if (DataEngine.dataHelper.isLocalUserId(findUser.userId)) {
                findUser.cameraState = DataEngine.dataHelper.getCameraStatus()
            }
            findUser.copyProperties(user)
            val owner = findOwningCombUser(findUser)
            if (owner != null) {
                resolvedCombUserUniqueKey = owner.combUserUniqueKey
            }
            if (findUser.agoraUserId != user.agoraUserId) {
                tempOldAgoaraId = findUser.agoraUserId
            }
            resultEvent = "update.user"
            return if (findUser.isAiBot) 4 else Int.MAX_VALUE
        } else {
            LogUtil.d(TAG, "onNotificationUserAdd: findUser == null ")
            // Stored before the entry lookup, so later lookups by userId can find this bean, such
            // as refreshRtcDeviceUser resolving cached audio and camera ids.
            putUser(user)
            val existingCombUser = findCombUserForAdd(user)
            if (existingCombUser == null) {
                // 创建组合用户
                val newCombUser = CombUser.createMultiCombineUser(user)
                newCombUser.addLinkDevices(user)
                putMultiUser(newCombUser)
                addMultiUser2List(newCombUser)
                resolvedCombUserUniqueKey = newCombUser.combUserUniqueKey
                if (DataEngine.dataHelper.isRoleUser(newCombUser.combUserUniqueKey)) {
                    DataEngine.dataHelper.sortCombUserList()
                }
                if (!user.isAiBot) {
                    // 刷新RTC设备信息
                    refreshRtcDeviceUser(newCombUser.combUserUniqueKey)
                } else {
                    LogUtil.i(TAG, "AI Bot 增量加入时未找到归属组，已创建 Bot-only 条目")
                }
                return Int.MAX_VALUE
            }
            // A bot joining a bot-only entry becomes another link device of it. A bot joining a
            // real user's entry is kept apart in linkedAiBots, which the + operator rebuilds as a
            // new list.
            if (user.isAiBot) {
                if (existingCombUser.isOnlyAiBotUser()) {
                    existingCombUser.addLinkDevices(user)
                } else {
                    existingCombUser.linkedAiBots = existingCombUser.linkedAiBots + user
                }
                resolvedCombUserUniqueKey = existingCombUser.combUserUniqueKey
                resultEvent = "update.user"
                val showType = existingCombUser.getShowType()
                val deviceCount = existingCombUser.multiLinkUserMap?.size ?: 0
                val botCount = existingCombUser.linkedAiBots.size
                LogUtil.i(TAG, "AI Bot 增量加入现有用户组，showType=$showType，deviceCount=$deviceCount，botCount=$botCount")
                updateItemType = 4
            } else {
                // A real user joining a bot-only entry promotes and re-keys it before the device
                // is added, giving 8215. Joining a real user's entry gives 16, which checkNeedSend
                // drops when the joining user is local.
                if (existingCombUser.isOnlyAiBotUser()) {
                    // Bot-only 条目在宿主真实设备加入后提升为普通用户组，并补默认音视频。
                    promoteBotOnlyCombUser(existingCombUser, user)
                    updateItemType = 8215
                } else {
                    updateItemType = 16
                }
                existingCombUser.addLinkDevices(user)
                resolvedCombUserUniqueKey = existingCombUser.combUserUniqueKey
                // refreshRtcDeviceUser returns early for entries where isOnlyAiBotUser() is true,
                // so here it runs only after promotion and addLinkDevices. It looks the entry up
                // by the key that promotion left in place.
                if (updateItemType == 8215) {
                    // 刷新RTC设备信息
                    refreshRtcDeviceUser(existingCombUser.combUserUniqueKey)
                    // Bot-only 条目拿到宿主真实设备后补齐默认音视频设备。
                    ensureDefaultRtcDevicesAfterPromote(existingCombUser, user)
                    if (DataEngine.dataHelper.isRoleUser(existingCombUser.combUserUniqueKey)) {
                        DataEngine.dataHelper.sortCombUserList()
                    }
                }
            }
            resultEvent = "update.user"
            return updateItemType
        }
    }

    /**
     * Handles action 2. The old agoraUserId and screenAgoraUserId are captured before removal so
     * the bus item can carry them. The result reports what is left: 4 when a bot left, 8231 when
     * only bots remain and the entry is degraded, and 8225 when real devices remain. An emptied
     * entry or a missing entry gives Int.MAX_VALUE, and an unknown userId gives 0.
     */
    private fun onNotificationUserDelete(action: Long?, userID: String?): Int {
        // 用户删除时的通知
        if (action == null || userID == null) {
            return 0
        }
        Log.d(TAG, "delete: data.userID=$userID")
        val user = getUserByUserId(userID)
        return if (user != null) {
            val combUser = findOwningCombUser(user)
            resolvedCombUserUniqueKey = combUser?.combUserUniqueKey
            var itemUpdateType = 0
            Log.d(TAG, "delete: user=" + user.deviceName + " userName=" + user.name)
            // 1.清除状态表中的用户
            // 2.合并组中的用户移除子用户
            tempOldAgoaraId = user.agoraUserId
            tempOldScreenshareAgoraId = user.screenAgoraUserId
            removeUser(user, combUser)
            // Checked after removeUser, which has already taken an emptied entry out of the map,
            // list and RTC records. Example: an entry with one real device and one linked bot
            // loses the device; no link devices remain but a bot does, so the entry is degraded
            // and 8231 is returned.
            if (combUser != null && (combUser.hasLinkDevices() || !combUser.linkedAiBots.isEmpty())) {
                resultEvent = getAction(0)
                if (user.isAiBot) {
                    itemUpdateType = 4
                    LogUtil.i(TAG, "AI Bot 已离开，showType=" + combUser.getShowType())
                } else if (!combUser.hasLinkDevices()) {
                    // 无真实会中设备时只降级为 Bot-only 条目。
                    degradeCombUserToAiBotOnly(combUser)
                    itemUpdateType = 8231
                } else {
                    LogUtil.d(TAG, "delete: this is a linkUser=" + user.deviceName)
                    itemUpdateType = 8225
                }
                itemUpdateType
            } else {
                if (user.isAiBot) {
                    LogUtil.i(TAG, "最后一个 AI Bot 已离开，Bot-only 条目已移除")
                }
                LogUtil.d(TAG, "delete: 合并用户被直接移出用户列表 combUer : " + user.deviceName)
                Int.MAX_VALUE
            }
        } else {
            LogUtil.d(TAG, "delete: 没有找到对应的用户")
            0
        }
    }

    /**
     * Handles action 0 by comparing the stored bean field by field with the incoming one and ORing
     * one flag per difference, then copying the new values in. The copy must come last, or every
     * comparison would see equal values. Example: a camera change plus a microphone change gives 1
     * or 0x100 = 0x101. An unknown user gives Int.MAX_VALUE.
     */
    private fun onNotificationUserUpdate(action: Long = 0L, userID: String?, user: MeetingUserBean?): Int {
        var updateItemType = 0
        // 用户更新时的通知
        if (user == null) {
            return updateItemType
        }
        val findUser = getUserByUserId(user.userId)
        val combUser = if (findUser != null) findOwningCombUser(findUser) else null
        resolvedCombUserUniqueKey = combUser?.combUserUniqueKey
        if (findUser != null) {
            if (findUser.meeting_specific_state != user.meeting_specific_state) {
                Log.d(TAG, "update: 电话状态刷新 meeting_specific_state=" + user.meeting_specific_state + " name=" + user.deviceName + " userId=" + user.userId)
                // Assigned rather than ORed, so this check has to stay first or it would discard
                // flags set before it.
                updateItemType = 0x800000
            }
            if (findUser.cameraState != user.cameraState) {
                updateItemType = updateItemType or 1
                Log.d(TAG, "update: 视频刷新 cameraState=" + user.cameraState + " name=" + user.deviceName + " userId=" + user.userId)
            }
            if (findUser.micState != user.micState) {
                updateItemType = updateItemType or 0x100
                Log.d(TAG, "update: 麦克风刷新 micState=" + user.micState + " name=" + user.deviceName + " userId=" + user.userId)
            }
            if (findUser.speakerState != user.speakerState) {
                updateItemType = updateItemType or 0x200
                Log.d(TAG, "update: 扬声器状态刷新 speakerState=" + user.speakerState + " name=" + user.deviceName + " userId=" + user.userId)
            }
            if (findUser.audioState != user.audioState) {
                updateItemType = updateItemType or 2
                Log.d(TAG, "update: 音频刷新 audioState=" + user.audioState + " name=" + user.deviceName + " userId=" + user.userId)
            }
            if (findUser.userStatus != user.userStatus) {
                updateItemType = updateItemType or 0x400
                Log.d(TAG, "update: 用户在线状态刷新 userStatus=" + user.userStatus + " name=" + user.deviceName + " userId=" + user.userId)
            }
            // A network change is flagged only when none of the checks above found a difference.
            // Later checks can still add their flags on top of 8.
            if (updateItemType == 0 && findUser.networkState != user.networkState) {
                updateItemType = updateItemType or 8
                Log.d(TAG, "update: 网络状态刷新 networkStateUser=" + user.networkState + " name=" + user.deviceName + " userId=" + user.userId)
            }
            if (findUser.screenStatus != user.screenStatus) {
                updateItemType = updateItemType or 0x10000
                Log.d(TAG, "update: 屏幕共享状态变化 screenStatus=" + user.screenStatus + " name=" + user.deviceName + " userId=" + user.userId)
            }
            // The old id is kept so that map can set it on the bus item as oldAgoraUserId.
            if (findUser.agoraUserId != user.agoraUserId) {
                Log.d(TAG, "update: 重新入会的用户，声网id变了 findUser.agoraUserId=" + findUser.agoraUserId + " user.agoraUserId" + user.agoraUserId)
                tempOldAgoaraId = findUser.agoraUserId
                updateItemType = updateItemType or 0x2001
            }
            if (findUser.screenAgoraUserId != user.screenAgoraUserId) {
                Log.d(TAG, "update: 重新入会的用户，屏幕共享的声网id变了 findUser.screenAgoraUserId=" + findUser.agoraUserId + " user.screenAgoraUserId" + user.screenAgoraUserId)
                tempOldScreenshareAgoraId = findUser.screenAgoraUserId
                updateItemType = updateItemType or 0x4000
            }

            // 名称、联系人名或头像变化
            if (findUser.name != user.name || findUser.contactName != user.contactName || findUser.pictureUrl != user.pictureUrl) {
                updateItemType = updateItemType or 4
                Log.d(TAG, "update: 用户基本信息变更  name=" + user.name)
                // AI Bot 的基本信息只同步到 Bot-only 条目
                if (combUser != null && (!user.isAiBot || combUser.isOnlyAiBotUser())) {
                    combUser.rawName = user.rawName
                    combUser.pictureUrl = user.pictureUrl
                    combUser.contactName = user.contactName
                }
                // Compared before copyProperties, so findUser still holds the old contactName
                // here.
                if (findUser.contactName != user.contactName) {
                    // 同步主持人与主讲人的联系人名称
                    onUserContactNameChange(user.contactName, user.uniqueId ?: "")
                }
            }

            if (findUser.rtcState != user.rtcState) {
                Log.d(TAG, "update: 用户基本信息变更  rtcState=" + user.rtcState)
                updateItemType = updateItemType or 0x80000
            }

            if (findUser.contentLayoutId != user.contentLayoutId) {
                Log.d(TAG, "update: 用户基本信息变更  contentLayoutId=" + user.contentLayoutId)
                updateItemType = updateItemType or 0x200000
            }

            if (findUser.layoutPollNotify != user.layoutPollNotify) {
                Log.d(TAG, "update: 轮询窗口上报变更  layoutPollNotify=" + user.layoutPollNotify)
                updateItemType = updateItemType or 0x400000
                // Only the local user's layoutPollNotify change is pushed to the helper; other
                // users just get the 0x400000 flag.
                if (DataEngine.dataHelper.isLocalUser(user.combUserUniqueKey)) {
                    onLayoutPollNotifyChange(user.layoutPollNotify)
                }
            }
            // 状态比较完毕之后，重新拷贝User以及子项状态
            findUser.copyProperties(user)
            // For a bot with an owning entry, every bit set in 0x96303 is cleared. Example: a name
            // change (4) survives because 4 is not among those bits, while a camera change (1) is
            // removed.
            if (user.isAiBot && combUser != null) {
                updateItemType = updateItemType and 0x96303.inv()
                LogUtil.d(TAG, "AI Bot 信息更新已应用，showType=" + combUser.getShowType())
            }
        }
        else {
            LogUtil.d(TAG, "update: 没有找到对应的user userId= $userID action $action name=${user.deviceName}")
            updateItemType = Int.MAX_VALUE
        }
        return updateItemType
    }

    /**
     * Passes a contact-name change to the host user and to the current speaker's SimpleUser when
     * they match uniqueID; the speaker is matched by its combUserUniqueKey. An empty name or id
     * does nothing, so a user whose null uniqueId arrives as an empty string updates neither.
     */
    private fun onUserContactNameChange(newContactName: String?, uniqueID: String) {
        if (TextUtils.isEmpty(newContactName) || TextUtils.isEmpty(uniqueID)) {
            return
        }

        val hostUser = DataEngine.dataHelper.hostUser
        if (hostUser != null && TextUtils.equals(hostUser.uniqueId, uniqueID)) {
            hostUser.contactName = newContactName
        }

        val speaker2 = DataEngine.dataHelper.getSpeaker()
        if (speaker2 != null) {
            if (TextUtils.equals((speaker2.data as SimpleUser?)?.combUserUniqueKey, uniqueID)) {
                (speaker2.data as SimpleUser?)?.userName = newContactName
            }
        }
    }

    /** 把已有 Bot-only 条目原地升级为普通用户组合条目。 */
    private fun promoteBotOnlyCombUser(combineUser: CombUser, normalUser: MeetingUserBean) {
        // Drops the map entry and RTC record under the old key before promoteToNormalUser, then
        // stores the entry again under the key it has afterwards. The combined user list is not
        // touched here.
        val keyBefore = combineUser.combUserUniqueKey
        // 按旧 key 移除组合用户映射与 RTC 信息。
        DataEngine.dataHelper.removeCombUserFromMap(keyBefore)
        DataEngine.dataHelper.removeRTCUserBean(keyBefore)
        combineUser.promoteToNormalUser(normalUser)
        DataEngine.dataHelper.putCombUser(combineUser.combUserUniqueKey, combineUser)
        val keyAfter = combineUser.combUserUniqueKey
        val botCount = combineUser.linkedAiBots.size
        LogUtil.i(TAG, "宿主加入 Bot-only 条目，已原地升级为普通用户，" +
            "oldKey=$keyBefore，newKey=$keyAfter，botCount=$botCount")
    }

    /**
     * Synchronized on this mapper instance. Removes the user from the source map, from the entry's
     * link devices and from its linkedAiBots. When the entry ends with neither link devices nor
     * bots, it is removed from the keyed map, from the list (only if the map still held it) and
     * from the RTC records; callers then read what is left to pick the delete result.
     */
    @Synchronized
    private fun removeUser(meetingUser: MeetingUserBean?, combineUser: CombUser?) {
        if (meetingUser != null) {
            DataEngine.dataHelper?.removeSourceUser(meetingUser.userId)
            if (combineUser != null) {
                val userId = meetingUser.userId
                if (userId != null) {
                    combineUser.removeLinkDevice(userId)
                }
                // 从关联的 AI Bot 列表中移除该用户
                val filtered = ArrayList<MeetingUserBean>()
                for (bot in combineUser.linkedAiBots) {
                    if (bot.userId != meetingUser.userId) {
                        filtered.add(bot)
                    }
                }
                combineUser.linkedAiBots = filtered

                if (!combineUser.hasLinkDevices() && combineUser.linkedAiBots.isEmpty()) {
                    val combUser = DataEngine.dataHelper?.removeCombUserFromMap(combineUser.combUserUniqueKey)
                    if (combUser != null) {
                        DataEngine.dataHelper?.removeCombUser(combUser)
                    }
                    DataEngine.dataHelper?.removeRTCUserBean(combineUser.combUserUniqueKey)
                }
            }
        }
    }

    /**
     * Called from map after the handler, so getUserByUserId returns the already-updated bean. It
     * acts only for users of the local combined entry. Action 1 adds the device to the local
     * multi-device list. For action 0, flag 1 always refreshes camera availability, flags 2 or
     * 0x100 refresh audio availability, and each flag fires an open event when the device is a
     * known local link whose matching state is 2; type 0x101, for example, runs the camera and
     * microphone checks.
     */
    open fun updateLocalMultiDevicesList(updateAction: Long?, user: WSUserBean?, type: Int) {

        if (user == null) {
            return
        }

        // Bot 不进入真实参会设备缓存。
        if (user.isAiBot) {
            return
        }

        /** 设备状态视频权限、音频权限同步到本端多设备数据中 */
        val combUserUniqueKey = user.combUserUniqueKey ?: ""
        val userId = user.userId ?: ""
        if (DataEngine.dataHelper.isLocalCombUserId(combUserUniqueKey)) {
            // Returns when the user is not in the source map, for example after an update for an
            // unknown user.
            val updateUser = getUserByUserId(userId) ?: return
            val action: Number = updateAction?.toInt() ?: -1L
            if (action is Int && action == 1) {
                addLocalMultiDevice(updateUser)
            } else if (action is Int && action == 0) {
                val linkDeviceMap: MeetingUserBean? = DataEngine.dataHelper.getLocalMultiLinkUser(updateUser.userId)
                if ((type and 1) != 0) {
                    if (linkDeviceMap != null && updateUser.cameraState == 2) {
                        MultiLinkDeviceEvent.onLinkUserRtcOn("open_camera")
                    }
                    DataEngine.dataHelper?.updateMultiDeviceCameraAbleStatus(updateUser)
                }
                if ((type and 2) != 0 && linkDeviceMap != null && updateUser.audioState == 2) {
                    MultiLinkDeviceEvent.onLinkUserRtcOn("open_audio")
                }
                if ((type and 0x100) != 0 && linkDeviceMap != null && updateUser.micState == 2) {
                    MultiLinkDeviceEvent.onLinkUserRtcOn("open_micro")
                }
                if ((type and 2) != 0 || (type and 0x100) != 0) {
                    DataEngine.dataHelper?.updateMultiDeviceAudioAbleStatus(updateUser)
                }
            }
        }
    }

    private fun addLocalMultiDevice(meetingUser: MeetingUserBean?) {
        if (meetingUser != null) {
            if (DataEngine.dataHelper.isLocalCombUserId(meetingUser.combUserUniqueKey)) {
                DataEngine.dataHelper?.addMultiDevice(meetingUser)
            }
        }
    }

    /**
     * Called by map before the handler runs, because the delete handler removes the source user
     * and this lookup by userID would then fail. The device is removed by deviceId only when it
     * belongs to the local combined entry.
     */
    open fun deleteLocalMultiDevicesList(data: UserUpdateNotificationData) {
        if (2 == data.action.toInt()) {
            val meetingUser = getUserByUserId(data.userID)

            if (meetingUser != null) {
                if (DataEngine.dataHelper.isLocalCombUserId(meetingUser.combUserUniqueKey)) {
                    DataEngine.dataHelper?.removeMultiDeviceByDeviceId(meetingUser.deviceId)
                }
            }
        }
    }

    /**
     * 刷新合并用户中的RTC设备用户映射信息
     * @param combUserUniqueKey
     */
    open fun refreshRtcDeviceUser(combUserUniqueKey: String) {
        // Syncs an entry's audioUser and cameraUser from the helper's cached RTC record for its
        // key. With a cached record, an empty id clears the slot and any other id is resolved
        // through the source map. Without a record, a new one carrying only wpsUserId, room and
        // uniqueId is added and the slots are left as they are. Unknown keys and bot-only entries
        // are skipped.
        val combineUser = DataEngine.dataHelper?.getCombUser(combUserUniqueKey)
        if (combineUser == null) {
            Log.d(TAG, "refreshRtcDeviceUser：combineUser = null, rtcUsers = null")
            return
        }
        if (combineUser.isOnlyAiBotUser()) {
            LogUtil.w(TAG, "Bot-only 条目请求刷新 RTC，已忽略")
            return
        }
        val rtcUsers = DataEngine.dataHelper?.getRTCUserBean(combUserUniqueKey)
        if (rtcUsers != null) {
            Log.d(TAG, "refreshRtcDeviceUser：新增一个用户，rtcUserId列表已有缓存信息" + rtcUsers.combUserUniqueKey)
            // 按缓存的 RTC 信息设置音视频设备用户
            if (TextUtils.isEmpty(rtcUsers.audioUserId)) {
                combineUser.audioUser = null
            } else {
                combineUser.audioUser = getUserByUserId(rtcUsers.audioUserId)
            }
            if (TextUtils.isEmpty(rtcUsers.cameraUserId)) {
                combineUser.cameraUser = null
            } else {
                combineUser.cameraUser = getUserByUserId(rtcUsers.cameraUserId)
            }
        } else {
            val newUserBean = MeetingRTCUserBean()
            newUserBean.wpsUserId = combineUser.wpsUserId
            newUserBean.meetingRoomId = combineUser.meetingRoomId
            newUserBean.uniqueId = combineUser.uniqueId
            DataEngine.dataHelper?.addRTCUserBean(newUserBean)
            Log.d(TAG, "refreshRtcDeviceUser：新增一个用户，添加到rtcUserId列表 $combUserUniqueKey")
        }
    }

    open fun putUser(meetingUser: MeetingUserBean?) {
        if (meetingUser != null) {
            DataEngine.dataHelper.putSourceUser(meetingUser.userId, meetingUser)
        }
    }

    /**
     * 按 combUserUniqueKey 保存组合用户
     */
    open fun putMultiUser(meetingUser: CombUser?) {
        // Keyed storage only. addMultiUser2List puts the same entry into the list, and the add
        // path calls both.
        if (meetingUser != null) {
            DataEngine.dataHelper?.putCombUser(meetingUser.combUserUniqueKey, meetingUser)
        }
    }

    open fun addMultiUser2List(meetingUser: CombUser?) {
        if (meetingUser == null) {
            return
        }
        DataEngine.dataHelper?.addCombUser(meetingUser)
    }

    open fun getUserByUserId(userId: String?): MeetingUserBean? {
        return DataEngine.dataHelper?.getSourceUserByUserId(userId)
    }

    open fun updateUserFromUserUpdateNotification(action: Long?, userID: String?, user: MeetingUserBean?): Int {
        // Dispatches on action: 1 is add, 2 is delete, 0 is update, and any other or null action
        // yields 0. A null user also yields 0, even for deletes, which find their target by
        // userID.
        var updateType = 0
        if (user == null) {
            return updateType
        }
        if (action != null && action.toInt() == 1) {
            // 用户被添加
            updateType = onNotificationUserAdd(userID, user)
        } else if (action != null && action.toInt() == 2) {
            updateType = onNotificationUserDelete(action, userID)
        } else if (action != null && action.toInt() == 0) {
            // 用户更新时的通知
            updateType = onNotificationUserUpdate(action, userID, user)
        }
        return updateType
    }

    override fun createBusData(): UserUpdate {
        return UserUpdate()
    }

    override fun createNotifyData(): UserUpdateBus {
        return UserUpdateBus()
    }

    private fun onLayoutPollNotifyChange(enable: Boolean) {
        // 本端的轮询窗口上报变更
        DataEngine.dataHelper.setLayoutPollNotifyEnable(enable)
    }

    override fun map(serverData: UserUpdateNotificationData, busData: UserUpdate): Boolean {
        // Entry point for each notification. Resetting the per-call fields first keeps values from
        // the previous notification out of this item. It returns false without filling busData
        // when the diff helper rejects the notification or the user is hidden; otherwise the
        // result comes from checkNeedSend.
        resolvedCombUserUniqueKey = null
        tempOldAgoaraId = -1
        tempOldScreenshareAgoraId = -1
        val action = serverData.action.toInt()
        resultEvent = getAction(action)
        //根据状态码选择判断
        if (!UserUpdateDataMapperHelper.onNotifyUserUpdateDiffHandler(serverData)) {
            LogUtil.w(TAG, "not need handler user update.")
            return false
        }
        val userData = serverData.user
        // Uses the WebSocket payload when present. Without one, the stored source user for userID
        // is copied into a fresh bean.
        val user = (if (userData != null) {
            MeetingUserBean.createFromWS(userData)
        } else {
            null
        }) ?: run {
            MeetingUserBean().copyProperties(DataEngine.dataHelper.getSourceUserByUserId(serverData.userID))
        }
        // 已有的源用户为 AI Bot 时保留该标记
        val sourceUser = DataEngine.dataHelper.getSourceUserByUserId(serverData.userID)
        if (sourceUser != null && sourceUser.isAiBot) {
            user.isAiBot = true
        }
        if (interceptHideUser(user)) {
            // When isLocalCtrDevice holds, a CtrUserUpdateNotify carrying the userId and action is
            // posted. An add with scene projection also posts CastUserNotify.
            if (DataEngine.dataHelper.isLocalCtrDevice(user)) {
                val ctrUserNotify: NotifyBeanBus<String> = CtrUserUpdateNotify()
                ctrUserNotify.data = user.userId
                ctrUserNotify.event = serverData.action.toString()
                EventBusHelper.getDefault().post(ctrUserNotify)
            }
            if (serverData.action.toInt() == 1 && user.scene == "projection") {
                LogUtil.d(
                    TAG, "add Cast User"
                            + " scene : " + user.scene + ","
                            + " userid : " + user.userId + ","
                            + " name : " + user.name + ", "
                )
                EventBusHelper.getDefault().post(CastUserNotify())
            }
            return false
        }
        // Must run before the handler, because the delete handler removes the source user that
        // deleteLocalMultiDevicesList looks up.
        deleteLocalMultiDevicesList(serverData)
        val updateItemType = updateUserFromUserUpdateNotification(serverData.action, serverData.userID, user)
        LogUtil.d(TAG, "map | updateItemType = " + LogHelper.getRefreshType(updateItemType))
        // Runs after the handler, so the source bean it reads already holds the new states. It
        // receives the raw payload user, not the built bean.
        updateLocalMultiDevicesList(serverData.action, serverData.user, updateItemType)
        val userUpdate = busData.copy(user)
        if (userUpdate != null) {
            // Old ids are set only when a handler recorded one above 0, so the -1 reset value
            // leaves the item's fields untouched.
            if (tempOldAgoaraId > 0) {
                userUpdate.oldAgoraUserId = tempOldAgoaraId
            }
            if (tempOldScreenshareAgoraId > 0) {
                userUpdate.oldScreenAgoraUserId = tempOldScreenshareAgoraId
            }
            userUpdate.itemUpdateType = updateItemType
            userUpdate.userType = 0
            userUpdate.resolvedCombUserUniqueKey = resolvedCombUserUniqueKey
        }
        return checkNeedSend(updateItemType, serverData.userID)
    }

    companion object {
        const val TAG = "UserUpdateDataMapper"
        /**
         * Maps action codes to event names: 1 is add.user, 2 is delete.user and anything else is
         * update.user. Handlers use getAction(0) to rewrite an event as an update.
         */
        fun getAction(type: Int): String {
            when (type) {
                1 -> return "add.user"
                2 -> return "delete.user"
            }
            return "update.user"
        }
    }

}
