package com.cydelix.meeting.handup

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.tangmeeting.R_2
import com.tang.meetingsdk.IHandsupMember
import com.tang.meetingsdk.IUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Hand raise, the host's side: the hand-up list screen shows the raised hands and lets one speak. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting.handup"]) // a screen: a sandbox of its own
class HandUpListScreenTest : InMeetingJobBase() {
    override val selfRoles = 0x04L

    @Test
    fun hostSeesTheRaisedHandsAndLetsOneSpeak() {
        tang.onUserJoined(IUser(2002L, "Bob"))
        tang.handsupManager.onHandsupReceived(IHandsupMember(2002L, "Bob").apply { setContent("a question") })
        val activity = Robolectric.buildActivity(HandUpListActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R_2.id.gnetHandupListRv)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val name = row.findViewById<TextView>(R_2.id.gnet_handup_item_name)
        assertEquals("Bob", name.text.toString())
        val allow = row.findViewById<TextView>(R_2.id.gnet_handup_btn) // was 0 px wide, on the name at the top-left
        assertTrue(allow.width > 0 && allow.text.isNotEmpty() && allow.left > name.right)

        tang.handsupManager.allowClientMemberSpeak(2002L) // the host lets Bob speak
        idle()
        assertEquals(2, activity.handUpViewModel.getHandUpList().single().state)
    }
}
