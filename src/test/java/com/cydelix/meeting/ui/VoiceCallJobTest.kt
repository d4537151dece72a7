/*
 * Checks that a voice-call join goes to VoiceCallActivity. The test starts the SDK provider,
 * enables private deployment and puts a VOICE_CALL MeetingReq into ConfigService.
 * JoinMeetingViewModel then joins, and goInMeeting starts the next activity from a bare one. The
 * started intent is built into the activity, and its hang-up button must ask through a dialog. The
 * @After step quits any open meeting, releases tang and clears meetingReq, so later tests start
 * with no meeting and no request.
 */
package com.cydelix.meeting.ui

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.cydelix.TangSdkApp
import com.dalralia.sdk.cydelix.CydelixSdkBase
import com.cydelix.join.vm.JoinMeetingViewModel
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import com.cydelix.tangmeeting.R_2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A meeting joined in voice-call mode goes to the voice-call screen instead of the in-meeting one; hanging up asks first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VoiceCallJobTest {
    private val tang = TangService.getInstance()

    @Test
    fun voiceCallJoinOpensTheVoiceCallScreen() {
        val app = RuntimeEnvironment.getApplication()
        CydelixSdkBase.startPluginProvider(app) // the host's provider starts the SDK
        TangSdkApp.setPrivateDeploymentEnabled(true)
        val join = JoinMeetingViewModel()
        // The request is set before the join, so both joinMeeting and goInMeeting run with
        // voice-call mode in place.
        ConfigService.meetingReq = MeetingReq().apply { joinMode = TangInterface.JoinMode.VOICE_CALL }
        join.joinMeeting("key")
        val ready = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        join.goInMeeting(ready, false, true)
        val intent = shadowOf(ready).nextStartedActivity
        assertEquals(VoiceCallActivity::class.java.name, intent.component!!.className)
        val a = Robolectric.buildActivity(VoiceCallActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(a.isFinishing)
        Thread.sleep(600) // the screen drops a tap within 500 ms of the last one
        val hangUp = a.findViewById<android.view.View>(R_2.id.btnHangUp)
        // The button must be shown, have width, and sit below the avatar.
        assertTrue(hangUp.isShown && hangUp.width > 0 && hangUp.top > a.findViewById<android.view.View>(R_2.id.voiceCallAvatar).bottom) // was 0 px at the top-left
        hangUp.performClick() // hang up asks first
        shadowOf(Looper.getMainLooper()).idle()
        // ShadowDialog's latest dialog is the confirmation that hang-up opens, and it must be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
    }

    @After
    fun leave() {
        // quit runs only while the meeting manager reports an id other than 0.
        if (tang.meetingManager.id() != 0L) tang.meetingManager.quit()
        // Idling after quit lets its posted work run before the service is released.
        shadowOf(Looper.getMainLooper()).idle()
        tang.release()
        ConfigService.meetingReq = null
    }
}
