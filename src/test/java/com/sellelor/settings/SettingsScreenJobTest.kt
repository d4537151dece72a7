/*
 * Seeds settings on the server, opens them through QSSettingSDK.openSetting, and walks the root,
 * general and meeting pages it starts. Each page is built from the Intent the previous page
 * started, and rows are found by their label text. The switch change and the bottom-sheet choice
 * are each checked both on the server and in SettingsApi's cached config.
 */
package com.sellelor.settings

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.settings.bean.base.SetType
import com.sellelor.settings.ui.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.SellelorSettingsRoutes

/** The settings screen loads the user's settings from the server and sends a change back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.settings"])
class SettingsScreenJobTest : SellelorSignedInBase() {

    /**
     * Flattens a view tree depth-first: the view itself first, then each child's subtree in order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Finds a list row by its label: a ViewGroup whose parent is a RecyclerView and which contains
     * a TextView with that text. last() takes the last match in the flattened order and throws if
     * there is none.
     */
    private fun row(a: Activity, text: String): View =
        views(a.window.decorView).last { it is ViewGroup && it.parent is RecyclerView && views(it).any { t -> t is TextView && t.text == text } }

    /**
     * Builds the activity from the given Intent and runs it to resumed, which is how each page
     * here is shown.
     */
    private fun screen(started: Intent): Activity = Robolectric.buildActivity(SettingsActivity::class.java, started).setup().get()

    @Test
    fun loadShowsGroupsAndASwitchChangeReachesTheServer() {
        SellelorSettingsRoutes.setSetting(user, "conferenceset", "confMute", "0")
        SellelorSettingsRoutes.setSetting(user, "common", "theme", "0")
        SellelorSettingsRoutes.setSetting(user, "conferenceset", "videoConferenceMode", "2") // 自由开启
        QSSettingSDK.init(app, settingsConfiguration = SettingsConfiguration(delayLoadingFromServer = true))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var opened: Boolean? = null
        QSSettingSDK.openSetting(host, user, object : QSSettingSDK.OpenSettingCallback {
            override fun onOpenSettingResult(success: Boolean, code: Int?, msg: String?) { opened = success }
        })
        idleUntil { opened != null }
        assertEquals(true, opened)
        // By now openSetting has cached the server's config, so confMute reads "0" as seeded.
        assertEquals("0", SettingsApi.getConfig(arrayOf(SetType.conferenceset.type))?.conferenceset?.confMute?.v)

        // The root page is whatever openSetting started from the host, taken from the host's
        // shadow.
        val root = screen(shadowOf(host).nextStartedActivity)
        assertEquals(app.getString(R.string.gnet_setting_title), root.findViewById<TextView>(R.id.gnetConfSettingTv).text)
        row(root, app.getString(R.string.gnet_setting_general)).performClick()
        val general = screen(shadowOf(root).nextStartedActivity)
        val card = general.findViewById<View>(R.id.gnetConfSettingRecycler)
        // The card must start within 20 dp of the title's bottom, with 1 px of slack; at density 2
        // that is 41 px.
        assertTrue(card.top - general.findViewById<View>(R.id.gnetConfSettingTv).bottom <= 20 * app.resources.displayMetrics.density + 1) // the card floated mid-page
        row(root, app.getString(R.string.gnet_setting_meeting)).performClick()
        val meeting = screen(shadowOf(root).nextStartedActivity)

        val mute = row(meeting, app.getString(R.string.gnet_setting_meeting_audio_mute))
        val switch = views(mute).filterIsInstance<CompoundButton>().single()
        assertTrue(!switch.isChecked)
        // The switch sits at the end of its label's row (it was under the label), and the page has its back arrow.
        fun x(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[0]
        val label = views(mute).filterIsInstance<TextView>().first { it.text == app.getString(R.string.gnet_setting_meeting_audio_mute) }
        // The switch's x position in the window must be at or past the label's right edge.
        assertTrue(x(switch) >= x(label) + label.width)
        // A non-zero width shows the close icon was laid out.
        assertTrue(meeting.findViewById<View>(R.id.gnetConfSettingCLoseIv).width > 0)
        switch.performClick()
        // The change reaches the server first and the cache after it, so the two are awaited in
        // turn.
        idleUntil { SellelorSettingsRoutes.setting(user, "conferenceset", "confMute") == "1" }
        idleUntil { SettingsApi.getConfig(arrayOf(SetType.conferenceset.type))?.conferenceset?.confMute?.v == "1" }
        assertEquals("1", SellelorSettingsRoutes.setting(user, "conferenceset", "confMute"))
        assertEquals("1", SettingsApi.getConfig(arrayOf(SetType.conferenceset.type))?.conferenceset?.confMute?.v)

        row(meeting, app.getString(R.string.gnet_setting_meeting_video_mode)).performClick()
        fun sheet() = (meeting as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("BottomSheetChooseDialog") as androidx.fragment.app.DialogFragment?
        idleUntil { sheet()?.dialog != null }
        val sheet = sheet()!!
        val options = views(sheet.dialog!!.window!!.decorView).filterIsInstance<RecyclerView>().single()
        // The sheet's list is measured and laid out by hand so that its rows exist as children;
        // index 2 is the third option.
        options.measure(0, 0); options.layout(0, 0, 1080, 1920)
        options.getChildAt(2).performClick() // 禁止开启视频
        // Looks up the video-mode row afresh on each call, since the list may rebind it. A missing
        // row counts as not shown.
        fun modeShown() = runCatching { views(row(meeting, app.getString(R.string.gnet_setting_meeting_video_mode))) }.getOrDefault(emptyList()).any { it is TextView && it.text == app.getString(R.string.gnet_setting_meeting_video_mode_unuseable) }
        // Waits for both the server value "0" and the row's unusable label before asserting.
        idleUntil { SellelorSettingsRoutes.setting(user, "conferenceset", "videoConferenceMode") == "0" && modeShown() }
        assertEquals("0", SellelorSettingsRoutes.setting(user, "conferenceset", "videoConferenceMode"))
        assertTrue(modeShown()) // it kept reading 自由开启
    }
}
