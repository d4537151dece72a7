/*
 * Narrows the inherited user lookups to the user's own room while a room discussion is running, by
 * comparing each user's currentRoomId with the stored roomId. Outside a discussion, results pass
 * through unchanged. In the list methods they also pass through unchanged when self is in room 300
 * (which the code treats as the main room) with the master or join-host role. roomId changes only
 * through notifyUserRoomIdChanged and onRoomUserChanged, and only for self.
 * onRoomDiscussionStatusChanged switches filtering on or off and refreshes the list.
 */
package com.cydelix.service.user

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.edu.RoomState
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserListResult

class RoomUserService : UserService() {
    companion object {
        const val TAG = "RoomUserService"
    }

    private var isRoomDiscussionStart = false //隔组讨论是否开始

    //自己当前所在的房间ID
    private var roomId = 300L
   
    /**
     * During a discussion, a user in another room comes back as an empty GNetUser instead of the
     * real one; for example, with roomId 301, a user in 302 is hidden.
     */
    override fun findUser(uUserID: Long): GNetUser {
        return if (isRoomDiscussionStart) {
            super.findUser(uUserID).run {
                if (currentRoomId == roomId) {
                    this
                } else {
                    // 用户不在自己房间中，则不返回该用户
                    GNetUser()
                }
            }
        } else {
            super.findUser(uUserID)
        }
    }

    //过滤不同房间用户
    override suspend fun getAllUsers(): UserListResult {
        // A master or join-host in room 300 sees users from every room.
        if (!isRoomDiscussionStart || (roomId == 300L && self.isRoleMasterOrJoinHost)) {
            return super.getAllUsers()
        }
        val result = super.getAllUsers()
        val userList = result.userList.filter {
            it.currentRoomId == roomId
        }.toList()
        // The filtered list overwrites userList on the object that super returned.
        result.userList = userList
        return result
    }

    //在线用户过滤不同房间用户
    override fun getOnLineUsers(needFilter: Boolean): List<GNetUser> {
        // needFilter false skips room filtering whatever the discussion state.
        if (!needFilter) {
            return super.getOnLineUsers(false)
        }
        // && binds tighter than ||, so this is the same condition as in getAllUsers.
        return if (!isRoomDiscussionStart || roomId == 300L && self.isRoleMasterOrJoinHost) {
            super.getOnLineUsers(false)
        } else {
            super.getOnLineUsers(false).filter {
                it.currentRoomId == roomId
            }.toList()
        }
    }

    override fun getSpecificUsers(users: List<Any>): List<Any> {
        return if (!isRoomDiscussionStart || roomId == 300L && self.isRoleMasterOrJoinHost) {
            super.getSpecificUsers(users)
        } else {
            val specificUsers = super.getSpecificUsers(users)
            specificUsers.filter {
                // Only GNetUser entries are filtered; entries of any other type are kept.
                when (it) {
                    is GNetUser -> {
                        it.currentRoomId == roomId
                    }
                    else -> true
                }
            }.toMutableList()
        }
    }
    
    override fun notifyUserRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {
        // Only self's moves update roomId and the main-room state, but super is notified for every
        // user.
        if (user.isMySelf) {
            // 通知缓存，自己是否在主房间
            ConfigService.setMainTeam(newRoomId == 300L)
            roomId = newRoomId
            RoomState.update {
                this?.copy(isCurrentMainRoom = newRoomId == 300L)
            }
        }
        super.notifyUserRoomIdChanged(user, oldRoomId, newRoomId)
    }

    //房间状态改变
    fun onRoomDiscussionStatusChanged(isStart: Boolean) {
        // A repeated status is ignored, so no redundant refresh happens.
        if (isRoomDiscussionStart == isStart) {
            return
        }
        LogUtil.i(TAG, "onRoomDiscussionStatusChanged : $isStart")
        isRoomDiscussionStart = isStart
        refreshUserList()
    }

    //房间用户状态改变
    fun onRoomUserChanged(userId: Long, presetRoomId: Long, currentRoomId: Long) {
        // The lookup goes through the filtered findUser, so during a discussion self matches only
        // while its currentRoomId equals the stored roomId.
        val user = findUser(userId)
        if (user.isMySelf) {
            roomId = currentRoomId
        }
    }
}
