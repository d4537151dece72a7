package com.cydelix.service

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.cydelix.sdk.manager.TangService
import com.sellelor.common.baselib.util.BaseContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics

/** Job 6: the meeting's audio, camera and device services over the engine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelix.media"])
class MediaDevicesJobTest : CydelixJobBase() {
    private val heard = mutableListOf<String>()

    @Before
    fun cameras() {
        BaseContextHolder.initContext(app)
        val cameras = shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            cameras.addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics().also {
                shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing)
            })
        }
    }

    private fun video() = ServiceManager.getService(VideoService::class.java).also {
        it.addVideoCallback(object : VideoService.VideoServiceCallBack {
            override fun onVideoShareStarted(deviceId: String?, streamId: Long, succeed: Boolean) { heard += "video on $deviceId" }
            override fun onVideoShareStopped(streamId: Long, succeed: Boolean) { heard += "video off" }
        })
    }

    @Test
    fun audioCameraAndSpeakerWorkInTheMeeting() {
        val audio = ServiceManager.getService(AudioService::class.java)
        audio.addAudioServiceCallbackList(object : AudioService.AudioServiceCallBack {
            override fun onCallSuccess(phone: String?) { heard += "call $phone" }
        })
        assertTrue(audio.startVoip())
        assertTrue(audio.call(0, "13800000000", "Bob"))
        assertTrue(TangService.getInstance().audioManager.answerCall("13800000000")) // Bob answers
        assertTrue(audio.hangup("13800000000"))
        assertTrue(audio.muteAll())
        assertTrue(audio.isAllMuted())

        val device = ServiceManager.getService(DeviceService::class.java)
        assertTrue(device.enableLoudSpeaker(true))
        assertTrue(device.isLoudSpeakerEnable())

        val video = video()
        assertTrue(video.startShare(1))
        assertTrue(video.toggleCamera(null))       // two cameras: front (1) to back (0)
        assertEquals(0, ConfigService.getCameraId())
        assertTrue(video.stopShare(false, null))
        assertFalse(video.stopShare(false, null))  // nothing shared any more
        assertEquals(listOf("call 13800000000", "video on 1", "video off"), heard)
    }

    @Test
    fun aShareOfACameraThatIsGoneStopsAtOnceUntold() {
        val video = video()
        assertTrue(video.startShare(7))             // the engine takes it…
        assertEquals(listOf("video off"), heard)    // …and the service stops it: no "video on"
        assertFalse(video.stopShare(false, null))
    }

    @Test
    fun audioRefusesOnceTheMeetingQuitsButStillStopsTheSoundShare() {
        val audio = ServiceManager.getService(AudioService::class.java)
        assertFalse(audio.muteAllByRoom(0))          // no room 0
        assertTrue(audio.muteAllByRoom(3))
        assertTrue(TangService.getInstance().meetingManager.quit())
        assertFalse(audio.startVoip())
        assertFalse(audio.muteUser(9))
        assertFalse(audio.stopShareSystemSound())   // runs, but nothing was shared
    }
}
