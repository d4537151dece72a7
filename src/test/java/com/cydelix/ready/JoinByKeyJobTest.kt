/*
 * Joins meetings by each kind of key through the ready page, and checks refusals, the tag choice
 * and the white-list handoff. Most tests register a meeting with the routes and call a
 * TangInterface join. runReadyPage then builds ReadyMeetingActivity from the intent the join
 * started, waits until it finishes and returns the next started screen. assertInMeeting checks
 * that screen is InMeetingActivity, that the command line carries the confId and that the meeting
 * id is positive. req applies name, user id and no preview before the test's own block, so a block
 * can override them. Refused joins leave no next screen and put the server's error code in
 * results.
 */
package com.cydelix.ready

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.tangmeeting.R_2
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.ready.ui.ReadyMeetingActivity
import com.cydelix.ready.ui.WhiteListWebActivity
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.TangReadyRoutes

/** Join by code (with a picked tag where the meeting has tags), UUID, third-party id or link through the ready page; a wrong code is refused with the server's code; a white-list meeting's verification page hands the join back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class JoinByKeyJobTest : ReadyJobBase() {

    /** The ready page the SDK opened, run until it leaves; returns the screen it started next. */
    private fun runReadyPage(): Intent? {
        // The join must have started ReadyMeetingActivity first; !! fails the test when nothing
        // was started.
        val ready = nextStarted()!!
        assertEquals(ReadyMeetingActivity::class.java.name, ready.component?.className)
        val page = Robolectric.buildActivity(ReadyMeetingActivity::class.java, ready).setup().get()
        idleUntil { page.isFinishing }
        return nextStarted()
    }

    private fun assertInMeeting(m: TangReadyRoutes.Meeting, next: Intent?) {
        assertEquals(InMeetingActivity::class.java.name, next?.component?.className)
        assertEquals(m.confId, ConfigService.cmdline?.confId)
        assertTrue(TangService.getInstance().meetingManager.id() > 0)
    }

    /**
     * The defaults run before set(), so a block that sets name or userId replaces them, as the
     * second-joiner test does.
     */
    private fun req(set: MeetingReq.() -> Unit) = MeetingReq().apply { name = "Ann"; userId = "77"; isShowPreview = false; set() }

    @Test
    fun joinByCodeEntersTheMeeting() {
        val m = TangReadyRoutes.addMeeting("123456789", "501").apply { hostName = "Bob" }
        // The code is typed with dashes and still reaches the meeting registered as 123456789.
        TangInterface.joinConference(app, req { pcode = "123-456-789" }, callback)
        val next = runReadyPage()
        assertInMeeting(m, next)
        // the meeting info sheet (a tap on the title) shows the meeting's time and host
        val screen = Robolectric.buildActivity(InMeetingActivity::class.java, next).setup().get()
        screen.findViewById<View>(R_2.id.gnetMeetingTitleBarNameV).performClick()
        // The title tap opens the sheet asynchronously, so the wait polls until the latest dialog
        // has a host field.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R_2.id.host) != null }
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Bob", sheet.findViewById<TextView>(R_2.id.host).text.toString())
        // The meeting was registered with no start time, and the sheet must not print the epoch
        // year for it.
        assertTrue(!sheet.findViewById<TextView>(R_2.id.time).text.contains("1970")) // 00:00 - 明天… 1970/01/1: no start time
        screen.finish()
    }

    @Test
    fun joinWithTagsEntersWithThePickedTag() {
        // joinConfTags "Sales,Dev" gives two tags, and the join then halts at a tag dialog until
        // one is picked.
        val m = TangReadyRoutes.addMeeting("423456780", "501").apply { joinConfTags = "Sales,Dev" }
        TangInterface.joinConference(app, req { pcode = "423456780" }, callback)
        val page = Robolectric.buildActivity(ReadyMeetingActivity::class.java, nextStarted()!!).setup().get()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true } // the join waits for a tag
        val dialog = ShadowDialog.getLatestDialog()
        val rows = dialog.findViewById<RecyclerView>(R_2.id.tagView)
        // Position 1 is the second tag, Dev, and its row must be shown with a real size before the
        // click is made.
        val dev = rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R_2.id.item)
        assertEquals("Dev", dev.findViewById<TextView>(R_2.id.gnet_tag).text.toString())
        assertTrue(dev.isShown && dev.width > 0 && dev.height > 0)
        dev.performClick()
        dialog.findViewById<View>(R_2.id.pickBtn).performClick()
        idleUntil { page.isFinishing }
        assertInMeeting(m, nextStarted())
        // The picked tag reaches the join as the request's customstr.
        assertEquals("Dev", ConfigService.meetingReq?.customstr)
    }

    @Test
    fun joinByUuidEntersTheMeeting() {
        val m = TangReadyRoutes.addMeeting("223456789", "502")
        // The UUID join carries the meeting's uuid, host 502 and the title Weekly, and must go
        // through the _new route.
        TangInterface.joinConferenceByUUID(app, req { uuid = m.uuid; hostUserId = "502"; confName = "Weekly" }, callback)
        assertInMeeting(m, runReadyPage())
        assertTrue(TangReadyRoutes.CALLS.contains("/rest/confnew/conference/joinconferencebyuuid_new"))
        assertEquals("Weekly", ConfigService.getMeetingInfo()?.conferenceTitle) // the title bar's words; "" before
    }

    @Test
    fun aSecondJoinerInTheProcessIsTheLocalMember() {
        val m = TangReadyRoutes.addMeeting("623456789", "506")
        TangInterface.joinConference(app, req { pcode = m.pcode; name = "Maren" }, callback)
        assertInMeeting(m, runReadyPage())
        TangInterface.releaseConference() // Maren leaves
        TangInterface.joinConference(app, req { pcode = m.pcode; name = "Oskar"; userId = "78" }, callback)
        assertInMeeting(m, runReadyPage())
        // After releaseConference a second join in the same process must make user 78 the SDK's
        // self.
        assertEquals("Oskar", TangService.getInstance().self.Name()) // his own row read Maren
    }

    @Test
    fun joinByThirdPartyIdEntersTheMeeting() {
        val m = TangReadyRoutes.addMeeting("323456789", "503")
        // thirdHostId 503 matches the id the meeting was registered with.
        TangInterface.joinConferenceWithThird(app, req { thirdConfId = m.thirdId; thirdHostId = 503L }, callback)
        assertInMeeting(m, runReadyPage())
    }

    @Test
    fun joinByLinkEntersTheMeeting() {
        val m = TangReadyRoutes.addMeeting("423456789", "504")
        // The meeting's link is passed in the field that otherwise holds a code.
        TangInterface.joinConference(app, req { pcode = m.link }, callback)
        assertInMeeting(m, runReadyPage())
    }

    @Test
    fun theWhiteListPageHandsTheVerifiedJoinBack() {
        // The target link and the title go in as extras, and the page URL-encodes them into the
        // asset page's query.
        val intent = Intent(app, WhiteListWebActivity::class.java).putExtra("targetLink", "https://verify.example/v").putExtra("confTitle", "Weekly")
        val page = Robolectric.buildActivity(WhiteListWebActivity::class.java, intent).setup().get()
        val web = page.findViewById<android.widget.FrameLayout>(com.cydelix.tangmeeting.R.id.whitelisth5_webview).getChildAt(0) as android.webkit.WebView
        // The WebView is the frame's first child, and its last URL must be the bundled index page
        // with targetUrl encoded and conferenceTitle appended.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("file:///android_asset/web/dist/index.html?targetUrl=https%3A%2F%2Fverify.example%2Fv&conferenceTitle=Weekly"))
        // The page from the app's assets hands what the verification sends to finishLandingPage.
        assertTrue(app.assets.open("web/dist/index.html").bufferedReader().readText().contains("call('finishLandingPage', JSON.stringify({pcode: info.pcode"))
        val bridge = shadowOf(web).getJavascriptInterface("_dsbridge")
        // The bridge registered as _dsbridge is called by reflection, with the landing data as a
        // JSON string inside the data field of the argument object.
        bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(bridge, "finishLandingPage", JSONObject().put("data", """{"pcode":"123456789","name":"Ann","jiontid":"j1","extType":"2"}""").toString())
        // The handoff finishes the page with RESULT_OK and copies pcode and jiontid into the
        // result intent.
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("123456789", shadowOf(page).resultIntent.getStringExtra("pcode"))
        assertEquals("j1", shadowOf(page).resultIntent.getStringExtra("jiontid"))
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersCode() {
        // No meeting is registered under 999000111, so the server refuses the code.
        TangInterface.joinConference(app, req { pcode = "999000111" }, callback)
        assertNull(runReadyPage())
        assertEquals(listOf(50701), results.map { it.errorCode })
        // A refused join leaves the meeting id at zero.
        assertEquals(0L, TangService.getInstance().meetingManager.id())
    }

    @Test
    fun anEndedMeetingIsRefusedAtTheJoinKey() {
        // The meeting exists but is marked ended, so the refusal carries 50705 and the app's
        // string for that code.
        TangReadyRoutes.addMeeting("523000111", "512").ended = true
        TangInterface.joinConference(app, req { pcode = "523000111" }, callback)
        assertNull(runReadyPage())
        assertEquals(listOf(50705), results.map { it.errorCode })
        assertEquals(listOf(app.getString(com.cydelix.tangmeeting.R.string.e50705)), results.map { it.errorMessage })
    }

    @Test
    fun aKeyWithAnUnknownVoiceTypeIsStillRead() {
        // parse must still return confId 70001 when allowUserChooseVoiceType holds 9.
        assertEquals("70001", com.cydelix.data.CmdlineBean.parse("confId=70001&allowUserChooseVoiceType=9").confId)
    }
}
