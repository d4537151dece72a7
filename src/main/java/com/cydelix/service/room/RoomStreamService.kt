/*
 * Narrows the inherited stream and user events to the local user's current room while a breakout
 * discussion runs. The shared state is roomId, the discussion flag and roomUserList, which holds
 * the ids of users in the same room. onRoomDiscussionStatusChanged and onUserCurrentRoomIdChanged
 * rebuild that list and then call refresh() and notifyStreamInit(), so the streamList getter
 * filters again. A host in room 300 sees more: all video streams, boardmix documents and other
 * streams whose source user is in room 300. Outside a discussion, streamList, onStreamAdd and the
 * user add and remove callbacks pass straight through to StreamService.
 */
package com.cydelix.service.room

import com.sellelor.common.utils.LogUtil
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo

class RoomStreamService : StreamService() {

    /**
     * 当前 roomId，300 为主房间
     */
    private var roomId: Long = 300L

    /**
     * 房间讨论是否开始
     */
    private var isRoomDiscussionStart = false

    /**
     * 过滤主房间的音视频流和共享，根据 roomId 过滤
     */
    private fun checkStreamInfo(streamInfo: StreamInfo) =
            if (streamInfo.streamType == QSStreamType.document && streamInfo.docExt == "boardmix" || streamInfo.streamType == QSStreamType.video) {
                true
            } else {
                userService?.findLocalUser(streamInfo.sourceId)?.currentRoomId == roomId
            }

    /**
     * 取得用户列表
     */
    private var roomUserList: MutableList<Long> = mutableListOf()

    /**
     * If getOnLineUsers() yields null, the old list stays; this must run after roomId changes,
     * because it filters by roomId.
     */
    private fun initUserList() {
        LogUtil.i("StreamService", "initUserList()")
        userService?.getOnLineUsers()?.let {
            roomUserList.clear()
            roomUserList = it.filter { user -> user.currentRoomId == roomId }.map { user -> user.userId }.toMutableList()
        }
    }

    /**
     * 讨论进行中，除主房间的主持人外都需要过滤
     */
    private fun needFilter() = isRoomDiscussionStart &&
            !(userService?.self?.isRoleMasterOrJoinHost() == true && roomId == 300L)

    /**
     * 房间讨论开始/结束，执行 refresh()
     */
    fun onRoomDiscussionStatusChanged(isStart: Boolean) {
        // Acts only on a real change; the flag and member list are set before refresh(), so the
        // streamList getter already filters by the new state.
        if (isRoomDiscussionStart != isStart) {
            LogUtil.i("StreamService", "onRoomDiscussionStatusChanged : $isStart, refresh()")
            isRoomDiscussionStart = isStart
            initUserList()
            refresh()
            notifyStreamInit()
        }
    }

    override val streamList: List<StreamInfo>
        get() = if (isRoomDiscussionStart) {
            // Example: a host in room 300 gets streams filtered by checkStreamInfo; the same host
            // moved to room 301 gets only boardmix documents and streams from roomUserList.
            if (userService?.self.let { it != null && it.isRoleMasterOrJoinHost() } && roomId == 300L)
                super.streamList.filter { checkStreamInfo(it) }.toMutableList()
            else
                super.streamList.filter {
                    it.streamType == QSStreamType.document && it.docExt == "boardmix" || roomUserList.contains(it.sourceId)
                }.toMutableList()
        } else {
            super.streamList
        }

    override fun onUserCurrentRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {
        if (user.isMySelf) {
            LogUtil.i("StreamService", "onMyUserCurrentRoomIdChanged, oldRoomId: $oldRoomId, newRoomId: $newRoomId")
            // roomId is set first because initUserList() and every filter read it; own shares are
            // stopped on each move, even when no discussion runs.
            roomId = newRoomId
            // 先停止自己的共享
            desktopService?.stopShareMyDesktop()
            documentService?.stopShareMyDocument()
            if (isRoomDiscussionStart) {
                LogUtil.i("StreamService", "onMyUserCurrentRoomIdChanged, isRoomDiscussionStart, refresh()")
                initUserList()
                // The WPS document share is rebound only when moving from a breakout room back
                // into room 300, before refresh().
                if (newRoomId == 300L && oldRoomId != 300L) {
                    rebindWatchingWpsDocShareIfNeeded(1)
                }
                refresh()
                notifyStreamInit()
            }
        } else if (isRoomDiscussionStart) {
            // When another user enters this room, onUsersAdded records them while filtering
            // applies, and a video stream id known in userVideoMap is re-added and announced.
            if (oldRoomId != roomId && newRoomId == roomId) {
                onUsersAdded(mutableListOf(user))
                if (user.isVideoShare) {
                    userVideoMap[user.userId]?.let {
                        LogUtil.i("StreamService", "user changed to current room, add video stream")
                        onStreamAdd(StreamInfo(QSStreamType.video, it, user.userId))
                        notifyStreamAdd(user, StreamInfo(QSStreamType.video, it, user.userId))
                    }
                }
            } else if (oldRoomId == roomId && newRoomId != roomId) {
                // When a user leaves this room, their video stream is reported removed if
                // findStreamId finds one.
                onUsersRemoved(mutableListOf(user))
                findStreamId(user.userId)?.let { streamId ->
                    notifyStreamRemove(user, StreamInfo(QSStreamType.video, streamId.toLong(), user.userId))
                }
            }
        }
    }

    override fun onStreamAdd(streamInfo: StreamInfo?) {
        streamInfo?.let {
            if (isRoomDiscussionStart) {
                val isRoomHost = userService?.self.let { self -> self != null && self.isRoleMasterOrJoinHost() }
                if (isRoomHost && roomId == 300L) {     // 主房间主持人
                    if (checkStreamInfo(it)) {
                        super.onStreamAdd(streamInfo)
                    }
                } else {
                    // Streams from users outside roomUserList, other than boardmix documents,
                    // never reach super.
                    if (it.streamType == QSStreamType.document && it.docExt == "boardmix" ||
                            roomUserList.contains(streamInfo.sourceId)) {
                        super.onStreamAdd(streamInfo)
                    }
                }
            } else super.onStreamAdd(streamInfo)
        }
    }

    override fun onStreamRemove(streamType: QSStreamType?, streamId: Long, userId: Long, extend: String?) {
        super.onStreamRemove(streamType, streamId, userId, extend)
    }

    override fun onUsersAdded(users: List<GNetUser>) {
        if (needFilter()) {
            // Example: with roomId 301, users in rooms 300 and 301 arrive and only the second is
            // recorded and forwarded.
            val collection = users.filter {
                it.currentRoomId == roomId
            }.toMutableList()
            roomUserList.addAll(collection.map { user -> user.userId })
            super.onUsersAdded(collection)
        } else {
            super.onUsersAdded(users)
        }
    }

    override fun onUsersRemoved(userList: List<GNetUser>) {
        if (needFilter()) {
            // super runs only if at least one id was in roomUserList, and then it gets the whole
            // userList.
            if (roomUserList.removeAll(userList.map { user -> user.userId }))
                super.onUsersRemoved(userList)
        } else {
            super.onUsersRemoved(userList)
        }
    }

    override fun onUserBringFront(user: GNetUser) {
        if (!needFilter() || user.currentRoomId == roomId) {
            super.onUserBringFront(user)
        }
    }

    /**
     * True for users outside roomId while a discussion runs, whatever the local user's role.
     */
    override fun filterVoiceInspire(user: GNetUser) = isRoomDiscussionStart && user.currentRoomId != roomId

    override fun checkShareBoard() = if (isRoomDiscussionStart) {
        // Returns the source id only if the found document stream is boardmix; otherwise it
        // returns 0.
        documentService?.getDocumentStream(11)?.let {
            if (it.docExt == "boardmix") it.sourceId.toLong() else 0L
        } ?: 0L
    } else {
        super.checkShareBoard()
    }

    /**
     * True only while filtering applies and the user is in another room.
     */
    override fun needInterceptMediaChange(user: GNetUser): Boolean = needFilter() && user.currentRoomId != roomId

    companion object {
        private const val STATE_MAIN_ROOM = 0
        private const val STATE_SUB_ROOM = 1
    }
}
