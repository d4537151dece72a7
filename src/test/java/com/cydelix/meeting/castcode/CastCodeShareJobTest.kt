package com.cydelix.meeting.castcode

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.sdk.MeetingReq
import com.dalralia.sdk.cydelix.CydelixSdkBase
import com.cydelix.sdk.TangInterface
import org.robolectric.Shadows.shadowOf
import com.cydelix.tangmeeting.R_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The cast-code screen share page, opened as TangInterface opens it with the scanned meeting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CastCodeShareJobTest {
    private fun open(req: MeetingReq?, viaJoin: Boolean = false): ScreenShareActivity {
        val app = RuntimeEnvironment.getApplication()
        CydelixSdkBase.startPluginProvider(app) // the host's provider starts the SDK
        val intent = if (viaJoin) {
            // a scanned cast code joins in CAST_TYPE mode: the join opens this page instead
            TangInterface.joinConference(app, req!!.apply { joinMode = TangInterface.JoinMode.CAST_TYPE }) { }
            shadowOf(app).nextStartedActivity
        } else Intent(app, ScreenShareActivity::class.java)
        return Robolectric.buildActivity(ScreenShareActivity::class.java, intent).setup().get()
    }

    @Test
    fun offersDesktopAndWhiteboard() {
        val a = open(MeetingReq(), viaJoin = true)
        val list = a.findViewById<RecyclerView>(R_2.id.rvScreenShareOptions)
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(!a.isFinishing)
    }

    @Test
    fun withoutTheMeetingThePageCloses() {
        assertTrue(open(null).isFinishing)
    }
}
