/*
 * Tests the audio, device and video services over the engine, the phone state watch and the audio
 * device picker dialog. The cameras setup registers a back camera as id 0 and a front camera as id
 * 1, which the camera switch and the unknown-device share rely on. The video helper and the audio
 * callback append short strings to heard, so one list assertion checks which callbacks fired and
 * in what order. Most engine-facing calls return booleans, which the tests assert directly.
 */
package com.cydelix.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.common.utils.PhoneStatusManager
import com.cydelix.common.bean.AudioRoute
import com.cydelix.meeting.dialog.AudioDeviceSelectDialog
import com.cydelix.sdk.manager.TangService
import com.cydelix.tangmeeting.R_2
import com.sellelor.common.popup.GNetPopup
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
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

/** The meeting's audio, camera and device services over the engine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelix.media"])
class MediaDevicesJobTest : CydelixJobBase() {
    /**
     * Shared event log for the video and audio callbacks, in order of arrival.
     */
    private val heard = mutableListOf<String>()

    @Before
    fun cameras() {
        BaseContextHolder.initContext(app)
        val cameras = shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
        // Id "0" faces back and "1" faces front; toggleCamera later moves from 1 to 0.
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            cameras.addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics().also {
                shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing)
            })
        }
    }

    /**
     * Gets the video service and adds a callback that logs "video on <device>" and "video off".
     * Each call adds another callback, so each test calls it once.
     */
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
        // onCallSuccess is expected once for this number, after the engine's audio manager reports
        // the answer.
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
        // A second stop returns false because nothing is shared, and heard gets no second "video
        // off".
        assertFalse(video.stopShare(false, null))  // nothing shared any more
        assertEquals(listOf("call 13800000000", "video on 1", "video off"), heard)
    }

    @Test
    fun aShareOfACameraThatIsGoneStopsAtOnceUntold() {
        val video = video()
        // Device 7 is neither of the two registered cameras. The start still returns true, but the
        // share is stopped at once, so only "video off" is logged.
        assertTrue(video.startShare(7))             // the engine takes it…
        assertEquals(listOf("video off"), heard)    // …and the service stops it: no "video on"
        assertFalse(video.stopShare(false, null))
    }

    @Test
    fun audioRefusesOnceTheMeetingQuitsButStillStopsTheSoundShare() {
        val audio = ServiceManager.getService(AudioService::class.java)
        assertFalse(audio.muteAllByRoom(0))          // no room 0
        assertTrue(audio.muteAllByRoom(3))
        // quit must succeed; each meeting call after it is expected to return false.
        assertTrue(TangService.getInstance().meetingManager.quit())
        assertFalse(audio.startVoip())
        assertFalse(audio.muteUser(9))
        assertFalse(audio.stopShareSystemSound())   // runs, but nothing was shared
    }

    @Test
    fun aPhoneCallIsHandledOnceAfterTheStatusWatchIsStartedAgain() { // Android 12+: started without a screen, then again by the screen's provider
        // init starts the status watch and setActivityProvider starts it again. The single
        // broadcast must still be logged once, so the second start must not add a second handling.
        PhoneStatusManager.init()
        PhoneStatusManager.setActivityProvider(object : PhoneStatusManager.ActivityProvider { override val activity: Activity? = null })
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("phoneState").putExtra("phoneState", 2)) // a call is answered
        ShadowLooper.idleMainLooper()
        assertEquals(1, ShadowLog.getLogsForTag("PhoneStatusManager").count { it.msg.contains("phoneStateChanged state=2") })
        // Released so that the watch does not stay active into later tests.
        PhoneStatusManager.release()
    }

    @Test
    fun anAudioDeviceIsChosenFromTheList() { // the title bar's audio button with more than two routes (AudioDeviceSelectionHelper)
        // A set-up activity gives the popup a live window to attach to.
        val a = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val routes = listOf(AudioRoute.SPEAKER, AudioRoute.RECEIVER, AudioRoute.WIRED_HEADSET)
        // labels is aligned with routes by index, which the label lambda uses to turn a route into
        // its string.
        val labels = listOf(R_2.string.gnet_audio_device_speaker, R_2.string.gnet_audio_device_receiver, R_2.string.gnet_audio_device_wired_headset)
        var chosen: AudioRoute? = null
        GNetPopup.Builder(a).hasStatusBar(false).hasShadowBg(true)
            .asCustom(AudioDeviceSelectDialog(a, routes, AudioRoute.RECEIVER, { labels[routes.indexOf(it)] }, { chosen = it })).show()
        // One simulated second on the main looper lets the popup show and lay out its rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R_2.id.recycler_audio_device)
        // Three routes give rows at positions 0 to 2; row 1 is RECEIVER, the current route.
        val rows = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R_2.id.tvTitle)
        // 48 dp converted to pixels with the display density is the minimum row height checked.
        assertTrue(title.text.isNotEmpty() && title.isShown && rows[0].height >= 48 * app.resources.displayMetrics.density) // rows were 21 dp, the title empty
        assertTrue(rows[1].findViewById<View>(R_2.id.ivCheck).run { isShown && width > 0 }) // the current device had no tick
        // Each row's background must be a GradientDrawable whose colour has a luminance below 0.1;
        // any other background falls back to -1, which is white with luminance 1, and fails.
        assertTrue(rows.all { r -> android.graphics.Color.luminance((r.findViewById<View>(R_2.id.root).background as? android.graphics.drawable.GradientDrawable)?.color?.defaultColor ?: -1) < 0.1f }) // a bright cyan placeholder under the white words
        // Clicking row 2 must pass WIRED_HEADSET to the choice callback.
        rows[2].findViewById<View>(R_2.id.root).performClick()
        assertEquals(AudioRoute.WIRED_HEADSET, chosen)
    }
}
