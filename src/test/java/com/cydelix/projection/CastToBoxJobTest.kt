/*
 * Checks the cast join path and the wired-cast capability notifications that pass through
 * TangInterface's listeners. The first test joins in CAST_TYPE mode and picks the first option on
 * ScreenShareActivity, which reports CAST_TYPE_SHARING_SCREEN to the wireless-cast listener. It
 * lets ReadyMeetingActivity finish into InMeetingActivity, then drives ProjectionControlViewModel
 * through capture consent, the ScreenShareService start and the floating stop view.
 * startProjection reads false before consent and true once the service has run its start command,
 * so those steps must come first. The second test adds, notifies and removes a single listener.
 */
package com.cydelix.projection

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.meeting.castcode.ScreenShareActivity
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.ready.ReadyJobBase
import com.cydelix.ready.ui.ReadyMeetingActivity
import com.cydelix.screenShare.ScreenShareService
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.TangInterface.JoinMode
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
import standin.TangReadyRoutes

/** A cast join lets the user pick the phone's screen, joins the meeting and casts through the screen-share service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class CastToBoxJobTest : ReadyJobBase() {
    @Test
    fun castJoinsTheMeetingAndSharesTheScreen() {
        TangReadyRoutes.addMeeting("133456789", "511")
        val castTypes = mutableListOf<JoinMode>()
        // castTypes records every mode reported, so the list equality below also proves exactly
        // one report arrived.
        TangInterface.addWirelessCastTypeListener(object : TangInterface.WirelessCastTypeCallback {
            override fun setWirelessCast(joinMode: JoinMode) { castTypes += joinMode }
        })
        TangInterface.joinConference(app, MeetingReq().apply { pcode = "133456789"; name = "Box"; userId = "77"; joinMode = JoinMode.CAST_TYPE }, callback)
        // visible() attaches the window so the options list is laid out and its children get real
        // widths.
        val castPage = Robolectric.buildActivity(ScreenShareActivity::class.java, nextStarted()).setup().visible().get()
        idleUntil { castPage.findViewById<RecyclerView>(R.id.rvScreenShareOptions).childCount > 0 }
        val firstChoice = castPage.findViewById<RecyclerView>(R.id.rvScreenShareOptions).getChildAt(0)
        val icon = firstChoice.findViewById<View>(R.id.ivIcon)
        // The first option must show its icon with nonzero width and its text starting at or right
        // of the icon's right edge.
        assertTrue(icon.width > 0 && firstChoice.findViewById<View>(R.id.tvText).left >= icon.right) // icon beside its word, not under it
        firstChoice.performClick()   // the phone's screen
        assertEquals(listOf(JoinMode.CAST_TYPE_SHARING_SCREEN), castTypes)

        // After the cast choice the join's next started screen is the ready page, which finishes
        // once the join completes.
        val ready = Robolectric.buildActivity(ReadyMeetingActivity::class.java, nextStarted()).setup().get()
        idleUntil { ready.isFinishing }
        assertEquals(InMeetingActivity::class.java.name, nextStarted()?.component?.className)

        // in the meeting: the screen-capture consent, then the screen-share service that holds the projection
        val meeting = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A bare activity is enough to receive the consent request that prepareProjection starts
        // for a result.
        val projection = ProjectionControlViewModel()
        assertFalse(projection.startProjection())
        projection.prepareProjection(meeting)
        val consent = shadowOf(meeting).nextStartedActivityForResult
        // A cancelled consent returns false, and the same request code with RESULT_OK returns true
        // and starts ScreenShareService.
        assertFalse(projection.onPrepareProjectionActivityResult(meeting, consent.requestCode, Activity.RESULT_CANCELED, Intent()))
        assertTrue(projection.onPrepareProjectionActivityResult(meeting, consent.requestCode, Activity.RESULT_OK, Intent()))
        val service = shadowOf(app).nextStartedService
        assertEquals(ScreenShareService::class.java.name, service.component?.className)
        // The started service intent is run through create and startCommand with flags 0 and start
        // id 1, after which startProjection reports true.
        Robolectric.buildService(ScreenShareService::class.java, service).create().startCommand(0, 1)
        assertTrue(projection.startProjection())

        // the floating stop button (components/FloatManager) ends the cast
        var stopped = false
        // The callback marks the stop and calls stopFloat; the final check that no float view
        // remains depends on that call.
        projection.startFloat("stop") { stopped = true; projection.stopFloat() }
        val windows = shadowOf(app.getSystemService(android.content.Context.WINDOW_SERVICE) as android.view.WindowManager)
        // single() requires exactly one QsShareFloatView among the views added through the window
        // manager.
        val float = (windows as org.robolectric.shadows.ShadowWindowManagerImpl).views.filterIsInstance<com.cydelix.components.QsShareFloatView>().single()
        float.findViewById<android.view.View>(R.id.gent_stop_share_icon).performClick()
        assertTrue(stopped)
        assertTrue(windows.views.none { it is com.cydelix.components.QsShareFloatView })
    }

    @Test
    fun aWiredCastCapabilityChangeReachesItsListeners() {
        val seen = mutableListOf<Boolean?>()
        // The listener records the nullable data of each BaseResp, so exactly one true must arrive
        // between add and remove.
        val listener = TangCallback<Boolean> { seen += it.data }
        TangInterface.addWiredCastCapabilityListener(listener)
        TangInterface.notifyWiredCastCapabilityChanged(true)
        TangInterface.removeWiredCastCapabilityListener(listener)
        assertEquals(listOf<Boolean?>(true), seen)
    }
}
