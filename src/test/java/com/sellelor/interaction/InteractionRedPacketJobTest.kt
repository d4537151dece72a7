package com.sellelor.interaction

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.interaction.api.API
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.InteractionRoutes
import standin.StandInServer

/** Job 3: a red packet sent in the meeting opens on the attendee's screen, who grabs it from the interaction service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.packet"])
class InteractionRedPacketJobTest {
    private val server = StandInServer(0).start()
    private val meeting = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
    }.setup().get()
    private val side = MeetingSide(meeting)

    @After
    fun tearDown() {
        RealInteraction.setCallback(null)
        server.stop()
    }

    private fun idleUntil(what: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out; calls ${InteractionRoutes.CALLS}")
    }

    @Test
    fun packetOpensAndIsGrabbed() {
        PersistUtil.initDefault(meeting) // the app's start-up sets up its store
        API.BASE_URL = "http://127.0.0.1:${server.port}/"
        RealInteraction.initConfInfo(meeting, RealConfInfo("t1", "c1", roomId = "r1"), UserInfo(tempUserId = "9", accId = "a9", name = "Bob"))
        RealInteraction.setCallback(side)

        RealInteraction.dispatchChatRoomCustomMessage("host", """{"type":1,"data":{"bizType":5,"action":12,"seq":1,
            "content":{"orderNo":"RP1","redPacketType":0,"totalAmount":100,"totalNum":1,"wishing":"Cheers",
            "creatorTempId":"1","creatorName":"Host","creatorHeadImgUrl":"h.png"}}}""")
        idleUntil { RedPacketListDialogFragment.instance?.view != null }
        val list = RedPacketListDialogFragment.instance!!
        assertEquals(list, meeting.supportFragmentManager.findFragmentByTag(RedPacketListDialogFragment::class.java.simpleName))

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click throttle
        val open = list.requireView().findViewById<View>(R_2.id.portraitOpenPacket)
        assertNotNull(open)
        open.performClick()
        idleUntil { side.packetStatus.isNotEmpty() }
        assertEquals(listOf("RP1 failed=false"), side.packetStatus)
        val grab = InteractionRoutes.CALLS.single { it.startsWith("/interact/envelope/grab ") }
        assertTrue(grab, Regex("mainOrderNo=RP1[,}]").containsMatchIn(grab) && Regex("tempUserId=9[,}]").containsMatchIn(grab))
    }
}
