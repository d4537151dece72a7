package com.sellelor.interaction

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.join.vm.JoinMeetingViewModel
import com.cydelix.meeting.dialog.HostMoreAdapter
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.ServiceHosts
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.join.JoinConferenceCallback
import com.cydelix.sdk.manager.TangService
import com.dalralia.sdk.cydelix.CydelixSdkBase
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.mvvm.provider.ContextProvider
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.ui.RedPacketActivity
import com.sellelor.interaction.ui.dialog.redpacket.PacketRainDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.InteractionRoutes
import standin.TangReadyRoutes
import com.cydelix.tangmeeting.R_2 as MeetingR

/**
 * The host's side: the host's meeting switches on its red packet and lottery (the meeting's settings, as its key
 * brings them), the host sends a red packet from its form, and an attendee's screen opens it and grabs it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.hostpacket"])
class InteractionHostRedPacketJobTest : InteractionJobBase() {

    @Test
    fun hostSendsAPacketThatAnAttendeeGrabs() {
        // The host joins its meeting with the stand-in's key and opens its screen: the meeting's settings reach RealInteraction through InteractionProxy.initConfig.
        CydelixSdkBase.startPluginProvider(meeting.application)
        val url = "http://127.0.0.1:${server.port}/"
        TangInterface.setUniformDomain(ServiceHosts(url, url, url))
        TangReadyRoutes.addMeeting("923456781", "77")
        var joined = false
        TangInterface.joinConferenceWithoutView(MeetingReq().apply { pcode = "923456781"; name = "Ann"; userId = "77" },
            object : JoinConferenceCallback {
                override fun onJoinSuccess() { joined = true }
                override fun onJoinFailed(code: Int, msg: String) { throw AssertionError("join failed $code $msg") }
            })
        idleUntil { joined }
        TangService.getInstance().self.setRoles(0x04) // the joiner hosts the meeting
        val joinScreen = Robolectric.buildActivity(Activity::class.java).setup().get()
        JoinMeetingViewModel().goInMeeting(joinScreen, false, true)
        val inMeeting = Robolectric.buildActivity(InMeetingActivity::class.java, shadowOf(joinScreen).nextStartedActivity).setup()
        idleUntil { RealInteraction.isRedPacketEnabled() }
        inMeeting.get().findViewById<MeetingToolBar>(MeetingR.id.meetingToolBar).getToolItemByKey(6)!!.performClick() // the host's more tools offer 互动工具
        idleUntil { (ShadowDialog.getLatestDialog()?.findViewById<android.widget.GridView>(MeetingR.id.hostGrid)?.adapter as? HostMoreAdapter)?.getData()?.any { it.key == "INTERACTION" } == true }
        ShadowDialog.getLatestDialog().dismiss()
        RealInteraction.openHostInteractionToolDialog() // the host's tools on its meeting screen: red packet and lottery
        idleUntil { inMeeting.get().supportFragmentManager.fragments.any { it.view?.findViewById<RecyclerView>(R_2.id.gnet_interaction_recycler)?.adapter?.itemCount == 2 } }

        val host = MeetingSide(meeting, host = true)
        join(host)
        ContextProvider.attachContext(meeting.application) // as the app's start: the sellelor screens' set-up
        val screen = Robolectric.buildActivity(RedPacketActivity::class.java).setup()
        val form = screen.get()
        form.findViewById<EditText>(R_2.id.packetCountEdit).setText("1")
        form.findViewById<EditText>(R_2.id.packetPriceEdit).setText("8.8")
        // The form's type opens its sheet: a choice shows on the form (拼手气 asks for the total), 取消 only closes it.
        val type = form.findViewById<TextView>(R_2.id.packetSection)
        fun tapInSheet(button: Int, words: Int) {
            Thread.sleep(800) // past the type's click throttle, which counts the wall clock
            type.performClick()
            idleUntil { form.supportFragmentManager.findFragmentByTag("SelectPacketTypeDialogFragment")?.view?.isShown == true }
            val sheet = form.supportFragmentManager.findFragmentByTag("SelectPacketTypeDialogFragment") as DialogFragment
            val view = sheet.requireView().findViewById<TextView>(button)
            assertTrue(view.isShown && view.width > 0 && view.height > 0 && view.text.toString() == form.getString(words))
            view.performClick()
            idleUntil { !sheet.isAdded }
        }
        tapInSheet(R_2.id.luckyPacket, R_2.string.lucky_packet)
        assertEquals(form.getString(R_2.string.lucky_packet) + "/" + form.getString(R_2.string.packet_total_amount),
            type.text.toString() + "/" + form.findViewById<TextView>(R_2.id.priceTitle).text)
        tapInSheet(R_2.id.cancelButton, R_2.string.gnet_cancel)
        assertEquals(form.getString(R_2.string.lucky_packet), type.text.toString())
        tapInSheet(R_2.id.normalPacket, R_2.string.normal_packet)
        assertEquals(form.getString(R_2.string.normal_packet) + "/" + form.getString(R_2.string.packet_single_amount),
            type.text.toString() + "/" + form.findViewById<TextView>(R_2.id.priceTitle).text)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click throttle
        form.findViewById<View>(R_2.id.sendPacketButton).performClick()
        idleUntil { host.packets.isNotEmpty() && form.isFinishing }
        screen.pause().stop().destroy()
        val send = InteractionRoutes.CALLS.single { it.startsWith("/interact/envelope/send ") }
        assertTrue(send, Regex("totalNum=1[,}]").containsMatchIn(send) && Regex("totalAmount=880[,}]").containsMatchIn(send))

        // An attendee's meeting screen gets the host's packet from the chat room (a rain, the form's first type) and grabs it.
        val attendee = MeetingSide(meeting)
        RealInteraction.initConfInfo(meeting, RealConfInfo("t1", "c1", roomId = "r1"), UserInfo(tempUserId = "7", accId = "a7", name = "Ann"))
        RealInteraction.setCallback(attendee)
        ActivityManager.add(meeting)
        RealInteraction.dispatchChatRoomCustomMessage("host", host.packets.single())
        idleUntil { PacketRainDialog.instance?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click throttle
        PacketRainDialog.instance!!.requireView().findViewById<View>(R_2.id.portrait_grab_packet).performClick()
        idleUntil { attendee.packetStatus.isNotEmpty() }
        val order = Regex("\"orderNo\":\"(RP\\d+)\"").find(host.packets.single())!!.groupValues[1]
        assertEquals(listOf("$order failed=false"), attendee.packetStatus)
        inMeeting.pause().stop().destroy()
    }

    @After
    fun leaveMeeting() {
        TangInterface.releaseConference()
        TangService.getInstance().release()
    }
}
