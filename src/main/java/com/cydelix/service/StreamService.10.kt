package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo

open class StreamService : BaseService(), AbstractPoolContainer.SingleTapListener,
        IUserExtService.UserExtCallback, UserServiceCallBack {
    private var poolMode: IPoolMode? = null
    /**
     * Must be assigned before a role change reaches setDataSource, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewInstanceInitializer: ViewInstanceInitializer

    private var currentFiltering = false

    fun updateWhiteboardStream() {
        // A whiteboard stream is added only while a whiteboard exists and its streamId is
        // positive.
        if(whiteboardService?.hasWhiteboard() == true) whiteboardService?.whiteboardStream?.let{ stream ->
            if(stream.streamId > 0) onStreamAdd(streamManager?.getStreamInfo(QSStreamType.whiteboard, stream.streamId))
        }
    }

    // Refreshes the pool when the local user switches between the normal and joint host roles
    override fun onUserCustomStrChanged(user: GNetUser, oldCustomStr: GNetUser.CustomStr?) {
        BizService.run {
            if(this.isEnabled && user.isMySelf()) {
                // A missing customStr or templateRole is looked up as role id 0.
                val oldRole = this.getRoleTypeByRoleId(oldCustomStr?.templateRole?: 0L)
                val newRole = this.getRoleTypeByRoleId(user.customStr?.templateRole?: 0L)
                if((oldRole == ConfRoleType.NORMAL && newRole == ConfRoleType.JOINT_HOST)
                        || (oldRole == ConfRoleType.JOINT_HOST && newRole == ConfRoleType.NORMAL)) {
                    LogUtil.i("StreamService", "my customStr changed, currentFiltering: $currentFiltering")
                    // Refreshes only when the filtering state actually flips, so a role change
                    // that leaves needFilterUsers() unchanged rebuilds nothing.
                    if(currentFiltering != needFilterUsers()) {
                        currentFiltering = needFilterUsers()
                        LogUtil.i("StreamService", "my customStr changed, refresh pool")
                        poolMode?.run {
                            // With no pool mode or stream list, the pool is not refreshed.
                            streamManager?.streamList?.let { list ->
                                viewInstanceInitializer.setDataSource(getUserList(), null, list, isShowCloseVideo)
                                viewInstanceInitializer.onUserPropertyChanged(user)
                                refresh(viewInstanceInitializer)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object

    fun interface StreamServiceFileCallback {
        fun shareScreenCb()
    }
    interface StreamServiceCallback {
        /**
         * Empty default bodies let implementers override only the events they need.
         */
        fun onStreamInit(){}
        fun onStreamRemove(user: GNetUser, streamInfo: StreamInfo){}
        fun onStreamAdd(user: GNetUser, streamInfo: StreamInfo){}
    }
}
