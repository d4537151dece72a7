/*
 * Coordinates desktop sharing with system-sound sharing and camera video. getService looks up a
 * service in ServiceManager and creates and registers it first when it is absent.
 * DesktopShareService resolves its services lazily, registers one callback object in init and
 * removes it in release. Two flags, isDeskTopShareBySelf (set from the share-started callback) and
 * isAudioSharing, decide what the stop paths clean up. This applies both when sharing stops
 * remotely through the callback and when stopShareDesktop is called.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.screenShare.ScreenShareService
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.DesktopShareUtil
import com.cydelix.service.base.BaseService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.bean.DesktopShareParam

/**
 * 从 ServiceManager 取得服务，未注册时先创建并注册；
 * 用户服务与流服务同时以 Room 类型登记。
 */
private fun <T> getService(clazz: Class<T>): T {
    val manager = ServiceManager
    if (manager.serviceMap[clazz] == null) {
        // Both user classes resolve to one instance, stored under UserService and also under
        // RoomUserService, so asking for either key returns the same object.
        if (clazz == UserService::class.java || clazz == RoomUserService::class.java) {
            val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
            UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
        } else if (clazz == StreamService::class.java || clazz == RoomStreamService::class.java) {
            val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
            StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
        } else {
            ServiceFactory.create(clazz, "newInstance(...)", manager.serviceMap, clazz)
        }
    }
    // The map is read again after creation; if nothing was stored, an exception worded like a
    // failed cast is thrown.
    val service = manager.serviceMap[clazz]
            ?: throw NullPointerException("null cannot be cast to non-null type ${clazz.name}")
    // clazz.cast throws ClassCastException if the stored object is not of the requested type.
    return clazz.cast(service)
}

class DesktopShareService : BaseService() {

    /**
     * Set only by onDesktopShareStarted. It is true when the operator ID equals the local user's
     * ID, so another participant's share never triggers local cleanup.
     */
    private var isDeskTopShareBySelf = false

    /**
     * Tracks system-sound sharing; the start and stop methods update it, and it is cleared
     * whenever this user's desktop share stops.
     */
    private var isAudioSharing = false

    private val audioService: AudioService by lazy { getService(AudioService::class.java) }
    private val userService: UserService by lazy { getService(UserService::class.java) }
    private val videoService: VideoService by lazy { getService(VideoService::class.java) }
    private val desktopService: DesktopService by lazy { getService(DesktopService::class.java) }
    /**
     * Kept lazy and single so that add and remove receive the same object reference.
     */
    private val desktopServiceCallBack by lazy {
        object : DesktopService.DesktopServiceCallBack {
            override fun onDesktopShareStarted(uResult: Long, uOperatorID: Long, uGroupID: Long, type: Long) {
                // Each start event overwrites the flag, so a share started by someone else resets
                // it to false.
                isDeskTopShareBySelf = uOperatorID == TangService.getInstance().self.ID()
            }

            /**
             * Mirrors stopShareDesktop but skips stopShareMyDesktop, and passes 1 to
             * ScreenShareService.stop where the manual path passes 2.
             */
            override fun onDesktopShareStopped(uGroupID: Long) {
                if (isDeskTopShareBySelf) {
                    if (isAudioSharing) {
                        audioService.stopShareSystemSound()
                        audioService.releaseMediaProject()
                        isAudioSharing = false
                    }

                    DesktopShareUtil.stopShare()
                    changeVideoHDStandard()
                    ScreenShareService.stop(1)
                }
            }
        }
    }

    private fun changeVideoHDStandard() {
        // Restores level 2 only while the camera is shared and the configured standard exceeds 1;
        // with a setting of 1 the level is left unchanged.
        if (userService.self.isVideoShare && ConfigService.getVideoStandardSet() > 1) {
            videoService.setVideoLevel(2L)
        }
    }

    private fun stopVideoShare() {
        if (userService.self.isVideoShare) {
            videoService.stopShare(true)
        }
    }

    /**
     * Reading desktopService here forces its creation through getService when this object is
     * constructed.
     */
    init {
        desktopService.addDesktopCallback(desktopServiceCallBack)
    }

    /**
     * 判断是否在共享系统声音
     * @return true 共享中
     *         false 未共享
     */
    fun isSystemSoundSharing() = isAudioSharing


    /**
     * 释放DesktopService
     */
    override fun release() {
        // Removed before super.release so that later desktop events no longer reach this instance.
        desktopService.removeDesktopCallback(desktopServiceCallBack)
        super.release()
    }

    /**
     * 开始共享桌面
     *
     * @return 成功 true，否则 false
     */
    fun startShareScreen(desktopShareParam: DesktopShareParam): Boolean {
        return desktopService.startShareScreen(desktopShareParam)
                .also { result ->
                    if (result) {
                        // The default "1" keeps camera video running alongside the desktop; only
                        // "0" stops it.
                        val isShareDesktopAndVideo = DataStore.get("shareDesktopAndVideo", "1")

                        if (isShareDesktopAndVideo == "0") {
                            stopVideoShare()
                        }

                        //开始共享系统声音
                        isAudioSharing = audioService.startShareSystemSound(desktopShareParam.mediaProjection)
                        LogUtil.i("DesktopService", "start share system sound: $isAudioSharing")

                    }
                }
    }

    /**
     * 开始共享系统声音
     *
     * @return 成功 true，否则 false
     */
    fun startShareSystemSound(): Boolean {
        // When already sharing, returns true without calling the audio service again.
        return if (!isAudioSharing) {
            val isStarted = audioService.startShareSystemSound()
            if (isStarted) {
                LogUtil.i("DesktopService", "start share system sound success")
                isAudioSharing = true
                isAudioSharing
            } else {
                isAudioSharing
            }
        } else {
            isAudioSharing
        }
    }

    /**
     * 停止共享桌面
     *
     * @return true:已停止共享桌面 null:未共享桌面或停止失败
     */
    fun stopShareDesktop(): Boolean? {
        if (isDeskTopShareBySelf) {
            // 停止共享
            if (isAudioSharing) {
                //停止共享系统声音
                audioService.stopShareSystemSound()
                audioService.releaseMediaProject()
                isAudioSharing = false
            }
            //停止共享桌面
            desktopService.stopShareMyDesktop()
            // True only when DesktopShareUtil.stopShare returns 0, otherwise null. The video level
            // is restored only on success, but ScreenShareService.stop(2) runs in both cases.
            return (if (DesktopShareUtil.stopShare() == 0) true else null).also {
                if (it == true) changeVideoHDStandard()
                ScreenShareService.stop(2)
            }
        } else {
            // Returned when the current share was not started by this user.
            return null
        }
    }

    /**
     * 停止共享系统声音
     *
     * @return true:仍在共享系统声音 false:未共享系统声音
     */
    fun stopShareSystemSound(): Boolean {
        // Returns the remaining sharing state: true means the stop failed, false means sound is
        // not shared.
        return if (isAudioSharing) {
            val isStopped = audioService.stopShareSystemSound()
            if (isStopped) {
                LogUtil.i("DesktopService", "stop share system sound success")
                isAudioSharing = false
                isAudioSharing
            } else {
                isAudioSharing
            }
        } else {
            isAudioSharing
        }
    }

}
