/*
 * Shows a centered popup that lets the user switch between the front camera, the back camera and,
 * when one is present in the given list, a USB camera. The companion `show` builds the dialog and
 * hands it to a GNetPopup builder. `onCreate` then binds the layout, sizes it, wires the item
 * clicks and marks the current camera. Every pick goes through `selectCamera`, which reports a new
 * id through `onCameraSelect` and then closes. The dialog registers itself as a DeviceService
 * callback in `onCreate` and unregisters in `destroy`, so it also closes when a USB camera is
 * unplugged.
 */
package com.cydelix.meeting.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.hardware.Camera
import android.view.ViewGroup
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.CenterPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.sdk.device.VideoDevice
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.databinding.GnetDialogSelectCameraBinding

/**
 * 摄像头选择弹框
 */
@SuppressLint("ViewConstructor")
class SelectCameraDialog(
        context: Context,
        private val cameraList: List<VideoDevice>,
        private val currentCameraId: Int,
        private val onCameraSelect: (cameraId: Int) -> Unit,
) : CenterPopupView(context), DeviceService.DeviceServiceCallBack {
    /**
     * Set in onCreate; touching it before then throws because it is lateinit.
     */
    private lateinit var binding: GnetDialogSelectCameraBinding

    // 从 ServiceManager 获取 DeviceService，不存在时先创建并注册
    private val deviceService by lazy {
        // Resolved on first use, which is the callback registration at the end of onCreate. The
        // serviceMap lookup is checked first, and the cast at the end throws if no DeviceService
        // entry exists by then.
        val manager = ServiceManager
        val serviceClass: Class<*> = DeviceService::class.java
        if (manager.serviceMap[DeviceService::class.java] == null) {
            // The creation path depends on how the requested class compares with the user and
            // stream service classes.
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(DeviceService::class.java, "newInstance(...)", manager.serviceMap, DeviceService::class.java)
                } else {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[DeviceService::class.java] as DeviceService
    }

    init {
        LogUtil.i(TAG, "cameraList: $cameraList, currentCameraId: $currentCameraId")
    }

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_dialog_select_camera
    }

    override fun onCreate() {
        binding = GnetDialogSelectCameraBinding.bind(popupImplView)

        // 弹框宽度为屏幕短边的 80%
        val containerLayoutParams = binding.clContainer.layoutParams as ViewGroup.LayoutParams
        // Uses the width in portrait and the height in landscape, so the base is the short edge in
        // both. For example, a 2400×1080 landscape screen gives 1080 × 0.8 = 864 px.
        val width = if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayHelper.getScreenWidth(context)
        } else {
            DisplayHelper.getScreenHeight(context)
        }
        containerLayoutParams.width = (width * 0.8f).toInt()
        binding.clContainer.layoutParams = containerLayoutParams

        binding.clItemFrontCam.setOnClickListener {
            selectCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)
        }

        binding.clItemBackCam.setOnClickListener {
            selectCamera(Camera.CameraInfo.CAMERA_FACING_BACK)
        }

        // Only the first entry that VideoDeviceManager reports as USB is offered. If there is
        // none, the USB row keeps its layout visibility.
        val usbCam = cameraList.firstOrNull {
            VideoDeviceManager.getInstance().isUsbCamera(it.DeviceID())
        }
        if (usbCam != null) {
            binding.clItemUsbCam.visibility = VISIBLE
            binding.tvUsbCamName.text = usbCam.DisplayName()
            binding.clItemUsbCam.setOnClickListener {
                // DeviceID must be a decimal number string, since parseInt throws otherwise.
                selectCamera(Integer.parseInt(usbCam.DeviceID()))
            }
        }

        binding.clItemUsbCam.setOnClickListener {
            if (usbCam != null) {
                selectCamera(Integer.parseInt(usbCam.DeviceID()))
            }
        }

        // Front and back are matched by their Camera facing constants. Any other id, including one
        // with no USB row shown, checks the USB item.
        when (currentCameraId) {
            Camera.CameraInfo.CAMERA_FACING_FRONT -> {
                binding.ivCheckFront.visibility = VISIBLE
            }
            Camera.CameraInfo.CAMERA_FACING_BACK -> {
                binding.ivCheckBack.visibility = VISIBLE
            }
            else -> {
                binding.ivCheckUsb.visibility = VISIBLE
            }
        }

        // Paired with removeDeviceServiceCallback in destroy, so the service stops calling this
        // dialog once it is gone.
        deviceService.addDeviceServiceCallback(this)
    }

    private fun selectCamera(cameraId: Int) {
        // Tapping the camera already in use closes the dialog without calling onCameraSelect.
        if (cameraId == currentCameraId) {
            dismiss()
            return
        }
        LogUtil.i(TAG, "selectCamera: $cameraId")
        // The caller is notified before the dialog is dismissed.
        onCameraSelect.invoke(cameraId)
        dismiss()
    }

    override fun onUsbCameraDisconnect(deviceId: Int) {
        // Any USB disconnect closes the dialog, whatever the deviceId, so it never shows a camera
        // that may be gone.
        dismiss()
    }

    /**
     * Closing on rotation avoids keeping a width computed for the old orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        dismiss()
    }

    override fun destroy() {
        deviceService.removeDeviceServiceCallback(this)
        super.destroy()
    }

    companion object {
        private const val TAG = "SelectCameraDialog"

        fun show(
            context: Context,
            cameraList: List<VideoDevice>,
            currentCameraId: Int,
            onCameraSelect: (cameraId: Int) -> Unit,
        ) {
            val dialog = SelectCameraDialog(context, cameraList, currentCameraId, onCameraSelect)
            // The dialog is destroyed on dismiss, shows a shadow background, and blocks touches to
            // the views behind it.
            val popupView = GNetPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .hasStatusBar(true)
                    .hasShadowBg(true)
                    .isClickThrough(false)
                    .asCustom(dialog)
            popupView.show()
        }
    }
}
