package com.cydelix.meeting.live

import androidx.fragment.app.FragmentActivity
import brimezo.KMixManager
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meetingbase.util.AppUtil
import com.cydelix.data.CmdlineBean
import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.meeting.view.LiveStatusButton
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.dalralia.sdk.cydelix.feature.QSFeatureManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.HostRoutes
import java.util.concurrent.TimeUnit

/** Live streaming: the host starts, pauses, resumes and stops the meeting's live broadcast. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting"])
class LiveJobTest : InMeetingJobBase() {
    override val selfRoles = 0x04L

    @Test
    fun hostRunsTheLiveBroadcast() {
        val vm = LiveViewModel()
        val changes = mutableListOf<Pair<Long, Long>?>()
        vm.liveStatusResult.observeForever { changes.add(it.data) }

        vm.startLive()
        idle()
        assertTrue(vm.isLiveEnable())
        assertTrue(vm.isSelfLive)
        vm.pauseLive()
        idle()
        assertTrue(vm.isLivePaused())
        vm.resumeLive()
        idle()
        vm.stopLive()
        idle()
        assertFalse(vm.isLiveEnable())
        assertEquals(listOf(0L to 1L, 1L to 5L, 5L to 1L, 1L to 0L), changes.filterNotNull())
    }

    @Test
    fun theWebLivesChatOpens() { // 直播互动 of a live from the web: InMeetingActivity.handleChat opens ChatLiveActivity
        val meeting = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        com.cydelix.chat.ui.ChatLiveActivity.openChat(meeting, 0L)
        val chat = Robolectric.buildActivity(com.cydelix.chat.ui.ChatLiveActivity::class.java, org.robolectric.Shadows.shadowOf(meeting).nextStartedActivity).setup().get() // threw: gnet_web was a plain View
        assertTrue(chat.findViewById<android.view.View>(com.cydelix.tangmeeting.R_2.id.gnet_web) is android.webkit.WebView)
    }

    @Test
    fun hostsLiveButtonPassesTheCustomersLiveRights() {
        HostRoutes.listen(server) // live.example, the live server the rights check asks
        HostRoutes.of(server).grant("c1", "liveService", true) // the join key's customer bought live
        ConfigService.cmdline = CmdlineBean.parse("$JOIN_KEY&umsUserId=3001") // the key as a meeting link gives it (the share model reads the UMS id)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppUtil.init(activity.application) // the host app's start
        CommonApp.isMix = true // the pack KMeeting.init sets, which then loads the engine registry:
        KMixManager.initEngines() // the registered QSKEngine's CydeLixPlugin is created, so the SDK asks for rights
        assertSame(QSFeatureManager, TangInterface.featurePlugin)
        try {
            val button = LiveStatusButton(activity, null)
            LiveButtonViewDelegate(button).bind(activity)

            button.performClick() // rights checked, then the 3 s countdown starts the live
            val vm = LiveViewModel()
            await { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); vm.isLiveEnable() }
            assertTrue(vm.isLiveEnable())
        } finally {
            TangInterface.featurePlugin = null // the other tests of this sandbox run without the host's plug-in
            CommonApp.isMix = false
        }
    }
}
