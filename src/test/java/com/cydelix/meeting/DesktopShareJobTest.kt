/*
 * Tests screen sharing from the in-meeting toolbar on top of a joined meeting started by
 * InMeetingScreenJobBase. One path runs from the share picker through the system capture consent
 * and the screen-share service to the floating stop view, whose tap ends the share. Other tests
 * check the permission popup for non-speakers and touch routing inside the stop float. They also
 * check the layout of a member's shared screen and its rotate button, and the snapshot of a
 * desktop view that has not been laid out.
 */
package com.cydelix.meeting

import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.tangmeeting.R_2
import com.cydelix.components.QsShareFloatView
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.popup.impl.ConfirmPopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/** Screen share from the toolbar's share button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DesktopShareJobTest : InMeetingScreenJobBase() {
    @Test
    fun desktopShareAsksTheSystemForTheScreen() {
        // Overlay drawing is allowed so the share path can add its floating stop view to the
        // window manager.
        ShadowSettings.setCanDrawOverlays(true)
        val a = startInMeeting(settings = """{"share":0}""") // everyone may share
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(3)!!.performClick()
        idle()
        val picker = shownPopup() as BottomListDialog
        // The picker's callback is called directly with index 0, instead of tapping a row.
        picker.menuChoseCallBack!!.onMenuChose(null, 0) // the desktop row
        idle()
        // This is the capture consent request, which the platform resolves to the system UI
        // package.
        val asked = shadowOf(a).nextStartedActivityForResult
        assertEquals("com.android.systemui", asked.intent.component?.packageName)
        // RESULT_OK with an empty Intent stands for the user's consent to the capture.
        shadowOf(a).receiveResult(asked.intent, android.app.Activity.RESULT_OK, android.content.Intent()) // consent
        // Robolectric records a started service without running it, so the service is built from
        // the recorded intent and given create and then startCommand(0, 1) by hand.
        org.robolectric.Robolectric.buildService(com.cydelix.screenShare.ScreenShareService::class.java, shadowOf(a.application).nextStartedService).create().startCommand(0, 1) // the screen-share service holds the projection
        idle()
        val windows = shadowOf(a.application.getSystemService(android.content.Context.WINDOW_SERVICE) as android.view.WindowManager) as org.robolectric.shadows.ShadowWindowManagerImpl
        // single() fails if no stop float was added, or more than one.
        windows.views.filterIsInstance<QsShareFloatView>().single().findViewById<android.view.View>(R_2.id.gent_stop_share_icon).performClick() // the stop-share float shows
        idle()
        assertEquals(0L, tang.desktopManager.desktopStreamId) // its stop ends the share
    }

    @Test
    fun withoutSharePermissionTheButtonExplains() {
        val a = startInMeeting(settings = """{"share":1}""") // only the speaker shares
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(3)!!.performClick()
        idle()
        assertTrue(shownPopup() is ConfirmPopupView)
    }

    @Test
    fun theStopShareFloatTakesTheStopTap() {
        val a = startInMeeting()
        var stops = 0
        com.cydelix.components.FloatManager.getInstance().showShareStopView(a, object : com.cydelix.common.permission.IFloatWindowCallback {
            override fun viewClick(context: android.content.Context?) { stops++ }
        })
        idle()
        // The float is taken to be the window view added most recently.
        val float = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(a.application.getSystemService(android.view.WindowManager::class.java)).views.last() as android.view.ViewGroup
        // A measure spec of 0 is UNSPECIFIED, so the float takes its natural size before it is
        // laid out.
        float.measure(0, 0); float.layout(0, 0, float.measuredWidth, float.measuredHeight)
        val stop = android.graphics.Rect().also { float.findViewById<android.view.View>(R_2.id.gent_stop_share_icon).getDrawingRect(it) }
        // The icon's own rectangle is moved into the float's coordinates, so the touch below lands
        // at the icon's centre as the float sees it.
        float.offsetDescendantRectToMyCoords(float.findViewById(R_2.id.gent_stop_share_icon), stop)
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            // Down and up are sent through the float's root, so the child on top at that point
            // takes the tap. A click is counted only if the stop icon gets it.
            float.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, stop.exactCenterX(), stop.exactCenterY(), 0))
        idle()
        assertEquals(1, stops) // the stop icon was 0×0 under the side View, so the tap hit 停止共享声音
        // The float is hidden so it does not carry over into later tests.
        com.cydelix.components.FloatManager.getInstance().hideShareStopFloatView()
    }

    @Test
    fun aMembersSharedScreenFillsThePoolAndTheMeetingKeepsItsTaps() {
        com.cydelix.meeting.bizeditor.BizService.initData(null, null, null) // no business template
        tang.onUserJoined(com.tang.meetingsdk.IUser(2002, "Bob"))
        val a = startInMeeting()
        tang.desktopManager.onDesktopStreamAdded(77, 2002) // Bob shares his screen
        val end = System.currentTimeMillis() + 3000
        // This polls for up to 3 s of wall clock, sleeping 20 ms and idling the main looper each
        // pass, until the rotate button shows.
        while (a.findViewById<android.view.View>(R_2.id.gnet_meeting_screen_rotate)?.isShown != true && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        val screen = a.window.decorView
        val picture = a.findViewById<android.view.View>(R_2.id.desktop_and_comment_view)
        // For a 1080×1920 decor, the picture must be 1080 px wide and taller than 960 px.
        assertTrue(picture.width == screen.width && picture.height > screen.height / 2) // the shared screen was 0×0
        val rotate = a.findViewById<android.view.View>(R_2.id.gnet_meeting_screen_rotate)
        // For a 1080 px screen, 1080 / 4 = 270, so the width must be between 1 and 269.
        assertTrue(rotate.width in 1 until screen.width / 4) // a plain View over the whole meeting: every tap rotated the screen
    }

    @Test
    fun aSnapshotOfTheSharedScreenBeforeItsLayoutGivesTheBaseSnapshot() {
        val a = startInMeeting()
        // A newly built DesktopView has not been laid out, so saveBitmap must return null here.
        org.junit.Assert.assertNull(com.cydelix.meeting.pool.desktop.DesktopView(a).saveBitmap()) // drawToBitmap threw on the comment page not laid out yet
    }
}
