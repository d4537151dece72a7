/*
 * Robolectric test that opens the meeting screen and taps the title bar's minimise button. It
 * expects the activity to finish, the SDK to report minimised, and the floating service's view to
 * be attached. A tap on that view must then start the meeting activity again.
 */
package com.cydelix.meeting

import android.view.MotionEvent
import android.view.View
import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.sdk.TangInterface
import com.cydelix.tangmeeting.R_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/** The meeting minimised to a floating window and back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MinimizeJobTest : InMeetingScreenJobBase() {
    @Test
    fun minimiseShowsTheFloatWindowAndATapReturns() {
        // The shadow reports the draw-over-other-apps permission as granted before the minimise.
        ShadowSettings.setCanDrawOverlays(true)
        val a = startInMeeting()
        a.findViewById<View>(R_2.id.gnetMeetingTitleBarMinimize).performClick()
        idle()
        assertTrue(a.isFinishing)
        assertTrue(TangInterface.isMinimized())
        // The service is found by class; the cast and !! fail the test if it or its view is
        // absent.
        val float = (ServiceManager.serviceMap[FloatViewService::class.java] as FloatViewService).floatView!!
        assertTrue(float.isAttachedToWindow)
        // Down and up at the same point (5,5), 10 ms apart, make a tap with no drag.
        float.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        float.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
        assertEquals(InMeetingActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
