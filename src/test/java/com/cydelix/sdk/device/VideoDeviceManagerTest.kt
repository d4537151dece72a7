/*
 * Checks that VideoDeviceManager counts the cameras CameraManager reports and tracks a USB camera
 * through plug and unplug. Two built-in cameras are added to the shadow CameraManager before the
 * singleton is fetched. Then an external-facing camera 5 is added and removed, with the main
 * looper idled each time so the manager's handling runs. The registered VideoDeviceCallBack
 * records each connect and disconnect as text.
 */
package com.cydelix.sdk.device

import android.app.Application
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import com.cydelix.sdk.callback.VideoDeviceCallBack
import com.sellelor.common.baselib.util.BaseContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics

/** The built-in cameras and a USB camera that is plugged in and out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.cydelix.videodevice"]) // a device manager of its own
class VideoDeviceManagerTest {
    /**
     * Only LENS_FACING is set on these characteristics; every other field keeps its default.
     */
    private fun camera(facing: Int) = ShadowCameraCharacteristics.newCameraCharacteristics().also {
        shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing)
    }

    @Test
    fun usbCameraComesAndGoes() {
        val app = RuntimeEnvironment.getApplication()
        // The context holder gets the app before the manager is fetched.
        BaseContextHolder.initContext(app)
        val cameras = shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
        cameras.addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK))
        cameras.addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT))
        val manager = VideoDeviceManager.getInstance()
        val heard = mutableListOf<String>()
        manager.addVideoDeviceCallBack(object : VideoDeviceCallBack {
            override fun onUsbCameraConnect(deviceId: Int) { heard += "in $deviceId" }
            override fun onUsbCameraDisconnect(deviceId: Int) { heard += "out $deviceId" }
        })
        // Count returns a Long, so the two built-in cameras compare as 2L.
        assertEquals(2L, manager.Count())

        cameras.addCamera("5", camera(CameraCharacteristics.LENS_FACING_EXTERNAL))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3L, manager.Count())
        // With the USB camera present, Count is 3 and insertVideoDevices holds two entries.
        assertEquals(2, manager.insertVideoDevices.size)
        // Only the external-facing camera 5 counts as USB; front camera 1 does not.
        assertTrue(manager.isUsbCamera("5"))
        assertFalse(manager.isUsbCamera("1"))

        cameras.removeCamera("5")
        shadowOf(Looper.getMainLooper()).idle()
        // The callback saw exactly one connect and one disconnect, both for id 5, in that order.
        assertEquals(listOf("in 5", "out 5"), heard)
    }
}
