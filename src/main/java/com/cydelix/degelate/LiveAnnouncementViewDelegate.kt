/*
 * Wires the live announcement service to the meeting UI for as long as the delegate is bound.
 * onBind registers one callback with the service and then asks it to initialize announcements, and
 * onUnbind removes that callback. The service instance comes from the shared ServiceManager map,
 * which creates and registers it there on first access. Barrage updates feed the optional barrage
 * layout and popup updates open a dialog, both only while notices are enabled.
 */
package com.cydelix.degelate

import com.cydelix.barrage.view.IBarrageLayout
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.chat.ui.MeetingNoticeActivity
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.announcement.LiveAnnouncementCallback
import com.cydelix.meeting.announcement.LiveAnnouncementDialog
import com.cydelix.meeting.announcement.LiveAnnouncementService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * barrageLayout may be null, and every use of it is a safe call, so without a layout only the
 * popup path still acts.
 */
class LiveAnnouncementViewDelegate(barrageLayout: IBarrageLayout?) :
    BaseViewDelegate() {

    /**
     * Resolved once per delegate by lazy, so the map lookup and any registration run at first
     * access, in onBind, and later reads reuse the same instance.
     */
    private val liveAnnouncementService: LiveAnnouncementService by lazy {
        val manager = ServiceManager
        val serviceClass: Class<*> = LiveAnnouncementService::class.java
        // Create and register the service on first access; user and stream services share their room variants
        if (manager.serviceMap[LiveAnnouncementService::class.java] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        LiveAnnouncementService::class.java, "newInstance(...)", manager.serviceMap,
                        LiveAnnouncementService::class.java
                    )
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: $streamClz", manager
                    ) as StreamService
                    // The same instance is stored under both the StreamService and
                    // RoomStreamService keys, so a lookup by either key finds it.
                    StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create(
                    "ServiceManager", "user clz: $userClz", manager
                ) as UserService
                UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // Read back from the map after any registration, so the result is whatever instance the
        // map holds for this key.
        manager.serviceMap[LiveAnnouncementService::class.java] as LiveAnnouncementService
    }

    private val announcementCallback: LiveAnnouncementCallback =
        object : LiveAnnouncementCallback {
            override fun onBarrageAnnouncementChanged(data: String) {
                // Compared with == true, so null and false alike leave the barrage untouched.
                if (liveAnnouncementService.isNoticeEnable == true) {
                    barrageLayout?.setAnnouncementData(data)
                    // The bound activity is looked up when the click happens, and if none is bound
                    // then, the click does nothing.
                    barrageLayout?.setAnnouncementOnClick {
                        getBoundActivity()?.let {
                            MeetingNoticeActivity.openPage(it)
                        }
                    }
                }
            }

            override fun onPopupAnnouncementChanged(data: String) {
                if (liveAnnouncementService.isNoticeEnable == true) {
                    getBoundActivity()?.let {
                        LiveAnnouncementDialog.show(it.supportFragmentManager)
                    }
                }
            }
        }

    override fun onBind() {
        // Added before initAnnouncement so that change notifications caused by initialization
        // reach this delegate.
        liveAnnouncementService.addCallback(announcementCallback)
        liveAnnouncementService.initAnnouncement()
    }

    override fun onUnbind() {
        liveAnnouncementService.removeCallback(announcementCallback)
        // Removed before super.onUnbind so the service no longer calls into this delegate once it
        // is unbound.
        super.onUnbind()
    }
}
