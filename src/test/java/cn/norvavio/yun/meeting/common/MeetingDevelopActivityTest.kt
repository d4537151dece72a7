/*
 * Drives the developer-settings activity under Robolectric: developer mode is turned on, the
 * activity is built, and its navigation graph is followed by clicking preferences on the settings
 * fragment found inside the nav host. After each click or back step the main looper is idled so
 * the navigation finishes before the current destination is checked. The audio page is checked by
 * its destination and bar title. The env page is checked by its default non-private config and by
 * the check mark in the private deployment's list.
 */
package cn.norvavio.yun.meeting.common

import android.app.Application
import android.os.Looper
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import cn.norvavio.yun.meeting.common.debug.ui.activity.MeetingDevelopActivity
import cn.norvavio.yun.meeting.common.debug.ui.fragment.DevSettingFragment
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper
import cn.norvavio.yun.meetingbase.util.AppUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingDevelopActivityTest {

    /** The developer screen opens on its settings page and its graph leads to the audio page. */
    @Test
    fun developerScreenNavigatesFromTheSettings() {
        val app = RuntimeEnvironment.getApplication()
        AppUtil.init(app)
        // Developer mode on, as a debug build starts it; the screen closes itself when it is off.
        DevelopDataHelper.getInstance().init(app, true)
        val controller = Robolectric.buildActivity(MeetingDevelopActivity::class.java)
        // The theme is set on the not-yet-created activity so it is in place when setup() builds
        // the views, because an AppCompat activity needs an AppCompat theme for its layout and
        // action bar.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar)
        val activity = controller.setup().get()
        val nav = Navigation.findNavController(activity, R.id.dev_nav_host_fragment)
        assertEquals(R.id.settingFragment, nav.currentDestination?.id)

        val host = activity.supportFragmentManager.findFragmentById(R.id.dev_nav_host_fragment) as NavHostFragment
        // The page shown by the nav host is its primary navigation fragment; the cast throws if
        // another page is on top.
        val settings = host.childFragmentManager.primaryNavigationFragment as DevSettingFragment
        settings.findPreference<Preference>(activity.getString(R.string.meetingcommon_debug_key_rtc_local_audio_config))!!
            .performClick()
        // The navigation started by the click runs on the main looper, so the looper is idled
        // before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.audioConfigFragment, nav.currentDestination?.id)
        assertEquals("Audio", activity.supportActionBar?.title)
        assertFalse(activity.isFinishing)

        // Env on a fresh install (no settings saved yet) opens on the default deployment.
        nav.popBackStack()
        // Idling after the pop brings the settings fragment back as the primary navigation
        // fragment before it is looked up again.
        shadowOf(Looper.getMainLooper()).idle()
        (host.childFragmentManager.primaryNavigationFragment as DevSettingFragment)
            .findPreference<Preference>(activity.getString(R.string.meetingcommon_debug_key_app_env))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.envFragment, nav.currentDestination?.id)
        assertFalse(DevelopDataHelper.getInstance().getEnvConfig(app).isPrivatization)
        // On a private deployment the chosen row of its list shows its check mark.
        activity.findViewById<android.widget.CompoundButton>(R.id.s_private).isChecked = true
        // Changing the switch can post work to the main looper; idling lets that work run before
        // the list and its adapter are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_entry_json_url)
        // The adapter's own view holder type is not named here, so it is cast to the base type to
        // call createViewHolder and bindViewHolder.
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
        val marks = (0 until adapter.itemCount).map {
            // Each row is created and bound by hand, so every item's bound state is checked
            // whether or not the list has laid it out.
            val row = adapter.createViewHolder(list, adapter.getItemViewType(it)).also { h -> adapter.bindViewHolder(h, it) }
            row.itemView.findViewById<android.widget.ImageView>(R.id.checkbox)
        }
        // The test passes when at least one row shows a visible check box that has an image; which
        // row that is is not checked.
        assertTrue(marks.any { it.visibility == android.view.View.VISIBLE && it.drawable != null })
    }
}
