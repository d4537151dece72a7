/*
 * Checks the video-share preview. A back-facing camera "1" is added to the shadow CameraManager, a
 * meeting is joined through ReadyJobBase, and a VideoCallBack collects each device id whose share
 * starts. The preview activity is started from a bare activity with a prompt and 500L. The test
 * itself reports the GL surface creation and the window's visibility. The main looper is then
 * advanced in two steps, two seconds and then three, so the countdown is seen at "2" first and the
 * share and finish after.
 */
package com.cydelix.meeting.ui

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.ViewGroup
import com.cydelix.ready.ReadyJobBase
import com.cydelix.sdk.callback.VideoCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.tangmeeting.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.time.Duration

/** The video-share preview counts down over the camera preview, then shares the camera into the meeting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class VideoShareJobTest : ReadyJobBase() {
    @Test
    fun thePreviewCountsDownAndSharesTheCamera() {
        // Robolectric registers no camera here by default, so a back-facing one is built and added
        // under id "1".
        val back = ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        }
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("1", back)
        joinMeeting("153456789")
        val shared = mutableListOf<String>()
        TangService.getInstance().videoManager.addVideoCallBackList(object : VideoCallBack {
            // Every device id is collected, so the size check shows that the share started exactly
            // once.
            override fun onVideoShareStarted(deviceId: String, streamId: Long, success: Boolean) { shared += deviceId }
        })

        val meeting = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoSharePreviewActivity.start(meeting, "The host asks for your video", 500L)
        val page = Robolectric.buildActivity(VideoSharePreviewActivity::class.java, shadowOf(meeting).nextStartedActivity).setup().get()
        val surface = page.findViewById<ViewGroup>(R.id.preview_container).getChildAt(0) as TangGLSurfaceView
        surface.onSurfaceCreated(null, null)       // the GL thread reports its surface
        page.window.decorView.dispatchWindowVisibilityChanged(android.view.View.VISIBLE)   // the window manager shows the window
        // Two seconds in, the chronometer reads "2" and nothing has been shared yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val countdown = page.findViewById<android.widget.Chronometer>(R.id.preview_countdown_txt)
        assertFalse(page.isFinishing)               // still counting down: "2"
        assertEquals("2", countdown.text.toString())
        assertEquals(listOf<String>(), shared)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The share callback can arrive after the looper step, so the test idles until it has
        // come.
        idleUntil { shared.isNotEmpty() }
        assertTrue(page.isFinishing)
        assertEquals(1, shared.size)
    }
}
