/*
 * Runs the waiting-room flows end to end under Robolectric on top of ReadyJobBase, which supplies
 * the server routes, the started-screen reader and idleUntil. The first test joins without a
 * screen and marks the local user as held by setting its inWaitingRoom property and raising
 * onWaitingRoomUserAdded. It then walks the waiting page, its chat and the recipient picker.
 * Finally it clears the property and fires kickout so that WaitingRoomService moves the user into
 * InMeetingActivity. The second test makes the local user host, adds a waiting member and admits
 * them from WaitingListActivity. Each screen is built from the intent the one before it started,
 * so the order of clicks and builds matters.
 */
package com.cydelix.meeting.waiting

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.tangmeeting.AppResources
import com.tang.meetingsdk.IUser
import com.cydelix.join.vm.JoinMeetingViewModel
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.ready.ReadyJobBase
import com.cydelix.chat.ui.WaitingRoomChatActivity
import com.cydelix.chat.ui.WaitingRoomControllerActivity
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.join.JoinConferenceCallback
import com.cydelix.sdk.manager.TangService
import com.tang.meetingsdk.VariantValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.TangReadyRoutes

/** A joiner who sits in the waiting room sees its page and enters the meeting once let out of it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class WaitingRoomJobTest : ReadyJobBase() {
    @Test
    fun waitingRoomLetsTheJoinerIntoTheMeeting() {
        // The meeting is registered before the join so the join response carries the waiting-room
        // flag; its second argument, 510, is the id the host user below joins with, and the chat
        // is read back under that id.
        TangReadyRoutes.addMeeting("823456789", "510").useWaitingRoom = 1
        var joined = false
        TangInterface.joinConferenceWithoutView(MeetingReq().apply { pcode = "823456789"; name = "Ann"; userId = "77" },
            object : JoinConferenceCallback {
                override fun onJoinSuccess() { joined = true }
                override fun onJoinFailed(code: Int, msg: String) {}
            })
        // joined is set by the join callback, so the wait drains the main looper until the
        // callback has run.
        idleUntil { joined }
        val tang = TangService.getInstance()
        // The test keeps this reference to read inWaitingRoom both while held and after being let
        // out.
        val waiting = com.cydelix.service.ServiceManager.get(WaitingRoomService::class.java) as WaitingRoomService
        // the meeting holds the joiner in its waiting room
        tang.self.SetProperty("inWaitingRoom", VariantValue().apply { setM_bVal(true) })
        // Setting the property alone raises no event; announcing the local user as an added
        // waiting-room user is what makes inWaitingRoom read true further down.
        tang.userManager.onWaitingRoomUserAdded(tang.self)

        val joinScreen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // goInMeeting needs an Activity to start from, so a bare one is built, and the waiting
        // page is then read from what that activity started.
        JoinMeetingViewModel().goInMeeting(joinScreen, false, true)
        val page = Robolectric.buildActivity(WaitingRoomActivity::class.java, shadowOf(joinScreen).nextStartedActivity).setup().get()
        assertFalse(page.isFinishing)
        val leave = page.findViewById<TextView>(AppResources.id.leaveBtn)
        val chat = page.findViewById<View>(AppResources.id.chatBtn)
        // Both buttons must be laid out with nonzero width, the leave button must carry text, and
        // the chat button must sit below it.
        assertTrue(leave.isShown && leave.width > 0 && leave.text.isNotEmpty() && chat.isShown && chat.width > 0 && chat.top > leave.bottom) // were piled top-left, chat 0 px
        assertEquals(true, waiting.inWaitingRoom)
        tang.onUserJoined(IUser(510, "Mia").apply { setRoles(0x04) }) // the meeting's host, who keeps its waiting room
        chat.performClick() // 聊天, then the send-to name
        // The chat page is built from the intent the click started; idling the looper afterwards
        // runs its posted setup work before the recipient field is tapped.
        val chatPage = Robolectric.buildActivity(WaitingRoomChatActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        chatPage.findViewById<View>(AppResources.id.sendToName).performClick()
        val pick = Robolectric.buildActivity(WaitingRoomControllerActivity::class.java, shadowOf(chatPage).nextStartedActivity).setup().get() // threw: ConstraintLayout params on a LinearLayout's views
        val confirm = pick.findViewById<TextView>(AppResources.id.tvConfirm)
        // The picker must show a labelled confirm button with the list starting at or below its
        // bottom edge, and confirming must close the picker.
        assertTrue(confirm.isShown && confirm.text.isNotEmpty() && pick.findViewById<View>(AppResources.id.recyclerView).top >= confirm.bottom)
        confirm.performClick()
        assertTrue(pick.isFinishing)
        chatPage.findViewById<TextView>(AppResources.id.gnet_chat_bar_input).text = "May I come in?"
        chatPage.findViewById<View>(AppResources.id.gnet_chat_bar_send).performClick()
        // single() fails if the host's waiting-room chat holds no message or more than one.
        assertEquals("May I come in?", tang.meeting().WaitingRoomChatOf(510).single().Content()) // the host received it

        // The property is cleared before kickout, so the user is no longer flagged as waiting when
        // the leave event is handled.
        tang.self.SetProperty("inWaitingRoom", VariantValue().apply { setM_bVal(false) })
        tang.userManager.kickout(tang.self.ID())             // the host lets the joiner out: the stand-in's leave-the-waiting-room event
        // Leaving the waiting room finishes the page, and the next screen it started must be
        // InMeetingActivity.
        idleUntil { page.isFinishing }
        assertFalse(waiting.inWaitingRoom)
        assertEquals(InMeetingActivity::class.java.name, shadowOf(page).nextStartedActivity?.component?.className)
    }

    @Test
    fun theHostAdmitsAWaitingMember() {
        // joinMeeting registers this code with host id 500 and joins as user 77 without a screen.
        joinMeeting("823456780")
        val tang = TangService.getInstance()
        tang.self.setRoles(0x04) // the joiner hosts the meeting
        val waiting = com.cydelix.service.ServiceManager.get(WaitingRoomService::class.java) as WaitingRoomService
        // The host role and the open waiting room are both in place before the member knocks, so
        // the list page sees a waiting member it may act on.
        tang.meetingManager.setWaitingRoomStatus(true)
        tang.userManager.onWaitingRoomUserAdded(IUser(12, "Lena")) // Lena knocks

        val page = Robolectric.buildActivity(WaitingListActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(AppResources.id.recyclerView)
        // The adapter fills asynchronously, so the test waits for one row; measuring and laying
        // out at 1080 by 1920 then gives the row a bound holder and real widths.
        idleUntil { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Lena", row.findViewById<TextView>(AppResources.id.tv_title).text.toString())
        val admit = row.findViewById<TextView>(AppResources.id.btnJoin)
        val out = row.findViewById<TextView>(AppResources.id.btnOut)
        // Admit and remove both need width and text, and remove must start at or right of admit's
        // right edge.
        assertTrue(admit.width > 0 && admit.text.isNotEmpty() && out.width > 0 && out.text.isNotEmpty() && out.left >= admit.right) // were 0 px, no words
        admit.performClick() // admit
        // Admitting removes the row, puts user 12 among the meeting's users and leaves waitingList
        // empty.
        idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals("Lena", tang.getUserById(12)?.Name()) // now in the meeting
        assertTrue(waiting.waitingList.isEmpty())
        page.findViewById<View>(AppResources.id.outAll).performClick() // "remove all" with no one waiting
        // With no one waiting, remove-all does nothing but show a toast, checked here by its exact
        // text.
        assertEquals("等候室中暂无成员", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
