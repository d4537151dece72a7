package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.AbstractPoolContainer.SingleTapListener
import com.cydelix.meeting.pool.DefaultPoolMode
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.data.DataPoolMode
import com.cydelix.meeting.pool.overall.OverallViewPoolMode2
import com.cydelix.meeting.pool.stage.OnStagePoolMode
import com.cydelix.meeting.pool.status.DataPoolStatus
import com.cydelix.meeting.pool.status.PoolStatus
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService.UserExtCallback
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QSStreamType

// This file is one excerpt of a larger class: the part that reacts to host, invite-speak,
// joint-host and main-speaker changes by rebuilding the view pool data and refreshing the pool mode.
// Members used here but declared elsewhere in the class:
//   private val streamManager: StreamManager?
//   fun getUserList(Boolean = ...)
//   private val isShowCloseVideo: Boolean
//   private fun needFilterUsers(): Boolean
//   private fun notifyChangeMediaChange(oldInstance: ViewInstance?, newInstance: ViewInstance, needKeepInspire: Boolean = ...)
//   fun resetPoolModeStatus(Int, Boolean = ...)
//   val userVideoMap: ConcurrentHashMap<Long, Long>
open class StreamService : BaseService(), SingleTapListener,
        UserExtCallback, UserServiceCallBack {
    private var currentViewPage: ViewPage? = null
    private var activePoolStatus: PoolStatus? = null
    private val dataPoolStatus = DataPoolStatus()
    internal var poolMode: IPoolMode? = null
    private lateinit var viewInstanceInitializer: ViewInstanceInitializer
    private var currentFiltering = false
    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
        // In stage mode the per-user diff is skipped: the whole data source is rebuilt from the
        // current stream list. This runs before the same-user check, so even an unchanged speaker
        // triggers a refresh. If the stream list is null, nothing is refreshed.
        if (poolMode is OnStagePoolMode) {
            LogUtil.i("StreamService", "onMainSpeakerChanged, onStagePoolMode, use init list")
            poolMode?.run {
                val streamInfos = streamManager?.streamList
                LogUtil.i("StreamService", "streamList size: ${streamInfos?.size}")
                streamInfos?.let {
                    viewInstanceInitializer.setDataSource(getUserList(), null, it, isShowCloseVideo)
                    refresh(viewInstanceInitializer)
                }
            }
            return
        }
        if (oldUser == null) {
            LogUtil.i("StreamService", "onMainSpeakerChanged, oldUser is null, newUser: $newUser")
        } else {
            LogUtil.i("StreamService", "onMainSpeakerChanged, oldUser: $oldUser, newUser: $newUser")
        }
        // This is a no-op only when both users are present and share a userId. A null on either
        // side always proceeds.
        if (oldUser != null && newUser != null) {
            if (oldUser.userId == newUser.userId) {
                return
            }
        }
        var oldSpeakerInstance: ViewInstance? = null
        if (oldUser != null) {
            val videoId = userVideoMap[oldUser.userId]
            ViewInstancePriority().run {
                inviteSpeaking = oldUser.inviteIndex
                topIndex = oldUser.topIndex
                sequence = viewInstanceInitializer.sequence(oldUser.userId)
                joinHost = oldUser.joinHostIndex
                // The share flag is copied from the initializer's stored user before the tile is
                // built, and is false when that user is not found.
                oldUser.isShare = viewInstanceInitializer.getUser(oldUser.userId)?.isShare ?: false
                // An avatar tile is built only when the user has no mapped video and closed video
                // is shown. Otherwise a video tile is built, with videoId 0 when none is mapped.
                oldSpeakerInstance = if (videoId == null && isShowCloseVideo) {
                    ViewInstance.newAvatarViewInstance(oldUser, this)
                } else {
                    ViewInstance.newVideoInstance(oldUser, videoId
                            ?: 0, this)
                }
            }
            viewInstanceInitializer.onUserPropertyChanged(oldUser)

            // In a max meeting, the self user who stops being main speaker has their own video
            // tile removed from the current page.
            if (ConfigService.isMeetingMax() && oldUser.isMySelf) {
                currentViewPage?.mediaList?.firstOrNull { item ->
                    item.isMySelf && item.isVideo()
                }?.let { self ->
                    poolMode?.removeMedia(self)
                }
            }
        }
        if (newUser != null) {
            val videoId = userVideoMap[newUser.userId]
            val newSpeakerInstance = ViewInstancePriority().run {
                inviteSpeaking = newUser.inviteIndex
                topIndex = newUser.topIndex
                sequence = viewInstanceInitializer.sequence(newUser.userId)
                joinHost = newUser.joinHostIndex
                newUser.isShare = viewInstanceInitializer.getUser(newUser.userId)?.isShare ?: false
                if (videoId == null && isShowCloseVideo) {
                    ViewInstance.newAvatarViewInstance(newUser, this)
                } else {
                    ViewInstance.newVideoInstance(newUser, videoId ?: 0, this)
                }
            }
            viewInstanceInitializer.onUserPropertyChanged(newUser)
            // This is reached only when newUser is non-null. A speaker change to null never calls
            // notifyChangeMediaChange; the old speaker is then updated only through
            // onUserPropertyChanged.
            notifyChangeMediaChange(oldSpeakerInstance, newSpeakerInstance)

            if (needFilterUsers()) {
                TangService.getInstance().setStreamFilterMode(1)
                //自己不是主讲人时，过滤掉自己的视频源
                //切换过滤模式，更新PoolMode数据源
                poolMode?.run {
                    val filterStreams = streamManager?.streamList?.filter {
                        // Only the self user's video stream is dropped, and only while self is not
                        // the main speaker. Audio and other users' streams are kept.
                        !(it.streamType == QSStreamType.video && it.sourceId == ConfigService.getSelf()?.userId && !ConfigService.isSelfMainSpeaker())
                    }
                    filterStreams?.let { streams ->
                        val emptyDataSpace = streams.isNotEmpty() && !ConfigService.isSyncOn() && activePoolStatus is DataPoolStatus && (activePoolStatus as DataPoolStatus).isForceActive()
                        if (emptyDataSpace) {
                            dataPoolStatus.inActive()
                            resetPoolModeStatus(5)
                        } else {
                            viewInstanceInitializer.setDataSource(getUserList(), null, streams, isShowCloseVideo)
                            refresh(viewInstanceInitializer)
                        }
                    }
                }
            }
        }
    }

    override fun onInviteSpeakChanged(user: GNetUser) {
        LogUtil.i("StreamService", "onInviteSpeakChanged,user: $user")
        //超大会议时不显示举手用户
        if (ConfigService.isMeetingMax()) {
            LogUtil.i("StreamService", "max meeting, don't show invite speaking user")
            return
        }
        when {
            // Branch order matters: a video-sharing user gets a video tile in every pool mode. The
            // overall and stage modes only see avatar handling when the user is not sharing video.
            user.isVideoShare() -> {
                val videoId = userVideoMap[user.userId]
                val priority = ViewInstancePriority().apply {
                    inviteSpeaking = user.inviteIndex
                    topIndex = user.topIndex
                    sequence = viewInstanceInitializer.sequence(user.userId)
                }
                val videoInstance = ViewInstance.newVideoInstance(user, videoId
                        ?: 0, priority)
                notifyChangeMediaChange(null, videoInstance, true)
            }
            isShowCloseVideo && poolMode is DefaultPoolMode -> {
                val avatarInstance = ViewInstancePriority().run {
                    inviteSpeaking = user.inviteIndex
                    topIndex = user.topIndex
                    sequence = viewInstanceInitializer.sequence(user.userId)
                    ViewInstance.newAvatarViewInstance(user, this)
                }
                notifyChangeMediaChange(null, avatarInstance, true)
            }
            poolMode is OverallViewPoolMode2 -> {
                //全局模式宫格模式下不展示举手用户头像
            }
            poolMode is OnStagePoolMode -> {
                //焦点模式下不显示举手用户头像
            }
            else -> {
                val avatarInstance = ViewInstancePriority().run {
                    topIndex = user.topIndex
                    sequence = viewInstanceInitializer.sequence(user.userId)
                    ViewInstance.newAvatarViewInstance(user, this)
                }
                // A tile is added only when placeholders are enabled for raised hands. It is
                // removed whenever the user is no longer invite-speaking.
                if (user.isInviteSpeaking()) {
                    if (ConfigService.isHandUpUserShowPlaceHolder()) {
                        poolMode?.addMedia(avatarInstance)
                    }
                } else {
                    poolMode?.removeMedia(avatarInstance)
                }
            }
        }
    }

    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        LogUtil.i("StreamService", "onJointHostChanged, isJointHost: $isJointHost, user: $user")
        ViewInstancePriority().run {
            topIndex = user.topIndex
            joinHost = user.joinHostIndex
            sequence = viewInstanceInitializer.sequence(user.userId)
            // A non-video user gets a voice tile only in DataPoolMode; other modes get no per-tile
            // update here.
            if (user.isVideoShare()) {
                val videoId = userVideoMap[user.userId]
                val instance = ViewInstance.newVideoInstance(user, videoId
                        ?: 0, this)
                notifyChangeMediaChange(null, instance)
            } else if (poolMode is DataPoolMode) {
                notifyChangeMediaChange(null, ViewInstance.newVoiceViewInstance(user).apply {
                    priority = this@run
                })
            }
        }

        // currentFiltering records whether this rebuild applied filtering, so that onHostChanged
        // can tell when filtering must be undone.
        if (needFilterUsers() || poolMode is DefaultPoolMode) {
            currentFiltering = needFilterUsers()
            poolMode?.run {
                val streams = streamManager?.streamList
                streams?.let {
                    viewInstanceInitializer.setDataSource(getUserList(), null, it, isShowCloseVideo)
                    // The user's property change is applied after the data source is replaced, so
                    // it acts on the rebuilt data.
                    viewInstanceInitializer.onUserPropertyChanged(user)
                    refresh(viewInstanceInitializer)
                }
            }
        }
    }

    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        if (oldUser == null) {
            LogUtil.i("StreamService", "onHostChanged, oldUser is null, newUser: $newUser")
        } else {
            LogUtil.i("StreamService", "onHostChanged, oldUser: $oldUser, newUser: $newUser")
        }
        val hasHost = needFilterUsers()
        // The pool is rebuilt while filtering applies, and once more when it was on before, so
        // that filtered streams come back.
        if (hasHost || currentFiltering) {
            currentFiltering = hasHost
            poolMode?.run {
                streamManager?.streamList?.let { streamList ->
                    viewInstanceInitializer.setDataSource(getUserList(), null, streamList, isShowCloseVideo)
                    viewInstanceInitializer.run {
                        onUserPropertyChanged(oldUser)
                        onUserPropertyChanged(newUser)
                    }
                    refresh(viewInstanceInitializer)
                }
            }
        } else {
            // Without filtering, a host change is handled like a main-speaker change, with
            // operatorId 0.
            onMainSpeakerChanged(oldUser, newUser, 0)
        }
    }

    override fun onRoleLost(lostRoles: List<Long>) {
        // The qualified super selects which supertype's implementation runs.
        super<UserServiceCallBack>.onRoleLost(lostRoles)
    }

    override fun onMemberCountChanged(count: Int, delta: Int) {
        super<UserServiceCallBack>.onMemberCountChanged(count, delta)
    }

    override fun onNewMessageReceived(user: GNetUser) {
        super<UserExtCallback>.onNewMessageReceived(user)
    }

    fun onScreenOrientationChanged(isLandscape: Boolean) {
        //通知poolMode屏幕方向改变
        poolMode?.onScreenOrientationChanged(isLandscape)
    }
}
