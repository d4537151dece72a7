/*
 * Exposes meeting join, floating window and screen projection controls to the UI by forwarding
 * each call to one ProjectionService looked up in ServiceManager's shared service map. The service
 * is resolved lazily on the first call to any method; the map entry is created then if absent and
 * reused afterwards. Join results are relayed to the caller's callback, and a success also sets
 * TangInterface.isConferenceCreated. The projection methods follow the prepare, permission result,
 * start, stop and release steps and add no checks of their own.
 */
package com.cydelix.projection

import android.content.Context
import android.content.Intent
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ProjectionService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.base.IJoinService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack

class ProjectionControlViewModel : BaseViewModel(), MeetingServiceCallBack, UserServiceCallBack {

    /**
     * Resolved on first access and then cached by lazy, so every later call reuses the same
     * instance even if the map entry changes afterwards.
     */
    private val projectionService by lazy {
        val manager = ServiceManager
        // Create and register the service on first use
        if (manager.serviceMap[ProjectionService::class.java] == null) {
            // The class checks send UserService and RoomUserService, and StreamService and
            // RoomStreamService, to their own factories; any other class goes through
            // ServiceFactory.create with the shared serviceMap.
            if (ProjectionService::class.java != UserService::class.java
                && ProjectionService::class.java != RoomUserService::class.java) {
                if (ProjectionService::class.java != StreamService::class.java
                    && ProjectionService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.create(ProjectionService::class.java, "newInstance(...)", manager.serviceMap, ProjectionService::class.java)
                } else {
                    val clzName = manager.streamServiceClz.toString()
                    val clz = StreamService::class.java
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clzName", manager) as StreamService
                    // The same instance is also stored under RoomStreamService in the map the
                    // registry returns, so both keys share one service.
                    StreamServiceRegistry.register(manager, service, clz, service)[RoomStreamService::class.java] = service
                }
            } else {
                val clzName = manager.userServiceClz.toString()
                val clz = UserService::class.java
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clzName", manager) as UserService
                // The same instance is also stored under RoomUserService, so both keys share one
                // service.
                UserServiceRegistry.register(manager, service, clz, service)[RoomUserService::class.java] = service
            }
        }
        // The entry must exist here; the cast to the non-null ProjectionService type throws if it
        // is missing or of another type.
        manager.serviceMap[ProjectionService::class.java] as ProjectionService
    }

    fun joinMeeting(joinKey: String?,
                    joinServiceCallback: IJoinService.JoinServiceCallback) {
        // The caller's callback is wrapped rather than passed through so that a success can update
        // global state before the caller is told.
        projectionService.joinMeeting(joinKey, object : IJoinService.JoinServiceCallback {
            override fun onJoinMeetingFailed(meetingID: Long, errCode: Long, errMsg: String?) {
                joinServiceCallback.onJoinMeetingFailed(meetingID, errCode, errMsg)
            }

            override fun onJoinMeetingSucceed(meetingId: Long) {
                // Set before forwarding, so the caller's success handler already sees the flag as
                // true; a failure leaves it unchanged.
                TangInterface.isConferenceCreated = true
                joinServiceCallback.onJoinMeetingSucceed(meetingId)
            }
        })
    }

    fun showFloat() {
        projectionService.showFloat()
    }

    fun hideFloat() {
        projectionService.hideFloat()
    }

    fun stopMeeting() {
        projectionService.stopMeeting()
    }

    /**
     * 准备投屏
     */
    fun prepareProjection(context: Context) {
        projectionService.prepareProjection(context)
    }

    /**
     * 处理申请投屏后的结果
     */
    fun onPrepareProjectionActivityResult(mContext: Context, requestCode: Int, resultCode: Int, mData: Intent?): Boolean {
        // mData is nullable and is passed on as is; the returned Boolean comes unchanged from the
        // service.
        return projectionService.onPrepareProjectionActivityResult(mContext, requestCode, resultCode, mData)
    }

    /**
     * 开始投屏
     */
    fun startProjection() = projectionService.startProjection()

    /**
     * 停止投屏
     */
    fun stopProjection() = projectionService.stopProjection()

    /**
     * 释放投屏资源
     */
    fun releaseProjection() {
        projectionService.releaseProjection()
    }

    /**
     * 显示悬浮窗
     */
    fun startFloat(stopText: String, stopCallback: (() -> Unit)?) {
        // stopCallback is optional and is handed to the service with stopText; this class neither
        // calls nor stores it.
        projectionService.startFloat(stopText, stopCallback)
    }

    /**
     * 停止悬浮窗
     */
    fun stopFloat() {
        projectionService.stopFloat()
    }
}
