/*
 * Exposes one shared DeviceService to the UI for camera preview, mirroring, rotation and
 * switching, and relays USB camera disconnects through LiveData. The service is fetched lazily
 * from ServiceManager, and the constructor touches it at once to subscribe this view model as its
 * callback. The subscription is dropped in onCleared, so the service stops calling into a view
 * model whose screen is gone.
 */
package com.cydelix.join.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.sensor.QSOrientationSensor
import com.cydelix.service.ConfigService
import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * Implements DeviceServiceCallBack so that the service can report hardware events back to this
 * instance.
 */
class DeviceViewModel : BaseViewModel(), DeviceService.DeviceServiceCallBack {

    // Creates and registers the service with the ServiceManager on first use
    private val deviceService: DeviceService by lazy {
        val manager = ServiceManager
        val clz: Class<*> = DeviceService::class.java
        // The map is checked first, so the factory runs only when no DeviceService has been
        // registered yet.
        if (manager.serviceMap[clz] == null) {
            if (clz != UserService::class.java && clz != RoomUserService::class.java) {
                if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                    ServiceFactory.create(
                        DeviceService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        DeviceService::class.java
                    )
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: $streamClz",
                        manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: $userClz",
                    manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // The cast to a non-null type throws if nothing was stored under DeviceService in
        // serviceMap.
        manager.serviceMap[clz] as DeviceService
    }
    /**
     * Holds the id of the last USB camera reported as disconnected, for the UI to observe.
     */
    val usbCameraDisconnectLiveData = MutableLiveData<Int>()

    init {
        // This first access triggers the lazy lookup above, so the service exists as soon as the
        // view model is built.
        deviceService.addDeviceServiceCallback(this)
    }

    fun checkToMirrorCamera(){
        // Passes the mirror setting from ConfigService, unlike mirrorCamera below, which calls the
        // overload that takes no flag.
        deviceService.mirrorCamera(ConfigService.isVideoMirror)
    }

    fun mirrorCamera() {
        deviceService.mirrorCamera()
    }

    override fun onCleared() {
        deviceService.removeDeviceServiceCallback(this)
    }

    override fun onUsbCameraDisconnect(deviceId: Int) {
        // postValue is used because the callback may arrive off the main thread; several posts
        // made before the main thread runs keep only the latest id.
        usbCameraDisconnectLiveData.postValue(deviceId)
    }

    fun rotateCameraByOrientation(activity: Activity) {
        // Reads the activity's orientation from the sensor helper at call time and hands it to the
        // service.
        deviceService.rotateByOrientation(QSOrientationSensor.getCurrentOrientation(activity))
    }

    fun startPreView(surfaceView: TangGLSurfaceView, callBack: (Boolean) -> Unit) {
        // The service's Boolean result is forwarded unchanged to the caller's callback.
        deviceService.startPreView(surfaceView) {
            callBack(it)
        }
    }

    fun stopPreView() = deviceService.stopPreView()

    /**
     * A null id, the default, leaves the choice of the next camera to the service.
     */
    fun switchCamera(newCameraId: Int?=null)= deviceService.switchCamera(newCameraId)

    fun stopPreView(delayTime: Long) {
        deviceService.stopPreView(delayTime)
    }
}
