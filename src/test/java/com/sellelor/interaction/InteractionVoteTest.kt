package com.sellelor.interaction

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.InteractionRoutes

/** Votes: the attendee picks an option of a vote the host started and the answer reaches the service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.vote"])
class InteractionVoteTest : InteractionJobBase() {

    @Test
    fun chosenOptionIsSent() {
        join()

        RealInteraction.dispatchChatRoomCustomMessage("host", """{"type":1,"data":{"bizType":2,"action":4,"seq":1,
            "content":{"surveyId":31,"stage":1,"surveyName":"Lunch","surveyState":1,"surveyType":2,"questionType":1,
            "tempConfId":"t1","customerCode":"","conferenceId":"c1","creator":{"tempUserId":"1","name":"Host"},
            "quNumber":1,"rightRate":0,"answerCount":0,"allCount":2,"createDate":"2026-12-15T10:00:00Z","endDate":"2026-12-15T10:05:00Z",
            "questionList":[{"questionId":0,"questionTitle":"Where?","questionType":1,"score":0,"rightCount":0,"rightRate":0,
              "answerCount":0,"multiple":0,"answerValue":"","createDate":"2026-12-15T10:00:00Z","surveyId":31,
              "optionList":[{"index":0,"optionName":"Canteen","isAnswer":0},{"index":1,"optionName":"Park","isAnswer":0}]}]}}}""")
        idleUntil { InteractionVoteDialogFragment.voteInstance?.view?.findViewById<View>(R.id.option_text) != null }
        val vote = InteractionVoteDialogFragment.voteInstance!!
        // The submit button shows its word under the questions (it was 28 x 22 px at 0,0, over the title).
        val submit = vote.requireView().findViewById<TextView>(R_2.id.portraitSubmit)
        val pager = vote.requireView().findViewById<View>(R_2.id.pager)
        fun y(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        assertTrue(submit.text.isNotEmpty() && submit.height > 0 && y(submit) >= y(pager) + pager.height)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click throttle
        val park = ArrayList<View>().also { vote.requireView().findViewsWithText(it, "Park", View.FIND_VIEWS_WITH_TEXT) }.single()
        (park.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        vote.requireView().findViewById<View>(R_2.id.portraitSubmit).performClick()

        idleUntil { InteractionRoutes.CALLS.any { it.startsWith("/interact/survey/answer ") } }
        val answer = InteractionRoutes.CALLS.single { it.startsWith("/interact/survey/answer ") }
        assertTrue(answer, Regex("surveyId=31[,}]").containsMatchIn(answer) && Regex("answerIndex=\\[1][,}]").containsMatchIn(answer))
    }

    /** A vote dialog made while no vote is held (the system recreating it in a new process) closes itself. */
    @Test
    fun aVoteDialogWithoutItsVoteClosesItself() {
        join()
        @Suppress("UNCHECKED_CAST")
        val vote = RealInteraction.getInteractionViewModel().voteInfoLiveData as MutableLiveData<SurveyInfo?>
        vote.value = null // as in a new process
        InteractionVoteDialogFragment().show(meeting.supportFragmentManager, "vote")
        shadowOf(Looper.getMainLooper()).idle() // threw: surveyInfo was read before it was set
        assertNull(meeting.supportFragmentManager.findFragmentByTag("vote"))
    }
}
