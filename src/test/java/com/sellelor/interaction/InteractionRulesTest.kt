package com.sellelor.interaction

import android.os.Looper
import android.widget.TextView
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment
import com.sellelor.interaction.ui.dialog.sign.SignDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** The rules the interaction jobs rest on: who acts on a message, and a packet someone else took. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.rules"])
class InteractionRulesTest : InteractionJobBase() {

    /**
     * Wraps the base's join with a MeetingSide whose host flag answers isRoleMaster, isHost and
     * isRedPacketEnabled; callers pass it by name so the joined side reads clearly.
     */
    private fun join(host: Boolean) = join(MeetingSide(meeting, host))

    @Test
    fun theHostDoesNotAnswerTheSignInItStarted() {
        join(host = true)
        // The same sign-in start shape as in InteractionSignInJobTest, here with signId 78 and a
        // creator whose tempUserId is 9.
        RealInteraction.dispatchChatRoomCustomMessage("host", """{"type":1,"data":{"bizType":4,"action":9,"seq":1,
            "content":{"conferenceId":"c1","createDate":"2026-12-15T10:00:00Z","endDate":"2026-12-15T10:05:00Z",
            "creator":{"accId":"a9","email":"","group":"","name":"Bob","phone":"","tempUserId":"9","userId":1},
            "customerCode":"","duration":60,"serverTime":0,"signCount":0,"signId":78,"signRate":0,"signState":1,
            "tempConfId":"t1","title":"Sign","unSignCount":1}}}""")
        // Runs all posted main-looper work, so any dialog the message would show has already been
        // committed when the null check runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(meeting.supportFragmentManager.findFragmentByTag(SignDialog::class.java.simpleName))
    }

    /** The same attendee with a renewed token is one user: equal users hash alike, so a set keeps one. */
    @Test
    fun theSameUserWithANewTokenIsOneUserInASet() {
        val before = UserInfo(tempUserId = "9", accId = "a9", name = "Bob", token = "t1")
        // Differs from before only in token and an added roomId of 5, so both assertions pass only
        // if equals and hashCode ignore those two fields.
        val after = UserInfo(tempUserId = "9", accId = "a9", name = "Bob", token = "t2", roomId = 5L)
        assertEquals(before, after)
        // Their hashes differed, so the set held both.
        assertEquals(1, hashSetOf(before, after).size)
    }

    @Test
    fun aPacketSomeoneElseTookShowsTheFailure() {
        join(host = false)
        // Another attendee was quicker: the only packet of RP2 is gone.
        (URL("http://127.0.0.1:${server.port}/interact/envelope/grab").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.write("""{"mainOrderNo":"RP2"}""".toByteArray())
            assertEquals(200, responseCode)
            disconnect()
        }
        // totalNum 1 gives the packet one share, which the grab above already took.
        RealInteraction.dispatchChatRoomCustomMessage("host", """{"type":1,"data":{"bizType":5,"action":12,"seq":2,
            "content":{"orderNo":"RP2","redPacketType":0,"totalAmount":100,"totalNum":1,"wishing":"Cheers",
            "creatorTempId":"1","creatorName":"Host","creatorHeadImgUrl":"h.png"}}}""")
        // One second of looper time lets the message open the list dialog and passes the click
        // throttle before the click below.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The not-null assertion fails the test here if the message opened no list dialog.
        val list = RedPacketListDialogFragment.instance!!
        list.requireView().findViewById<TextView>(R_2.id.portraitOpenPacket).performClick()
        val failText = meeting.getString(R_2.string.fail_grab_packet)
        val result = list.requireView().findViewById<TextView>(R_2.id.portraitRedPacketSuccess)
        // The grab's answer arrives from the server off the main thread, so this polls up to 100
        // times, 50 ms apart (about 5 seconds); return ends the test on success, and the assertion
        // below reports the text actually shown.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result.text.toString() == failText) return
            Thread.sleep(50)
        }
        assertEquals(failText, result.text.toString())
    }
}
