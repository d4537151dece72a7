package com.cydelix.join

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.beauty.ui.BeautyBeautifyFragment
import com.cydelix.beauty.ui.BeautyBottomSheetDialog
import com.cydelix.beauty.widget.IndicatorSeekBar
import com.cydelix.join.ui.JoinMeetingActivity
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.ready.ReadyJobBase
import com.cydelix.ready.ui.ReadyMeetingActivity
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.tangmeeting.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import standin.TangReadyRoutes

/** The ready page opens the pre-join preview, which joins the meeting when the user confirms. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class PreJoinPreviewJobTest : ReadyJobBase() {
    @Test
    fun previewJoinsOnConfirm() {
        // Both permissions are granted first, so the ready and preview screens do not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        TangReadyRoutes.addMeeting("523456789", "505")
        TangInterface.joinConference(app, MeetingReq().apply { pcode = "523456789"; name = "Ann"; userId = "77" }, callback)
        // The ready screen is built from the intent the join call started, which mirrors how the
        // app reaches it.
        val ready = Robolectric.buildActivity(ReadyMeetingActivity::class.java, nextStarted()).setup().get()
        idleUntil { ready.isFinishing }
        val previewIntent = nextStarted()!!
        assertEquals(JoinMeetingActivity::class.java.name, previewIntent.component?.className)
        assertEquals(0L, TangService.getInstance().meetingManager.id()) // not joined before the user confirms

        // The controller is kept so the test can later drive the preview's pause, stop and destroy
        // itself.
        val screen = Robolectric.buildActivity(JoinMeetingActivity::class.java, previewIntent).setup()
        val preview = screen.get()
        val confirm = preview.findViewById<TextView>(R.id.gnetJoinBtnConfirm)
        assertTrue(confirm.isShown && confirm.width > 0 && confirm.height > 0 && confirm.text.isNotEmpty()) // was 0 px and without a word
        confirm.performClick()
        idleUntil { preview.isFinishing }
        // This teardown has to run before isEntering is read, because the mark is cleared only
        // when the finished screen is destroyed.
        screen.pause().stop().destroy()   // the finished preview goes away, and with it its "entering" mark
        assertEquals(false, TangInterface.isEntering)
        assertEquals(InMeetingActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(TangService.getInstance().meetingManager.id() > 0)
    }

    @Test
    fun thePreviewsBeautySheetIsADarkPanelWithAFullWidthLevelBar() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // A front-facing camera with id "1" is registered so the preview has a camera to open when
        // video is on.
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("1",
            ShadowCameraCharacteristics.newCameraCharacteristics().also { shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT) })
        TangReadyRoutes.addMeeting("523456790", "505")
        TangInterface.joinConference(app, MeetingReq().apply { pcode = "523456790"; name = "Ann"; userId = "77" }, callback)
        val ready = Robolectric.buildActivity(ReadyMeetingActivity::class.java, nextStarted()).setup().get()
        idleUntil { ready.isFinishing }
        val preview = Robolectric.buildActivity(JoinMeetingActivity::class.java, nextStarted()!!).setup().get()
        val beauty = preview.findViewById<View>(R.id.gnetCvBeauty)
        // The camera check is tapped only when the beauty button is hidden, so the test works
        // whether the preview starts with video on or off.
        if (!beauty.isShown) preview.findViewById<View>(R.id.gnetJoinCameraCheck).performClick() // camera on: the beauty button shows
        idleUntil { beauty.isShown }
        beauty.performClick()
        var sheet: BeautyBottomSheetDialog? = null
        // On each pass the lambda reassigns sheet, and it returns true once the dialog fragment
        // has created its view.
        idleUntil { sheet = preview.supportFragmentManager.fragments.filterIsInstance<BeautyBottomSheetDialog>().firstOrNull(); sheet?.view != null }
        val decor = sheet!!.dialog!!.window!!.decorView
        val (w, h) = preview.resources.displayMetrics.run { widthPixels to heightPixels } // the screen's size, as the sheet sizes its bar by it
        // The decor view is measured EXACTLY at the screen size and laid out at the origin, so the
        // widths read later come from a full-screen pass. It runs again after each click that
        // changes what the sheet shows.
        fun layOut() = decor.run { measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)); layout(0, 0, w, h) }
        layOut()
        val tabs = sheet!!.view!!.findViewById<RecyclerView>(R.id.recycler)
        // Position 1 is the second tab. This assumes the first tab is the selected one.
        val unselected = tabs.findViewHolderForAdapterPosition(1)!!.itemView
        // If the sheet's background is not a ColorDrawable, or there is none, white is used
        // instead.
        val panel = (sheet!!.view!!.background as? ColorDrawable)?.color ?: Color.WHITE // the sheet's own colour lay under it
        assertTrue(contrast(unselected.findViewById<TextView>(R.id.tv_title).currentTextColor, panel) >= 3) // white tab on the light sheet (1.0)
        unselected.findViewById<View>(R.id.container).performClick() // the face tab: an item's level shows on the bar
        fun face() = preview.supportFragmentManager.fragments.filterIsInstance<BeautyBeautifyFragment>().firstOrNull()?.view // the sheet's pages are the screen's
        var items: RecyclerView? = null
        idleUntil { items = face()?.findViewById(R.id.recycler_beautify); (items?.adapter?.itemCount ?: 0) > 0 }
        face()!!.findViewById<View>(R.id.rl_beautify).performClick()
        layOut()
        items!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.container).performClick()
        val bar = sheet!!.view!!.findViewById<IndicatorSeekBar>(R.id.seek_bar)
        idleUntil { bar.visibility == View.VISIBLE }
        layOut()
        // For a 1080 px sheet, 1080 * 3 / 4 is 810, so the bar must be wider than 810 px.
        assertTrue("${bar.width} of ${sheet!!.view!!.width}", bar.width > sheet!!.view!!.width * 3 / 4) // was 56 px at x=0
    }

    /**
     * Returns the contrast ratio of two opaque colours under the WCAG relative-luminance formula.
     * White on white gives 1.0 and white on black gives 1.05 / 0.05 = 21.
     */
    private fun contrast(a: Int, b: Int): Double {
        // Each channel is scaled to 0..1 and linearised, with a straight division below 0.03928
        // and the 2.4 power curve above it. The results are then weighted 0.2126, 0.7152 and
        // 0.0722 for red, green and blue.
        fun lum(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c)).map { it / 255.0 }.map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }.let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
        return (maxOf(lum(a), lum(b)) + 0.05) / (minOf(lum(a), lum(b)) + 0.05)
    }
}
