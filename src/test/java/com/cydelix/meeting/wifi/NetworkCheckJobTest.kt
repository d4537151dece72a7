package com.cydelix.meeting.wifi

import android.widget.TextView
import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.meeting.wifi.ui.WifiCheckActivity
import com.cydelix.service.DataStatisticService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Network diagnosis: the check screen runs the SDK's detection against the meeting server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting.wifi"]) // a screen: a sandbox of its own
class NetworkCheckJobTest : InMeetingJobBase() {

    @Test
    fun checkRunsAgainstTheServerAndShowsTheResult() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        WifiCheckActivity.start(app)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(WifiCheckActivity::class.java, intent).setup().get()

        activity.findViewById<TextView>(R_2.id.gnetTvWifiCheckStart).performClick()
        await { activity.findViewById<TextView>(R_2.id.gnetTvWifiCheckResult) != null }
        // No network permission and no media server under test: the check ends with errors shown.
        assertEquals(activity.getString(R_2.string.wifi_check_error_tips),
            activity.findViewById<TextView>(R_2.id.gnetTvWifiCheckResult).text.toString())
    }

    @Test
    fun aLeftCheckScreenTakesNoLaterResult() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        WifiCheckActivity.start(app)
        val screen = Robolectric.buildActivity(WifiCheckActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val model = screen.get().wifiCheckVM
        screen.pause().stop().destroy() // the user leaves the check
        ServiceManager.getService(DataStatisticService::class.java).queryNetworkStatisticInfo() // a later query (the meeting info's)
        assertNull(model.networkStatisticInfoResult.value)
    }
}
