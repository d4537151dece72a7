package com.sellelor.interaction

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.InteractionRoutes

/** A red packet sent in the meeting opens on the attendee's screen, who grabs it from the interaction service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.packet"])
class InteractionRedPacketJobTest : InteractionJobBase() {
    private val side = MeetingSide(meeting)

    @Test
    fun packetOpensAndIsGrabbed() {
        join(side)

        RealInteraction.dispatchChatRoomCustomMessage("host", """{"type":1,"data":{"bizType":5,"action":12,"seq":1,
            "content":{"orderNo":"RP1","redPacketType":0,"totalAmount":100,"totalNum":1,"wishing":"Cheers",
            "creatorTempId":"1","creatorName":"Host","creatorHeadImgUrl":"h.png"}}}""")
        idleUntil { RedPacketListDialogFragment.instance?.view != null }
        val list = RedPacketListDialogFragment.instance!!
        assertEquals(list, meeting.supportFragmentManager.findFragmentByTag(RedPacketListDialogFragment::class.java.simpleName))

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click throttle
        val open = list.requireView().findViewById<View>(R_2.id.portraitOpenPacket)
        assertNotNull(open)
        // The open button is a sized button with its word (it was 0 x 19 px without one).
        assertTrue(open.width > 0 && (open as TextView).text.isNotEmpty())
        open.performClick()
        idleUntil { side.packetStatus.isNotEmpty() }
        assertEquals(listOf("RP1 failed=false"), side.packetStatus)
        val grab = InteractionRoutes.CALLS.single { it.startsWith("/interact/envelope/grab ") }
        assertTrue(grab, Regex("mainOrderNo=RP1[,}]").containsMatchIn(grab) && Regex("tempUserId=9[,}]").containsMatchIn(grab))
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.sfeat.packet.own"])
    fun ownPacketShowsItsAmount() {
        join(side)

        // The attendee's own packet of 5 fen opens on its amount.
        RealInteraction.dispatchChatRoomCustomMessage("host", """{"type":1,"data":{"bizType":5,"action":12,"seq":1,
            "content":{"orderNo":"RP2","redPacketType":0,"totalAmount":5,"totalNum":1,"wishing":"Cheers",
            "creatorTempId":"9","creatorName":"Bob","creatorHeadImgUrl":"h.png"}}}""")
        val amount = "0.05" + meeting.getString(R_2.string.rmb_unit_simple_chinese)
        idleUntil { ArrayList<View>().also { RedPacketListDialogFragment.instance?.view?.findViewsWithText(it, amount, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }

        // The attendee closes it, so no list stays open.
        val list = RedPacketListDialogFragment.instance!!
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click throttle
        list.requireView().findViewById<View>(R_2.id.portraitCloseRedPacket).performClick()
        idleUntil { !list.isAdded }
    }
}
