package com.sellelor.interaction

import android.os.Looper
import android.view.View
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.interaction.ui.dialog.redpacket.PacketRainDialog
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.InteractionRoutes

/** The rain: a red-packet rain the host sends opens on the attendee's meeting screen, who grabs a packet from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.rain"])
class InteractionPacketRainJobTest : InteractionJobBase() {
    private val side = MeetingSide(meeting)

    @Test
    fun rainOpensAndAPacketIsGrabbedFromIt() {
        join(side)
        ActivityManager.add(meeting) // as the in-meeting screen (a BaseMvmActivity) adds itself on resume

        RealInteraction.dispatchChatRoomCustomMessage("host", """{"type":1,"data":{"bizType":5,"action":12,"seq":1,
            "content":{"orderNo":"RP9","redPacketType":1,"totalAmount":500,"totalNum":5,"wishing":"Cheers",
            "creatorTempId":"1","creatorName":"Host","creatorHeadImgUrl":"h.png"}}}""")
        idleUntil { PacketRainDialog.instance?.view != null } // it threw a ClassCastException binding its grab packet
        val rain = PacketRainDialog.instance!!
        val grab = rain.requireView().findViewById<View>(R_2.id.portrait_grab_packet)
        assertTrue(grab.isShown && grab.width > 0)

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click throttle
        grab.performClick()
        idleUntil { side.packetStatus.isNotEmpty() && RedPacketListDialogFragment.instance?.view != null }
        assertEquals(listOf("RP9 failed=false"), side.packetStatus)
        assertTrue(!rain.isAdded)
        val call = InteractionRoutes.CALLS.single { it.startsWith("/interact/envelope/grab ") }
        assertTrue(call, Regex("mainOrderNo=RP9[,}]").containsMatchIn(call))
    }
}
