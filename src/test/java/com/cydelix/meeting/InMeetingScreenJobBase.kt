package com.cydelix.meeting

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.cydelix.TangSdkApp
import com.dalralia.sdk.cydelix.CydelixSdkBase
import com.cydelix.join.vm.JoinMeetingViewModel
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.MeetingReq
import com.cydelix.service.ConfigService
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * A meeting joined through TangService, then its screen started as the join starts it:
 * JoinMeetingViewModel.goInMeeting from the screen that joined, and the intent it starts.
 */
abstract class InMeetingScreenJobBase {
    protected val tang: TangService = TangService.getInstance()
    protected var controller: ActivityController<InMeetingActivity>? = null
    private val selfBefore = tang.self // a test that joins as another user (the host) leaves it for the next

    /** Joins the meeting (settings: its synced settings, setting: its setting, JSON) and starts InMeetingActivity from the intent goInMeeting sends. */
    protected fun startInMeeting(openVideo: Boolean = false, openAudio: Boolean = true, settings: String = "{}", setting: String = ""): InMeetingActivity {
        val app = RuntimeEnvironment.getApplication()
        CydelixSdkBase.startPluginProvider(app) // the host creates the provider, and it starts the SDK
        TangSdkApp.setPrivateDeploymentEnabled(true) // the stand-in is a private deployment
        val join = JoinMeetingViewModel()
        ConfigService.meetingReq = MeetingReq() // the host's join request
        join.joinMeeting("key")
        tang.meetingManager.setConfigDataItem(74, settings) // the meeting's synced settings, as the SDK keeps them
        if (setting.isNotEmpty()) tang.meetingManager.updateSetting(setting, setting) // the meeting's setting, as the server sends it
        val ready: Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        join.goInMeeting(ready, openVideo, openAudio)
        val intent: Intent = shadowOf(ready).nextStartedActivity
        controller = Robolectric.buildActivity(InMeetingActivity::class.java, intent).setup()
        idle()
        Thread.sleep(600) // the screen drops a tap within 500 ms (wall clock) of the last one, also one of an earlier test
        return controller!!.get()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The content of the popup shown last (GNetPopup shows each one in a dialog). */
    protected fun shownPopup(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

    @After
    fun leaveMeeting() {
        if (tang.meetingManager.id() != 0L) tang.meetingManager.quit() // the app's own release on leaving
        idle()
        controller?.let { runCatching { it.pause().stop().destroy() } }
        tang.release()
        tang.setSelf(selfBefore)
    }
}
