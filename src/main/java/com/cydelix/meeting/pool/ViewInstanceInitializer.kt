/*
 * Turns the current meeting users and stream list into the ordered list of view instances a page
 * shows. setDataSource, or the onUser callbacks and setStreamInfoList, fills the user list, the
 * id-keyed user map, the join-index map and the streams. initPage then walks the users for avatar
 * placeholders and the streams for video, desktop, whiteboard and document views, applies VIP
 * weights and sorts everything with ViewInstanceComparator. setVips must run before initPage for
 * weights to apply. setDataSource, initPage, getUserList and onUserRemoved are synchronized on the
 * instance; the other mutators rely on ConcurrentHashMap or on callers.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.WhiteboardManager
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoAnnotationService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class ViewInstanceInitializer {

    var initListener: ViewInitListener? = null

    private var currentIndex: Long = 0

    private var streamInfoList: List<StreamInfo>? = null

    private var viewInstances: List<ViewInstance>? = null

    /**
     * Maps userId to the user's index for sequence(); entries are removed only by onUserRemoved,
     * and setDataSource overwrites but does not clear them.
     */
    private val userIndexMap = ConcurrentHashMap<Long, Long>()

    /**
     * Id-keyed lookup filled from tangUserList when given, else from userList; initPage skips any
     * userList entry that has no match here.
     */
    private var userMap = ConcurrentHashMap<Long, GNetUser>()

    /**
     * Ordered users from the last setDataSource; onUserAdded does not append here, so a newly
     * added user gets no view until the next setDataSource includes it.
     */
    internal val userList = mutableListOf<GNetUser>()

    /**
     * Ordered VIP umsUserIds; a user's position plus one becomes the view's weight.
     */
    private val vips = mutableListOf<Long>()

    var showVideoCloseAttendee = false

    /**
     * Returns a fresh list of the map's values, so callers can change it without touching the map;
     * order follows map iteration.
     */
    val currentUserList: List<GNetUser>
        get() {
            val result = mutableListOf<GNetUser>()
            result.addAll(userMap.values.toList())
            return result
        }

    val streams: List<StreamInfo>?
        get() {
            var infos = streamInfoList
            // Without native WPS document rendering, WPS documents are filtered out
            if (!ConfigService.canSupportRenderWpsDoc(1)) {
                // The WPS check uses argument 8 here but 3 in initPage's document branch.
                infos = streamInfoList?.filter { !ConfigService.isWpsDocType(it?.docExt, 8) }
            }
            return infos
        }

    fun getUser(userId: Long): GNetUser? {
        return userMap[userId]
    }

    @Synchronized
    fun getUserList(): List<GNetUser> {
        val result = mutableListOf<GNetUser>()
        result.addAll(userList)
        return result
    }

    /**
     * Returns up to count users whose id is positive and not in userIds; order follows
     * ConcurrentHashMap iteration. Example: map ids {3, 5, 7, -1}, userIds [5], count 2 gives
     * users 3 and 7 in map order.
     */
    fun getFilledUsers(userIds: LongArray, count: Int): List<GNetUser> {
        val result = mutableListOf<GNetUser>()
        for ((key, value) in userMap) {
            if (result.size < count && key > 0 && !userIds.contains(key)) {
                result.add(value)
            }
        }
        return result
    }

    @Synchronized
    fun initPage(isHandUpUserShowPlaceHolder: Boolean = true): MutableList<ViewInstance> {
        var result = mutableListOf<ViewInstance>()
        val handUpResult = mutableListOf<ViewInstance>()
        val noHandUpResult = mutableListOf<ViewInstance>()
        // Starts at 99999 and grows by one for each content view, so content views never use up
        // the cap meant for video and avatar views.
        var maxPageSize = 99999

        // If no VideoAnnotationService is registered yet, one is created by reflection and stored
        // so the lookup and cast below find it.
        if (ServiceManager.serviceMap[VideoAnnotationService::class.java] == null) {
            ServiceManager.apply {
                if (VideoAnnotationService::class.java == UserService::class.java || VideoAnnotationService::class.java == RoomUserService::class.java) {
                    LogUtil.i("ServiceManager", "user clz: $userServiceClz")
                    val service = userServiceClz.newInstance() as UserService
                    serviceMap[UserService::class.java] = service
                    serviceMap[RoomUserService::class.java] = service
                } else if (VideoAnnotationService::class.java == StreamService::class.java || VideoAnnotationService::class.java == RoomStreamService::class.java) {
                    LogUtil.i("ServiceManager", "stream clz: $streamServiceClz")
                    val service = streamServiceClz.newInstance() as StreamService
                    serviceMap[StreamService::class.java] = service
                    serviceMap[RoomStreamService::class.java] = service
                } else {
                    serviceMap[VideoAnnotationService::class.java] = VideoAnnotationService::class.java.newInstance()
                }
            }
        }
        val annotationService = ServiceManager.serviceMap[VideoAnnotationService::class.java] as VideoAnnotationService
        val videoComment = annotationService.videoComment

        // -1 means no video annotation; the AR branch below needs an id above zero.
        val videoCommentId = if (videoComment != null) {
            videoComment.AssociateID()
        } else {
            -1L
        }
        LogUtil.i("StreamService", "init page, videoCommentId: $videoCommentId")
        for (user in userList) {

            val gNetUser = userMap[user.userId]
            if (gNetUser != null) {
                // With showVideoCloseAttendee, every user without a shared video gets an avatar in
                // noHandUpResult; otherwise only invited speakers without video get one, in
                // handUpResult, when placeholders are enabled.
                if (showVideoCloseAttendee) {
                    if (!gNetUser.isVideoShare) {
                        val avatar = ViewInstance.newAvatarViewInstance(
                                gNetUser,
                                ViewInstancePriority().apply {
                                    sequence = this@ViewInstanceInitializer.sequence(gNetUser.userId)
                                    topIndex = gNetUser.topIndex
                                    inviteSpeaking = gNetUser.inviteIndex
                                    joinHost = gNetUser.joinHostIndex
                                })
                        noHandUpResult.add(avatar)
                    }
                } else if (isHandUpUserShowPlaceHolder && gNetUser.isInviteSpeaking() && !gNetUser.isVideoShare) {
                    handUpResult.add(ViewInstance.newAvatarViewInstance(gNetUser, ViewInstancePriority().apply {
                        sequence = this@ViewInstanceInitializer.sequence(gNetUser.userId)
                        topIndex = gNetUser.topIndex
                        inviteSpeaking = gNetUser.inviteIndex
                        joinHost = gNetUser.joinHostIndex
                    }))
                }
            }
        }
        // Local copy so the loop works on one list even if setStreamInfoList, which is not
        // synchronized, replaces the field meanwhile.
        val streamInfoList = streamInfoList
        if (streamInfoList != null) {
            val size = streamInfoList.size
            for (i in 0 until size) {
                val streamInfo = streamInfoList[i]
                if (streamInfo != null) {
                    // Only the first 25 streams are logged.
                    if (i < 25) {
                        val type = streamInfo.streamType
                        val deviceId = streamInfo.deviceId
                        val source = streamInfo.sourceId
                        val streamId = streamInfo.streamId
                        LogUtil.i(TAG, "type: $type, deviceId: $deviceId, source: $source, streamId: $streamId")
                    }

                    val user = userMap[streamInfo.sourceId]
                    if (user != null) {
                        when (streamInfo.streamType) {
                            // RTMP desktop views are kept only for the local user, plain desktop
                            // views only for other users.
                            QSStreamType.desktop_rtmp -> {
                                if (user.isMySelf) {
                                    // Content views go to the front of handUpResult; since
                                    // Collections.sort is stable, this insertion order still
                                    // breaks ties between items the comparator ranks equal.
                                    handUpResult.add(0, ViewInstance.newRtmpInstance(user, streamInfo.streamId.toLong()).also { updateVipIndex(it) })
                                    maxPageSize++
                                }
                            }
                            QSStreamType.desktop -> {
                                if (!user.isMySelf) {
                                    handUpResult.add(0, ViewInstance.newDesktopViewInstance(user, streamInfo.streamId.toLong()).also { updateVipIndex(it) })
                                    maxPageSize++
                                }
                            }
                            QSStreamType.video -> {
                                // A video stream needs its owner both in userMap and in userList.
                                if (userList.contains(user)) {
                                    if (streamInfo.deviceId != "INCOMING_DATA" || !user.isMySelf) {
                                        val priority = ViewInstancePriority().apply {
                                            sequence = this@ViewInstanceInitializer.sequence(user.userId)
                                            topIndex = user.topIndex
                                            inviteSpeaking = user.inviteIndex
                                            joinHost = user.joinHostIndex
                                        }
                                        // The stream that carries the current video annotation
                                        // becomes an AR view for remote users; this instance gets
                                        // no VIP weight.
                                        if (videoCommentId > 0 && streamInfo.streamId != null && videoCommentId == streamInfo.streamId.toLong() && !user.isMySelf) {
                                            ViewInstance.newARVideoInstance(user, videoCommentId).apply {
                                                this.priority = priority
                                            }.also {
                                                handUpResult.add(it)
                                            }
                                        } else {
                                            val instance = ViewInstance.newVideoInstance(user, streamInfo.streamId.toLong(), priority)
                                                    .apply {
                                                        deviceId = streamInfo.deviceId
                                                    }
                                            // Master, main speaker and self videos join the front
                                            // group; other videos go straight into result behind
                                            // it.
                                            if (user.isRoleMaster || user.isRoleMainSpeaker) {
                                                handUpResult.add(0, instance)
                                            } else {
                                                if (user.isMySelf) {
                                                    handUpResult.add(0, instance)
                                                } else {
                                                    result.add(instance)
                                                }
                                            }
                                            updateVipIndex(instance)
                                        }
                                    } else {
                                        //我的注释流，不显示
                                        LogUtil.i("StreamService", "my video annotation view, don't add")
                                    }
                                }
                            }
                            QSStreamType.whiteboard -> {
                                val whiteboardInstance = newWhiteBoardViewInstance(user, streamInfo.streamId.toLong())
                                if (whiteboardInstance != null) {
                                    handUpResult.add(0, whiteboardInstance)
                                    maxPageSize++
                                }
                                // updateVipIndex accepts null, so a whiteboard refused by
                                // newWhiteBoardViewInstance needs no extra check.
                                updateVipIndex(whiteboardInstance)
                            }
                            QSStreamType.document -> {
                                if (!ConfigService.isWpsDocType(streamInfo.docExt, 3)) {
                                    val documentInstance = ViewInstance.newDocumentViewInstance(user, streamInfo.streamId.toLong(), 1)
                                    if (documentInstance != null) {
                                        handUpResult.add(0, documentInstance)
                                        maxPageSize++
                                    }
                                    updateVipIndex(documentInstance)
                                }
                            }
                            else -> {
                            }
                        }
                    } else {
                        // A stream whose source is not a known user is still shown when it is a
                        // whiteboard, created with no user.
                        if (streamInfo.streamType == QSStreamType.whiteboard) {
                            val wbInstance = newWhiteBoardViewInstance(null, streamInfo.streamId.toLong())
                            if (wbInstance != null) {
                                handUpResult.add(0, wbInstance)
                                maxPageSize++
                            }
                            updateVipIndex(wbInstance)
                        }
                    }
                }
            }
            // Reads the field rather than the local copy. An empty stream list drops the hand-up
            // placeholders, but noHandUpResult is not cleared, so with showVideoCloseAttendee
            // those avatars still appear.
            if (null != this@ViewInstanceInitializer.streamInfoList && this@ViewInstanceInitializer.streamInfoList!!.isEmpty()) {
                LogUtil.i(TAG, "there is no stream info, clear all")
                result.clear()
                handUpResult.clear()
            }
        }

        // Before sorting the order is front group, then other videos, then the closed-video
        // avatars.
        result.addAll(0, handUpResult)
        if (showVideoCloseAttendee) {
            result.addAll(noHandUpResult)
        }
        Collections.sort(result, ViewInstanceComparator())
        if (result.size > maxPageSize) {
            // subList returns a view backed by the sorted list, not a copy.
            result = result.subList(0, maxPageSize)
        }
        viewInstances = result

        return result
    }

    fun onUserAdded(user: GNetUser?) {
        if (user != null) {
            // Adds to the map and index only; see userList.
            userIndexMap[user.userId] = user.index
            userMap[user.userId] = user
        }
    }

    fun onUserPropertyChanged(user: GNetUser?) {
        // Only replaces users already known; changes for unknown ids are ignored.
        if (user != null && userMap.containsKey(user.userId)) {
            userMap[user.userId] = user
        }
    }

    @Synchronized
    fun onUserRemoved(user: GNetUser?) {
        if (user != null) {
            // Clears the user from all three collections, unlike setDataSource, which leaves old
            // indexes in place.
            userIndexMap.remove(user.userId)
            userMap.remove(user.userId)
            userList.removeAll {
                it.userId == user.userId
            }
        }
    }

    fun release() {
    }

    /**
     * Unknown users get Int.MAX_VALUE, the largest possible sequence; a known Long index is
     * narrowed with toInt.
     */
    fun sequence(userId: Long): Int {
        val index = userIndexMap[userId]
        return if (index != null) {
            index.toInt()
        } else {
            return Int.MAX_VALUE
        }
    }

    @Synchronized
    fun setDataSource(userList: List<GNetUser>?, tangUserList: List<GNetUser>?, streamInfoList: List<StreamInfo>, showVideoCloseAttendee: Boolean) {
        // The map is always cleared, but userList is replaced only when userList is non-null; with
        // null the old list stays while the map is empty, so initPage then finds no users.
        userMap.clear()
        if (userList != null) {
            this.userList.clear()
            this.userList.addAll(userList)

            // tangUserList, when given, supplies the map and indexes while userList alone sets the
            // display order.
            val list = tangUserList ?: userList
            for (user in list) {
                userMap[user.userId] = user
                userIndexMap[user.userId] = user.index
            }
        }
        this.streamInfoList = streamInfoList
        this.showVideoCloseAttendee = showVideoCloseAttendee
    }

    fun setStreamInfoList(streamInfoList: List<StreamInfo>) {
        this.streamInfoList = streamInfoList
    }

    /**
     * Replaces the VIP order; it applies only to views built or updated afterwards.
     */
    fun setVips(newList: List<Long>) {
        vips.clear()
        vips.addAll(newList)
    }

    /**
     * Example: vips [42, 17] and a view whose user has umsUserId 17 gives weights 2, then the
     * score is recomputed; non-VIP views keep their current weight.
     */
    fun updateVipIndex(instance: ViewInstance?) {
        if (instance != null) {
            instance.user?.let {
                if (vips.contains(it.umsUserId)) {
                    instance.priority.weights = vips.indexOf(it.umsUserId) + 1
                    instance.updateScore()
                }
            }
        }
    }

    fun updateVipIndex(instances: List<ViewInstance>) {
        // Skips the loop when there are no VIPs, so existing weights are left unchanged.
        if (instances.isNotEmpty() && vips.isNotEmpty()) {
            for (instance in instances) {
                updateVipIndex(instance)
            }
        }
    }

    interface ViewInitListener {
        /**
         * Default no-op, so implementers override only if needed.
         */
        fun onInitComplete() {}
    }

    companion object {
        const val TAG = "ViewInstanceInitializer"


        /**
         * Builds a new GNetUser on each access from the SDK's self user; with no SDK user it
         * returns an unfilled object.
         */
        val self: GNetUser
            get() {
                val self = GNetUser()
                val user: IUser? = TangService.getInstance().self
                if (user != null) {
                    self.userName = user.Name()
                    self.userId = user.ID()
                    self.roles = user.Roles()
                    self.isMySelf = true
                    val defaultImagePath = ""

                    val vcardLine = CommonUtil.getPropertyValue("vcardLine", user, defaultImagePath) as String?

                    if (!vcardLine.isNullOrEmpty()) {
                        // The image path is the eighth "^"-separated field; with fewer than eight
                        // fields it falls back to the empty default, and with an empty vcardLine
                        // imagePath is left unset.
                        val parts = vcardLine.split("^")
                        self.imagePath = if (parts.size > 7) parts[7] else defaultImagePath
                    }
                }

                return self
            }

        // A whiteboard view is only created when the whiteboard comment is not associated with another stream
        fun newWhiteBoardViewInstance(user: GNetUser?, streamId: Long): ViewInstance? {
            val whiteboardManager: WhiteboardManager? = TangService.getInstance().whiteboardManager
            var instance: ViewInstance? = null
            val comment: IComment? = whiteboardManager?.comment
            // A missing manager or comment gives -1, which also yields null, so every caller must
            // handle a null view.
            val associateId = comment?.AssociateID() ?: -1L
            if (associateId == 0L) {
                instance = ViewInstance.newWhiteBoardViewInstance(user, streamId)
            } else {
                LogUtil.d("newWhiteBoardViewInstance", "wWhiteBoardViewInstance null $associateId")
            }
            return instance
        }
    }
}
