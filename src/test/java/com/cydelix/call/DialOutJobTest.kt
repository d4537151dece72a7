package com.cydelix.call

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.ready.ReadyJobBase
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.join.vm.JoinMeetingViewModel
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.sdk.callback.AudioCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.InviteService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R
import com.cydelix.user.ui.UserCallHistoryActivity
import com.cydelix.user.ui.UserUnJoinActivity
import com.tang.meetingsdk.IUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.TangReadyRoutes

/** From the call list the user dials a number, which is called into the meeting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class DialOutJobTest : ReadyJobBase() {
    @Test
    fun aDialledNumberIsCalledIntoTheMeeting() {
        val tang = TangService.getInstance()
        val selfBefore = tang.self
        tang.setSelf(IUser(77, "Ann").apply { setRoles(0x04) }) // joins as the meeting's host
        try { dialOut(tang) } finally { tang.setSelf(selfBefore) }
    }

    private fun dialOut(tang: TangService) {
        joinMeeting("923456789").invite("Bob", "13900139000") // the meeting invited Bob
        val called = mutableListOf<String>()
        tang.audioManager.addAudioCallBackList(object : AudioCallBack {
            override fun onCallSuccess(phone: String) { called += phone }
        })
        // its invite service asks for the host's invitees twice (at its start and as the host role lands); each answer replaces the list
        val opening = Robolectric.buildActivity(UserCallHistoryActivity::class.java).create().start().postCreate(null).resume()
        takeInInviteeAnswers(2)
        val history = opening.visible().topActivityResumed(true).get()
        history.findViewById<View>(R.id.gnetUserCallHistoryDail).performClick()
        val dial = shadowOf(history).nextStartedActivityForResult
        assertEquals(CallActivity::class.java.name, dial.intent.component?.className)

        val dialer = Robolectric.buildActivity(CallActivity::class.java, dial.intent).setup().get()
        val dialButton = dialer.findViewById<View>(R.id.imageDailing)
        assertTrue(dialButton.isShown && dialButton.width > 0 && dialButton.height > 0) // was 0x0
        dialButton.performClick()   // nothing typed: nothing dialled
        assertEquals(false, dialer.isFinishing)
        dialer.findViewById<EditText>(R.id.tvDailingNumber).setText("13800138000")
        dialer.findViewById<View>(R.id.imageDailing).performClick()
        assertTrue(dialer.isFinishing)
        val number = shadowOf(dialer).resultIntent.getStringExtra(CallActivity.INTENT_PHONE_NUM)!!
        assertTrue(number, number.endsWith("13800138000"))

        shadowOf(history).receiveResult(dial.intent, Activity.RESULT_OK, shadowOf(dialer).resultIntent)
        val unjoined = shadowOf(history).nextStartedActivity
        assertEquals(UserUnJoinActivity::class.java.name, unjoined.component?.className)
        val unjoinScreen = Robolectric.buildActivity(UserUnJoinActivity::class.java, unjoined).setup().get()
        val unjoinRows = unjoinScreen.findViewById<RecyclerView>(R.id.gnetUserUnjoinListRv)
        idleUntil { (unjoinRows.adapter?.itemCount ?: 0) == 2 } // Bob and the number still ringing (the page closed itself, empty: the call counted as joined when placed)
        assertEquals(false, unjoinScreen.isFinishing)
        assertTrue(called.isEmpty())
        val callPhones = unjoinScreen.findViewById<TextView>(R.id.gnetUserUnjoinCallPhoneAction) // was piled at the top-left
        assertTrue(callPhones.width > 0 && callPhones.text.isNotEmpty() && callPhones.top > unjoinScreen.findViewById<View>(R.id.gnetUserUnjoinListRv).top)
        assertTrue(contrast(callPhones.currentTextColor, (callPhones.background as ColorDrawable).color) >= 3) // was green on grey (1.4)
        val rowCall = unjoinRows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.gnet_call_phone_tv) // a row's 呼叫
        assertTrue(contrast(rowCall.currentTextColor, ((rowCall.parent as View).background as ColorDrawable).color) >= 4.5) // green on grey (1.3)

        val rows = history.findViewById<RecyclerView>(R.id.gnetUserCallHistoryListRv) // the dialled number is now in the call history
        idleUntil { (rows.adapter?.itemCount ?: 0) > 0 }
        history.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        val check = row.findViewById<View>(R.id.gnet_user_call_history_item_chk)
        val dialled = row.findViewById<TextView>(R.id.gnet_user_call_history_item_name)
        assertTrue(dialled.text.endsWith("13800138000") && dialled.left > check.right && dialled.top < check.bottom) // the number beside its checkbox, not under it at x=0

        assertTrue(tang.audioManager.answerCall(PhoneNumberUtils.formatPhoneNumber(number))) // the callee of the dialled number answers: it joined, Bob is left
        assertTrue(called.single().endsWith("13800138000"))
        idleUntil { unjoinRows.adapter?.itemCount == 1 }

        val starter = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() // the in-meeting screen as the join starts it
        JoinMeetingViewModel().goInMeeting(starter, false, true)
        val meeting = Robolectric.buildActivity(InMeetingActivity::class.java, shadowOf(starter).nextStartedActivity).setup().get()
        meeting.findViewById<MeetingToolBar>(R.id.meetingToolBar).getToolItemByKey(4)!!.performClick() // members
        val unjoinEntry = meeting.findViewById<TextView>(R.id.gnetUnjoinText) // 未入会 (1): Bob
        idleUntil { unjoinEntry.isShown }
        val invite = meeting.findViewById<TextView>(R.id.gnet_main_team_invite)
        val muteAll = meeting.findViewById<TextView>(R.id.gnet_main_team_silent)
        assertTrue(listOf(invite, muteAll).all { it.isShown && it.width > 0 && it.text.isNotEmpty() } && muteAll.left >= invite.right) // no words, 0 px wide, piled at the top-left
        unjoinEntry.performClick() // did nothing
        assertEquals(UserUnJoinActivity::class.java.name, shadowOf(meeting).nextStartedActivity?.component?.className)
    }

    @Test
    fun aLandlineDialledTwiceIsOneInvitee() {
        val tang = TangService.getInstance()
        val selfBefore = tang.self
        tang.setSelf(IUser(77, "Ann").apply { setRoles(0x04) })
        try {
            joinMeeting("923456789").invite("Bob", "13900139000")
            Robolectric.buildActivity(UserCallHistoryActivity::class.java).create().start().postCreate(null).resume()
            takeInInviteeAnswers(2)
            val invite = ServiceManager.serviceMap[InviteService::class.java] as InviteService
            invite.outCall("01088886666") // a number with its trunk zero, dialled again
            invite.outCall("01088886666")
            assertEquals(1, invite.inviteeList.count { it.mobile == "01088886666" })
        } finally { tang.setSelf(selfBefore) }
    }

    /** Runs the main looper a task at a time until the invite service has taken in [answers] invitee lists (each puts new entries in its list). */
    private fun takeInInviteeAnswers(answers: Int) {
        val invitees = (ServiceManager.serviceMap[InviteService::class.java] as InviteService).inviteeList
        val main = shadowOf(Looper.getMainLooper())
        var held = invitees.firstOrNull()
        var taken = 0
        repeat(2000) {
            if (main.isIdle) Thread.sleep(5) else main.runOneTask()
            if (invitees.firstOrNull() !== held) { held = invitees.firstOrNull(); taken++ }
            if (taken == answers) return
        }
        throw AssertionError("the invite service took in $taken of $answers invitee lists; calls ${TangReadyRoutes.CALLS}")
    }

    private fun contrast(a: Int, b: Int): Double {
        fun lum(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c)).map { it / 255.0 }.map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }.let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
        return (maxOf(lum(a), lum(b)) + 0.05) / (minOf(lum(a), lum(b)) + 0.05)
    }
}
