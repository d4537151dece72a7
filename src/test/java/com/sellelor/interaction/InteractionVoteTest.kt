package com.sellelor.interaction

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.interaction.api.API
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.InteractionRoutes
import standin.StandInServer

/** Job 1, votes: the attendee picks an option of a vote the host started and the answer reaches the service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.vote"])
class InteractionVoteTest {
    private val server = StandInServer(0).start()
    private val meeting = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
    }.setup().get()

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
    fun chosenOptionIsSent() {
        PersistUtil.initDefault(meeting) // the app's start-up sets up its store
        API.BASE_URL = "http://127.0.0.1:${server.port}/"
        RealInteraction.initConfInfo(meeting, RealConfInfo("t1", "c1", roomId = "r1"), UserInfo(tempUserId = "9", accId = "a9", name = "Bob"))
        RealInteraction.setCallback(MeetingSide(meeting))

        RealInteraction.dispatchChatRoomCustomMessage("host", """{"type":1,"data":{"bizType":2,"action":4,"seq":1,
            "content":{"surveyId":31,"stage":1,"surveyName":"Lunch","surveyState":1,"surveyType":2,"questionType":1,
            "tempConfId":"t1","customerCode":"","conferenceId":"c1","creator":{"tempUserId":"1","name":"Host"},
            "quNumber":1,"rightRate":0,"answerCount":0,"allCount":2,"createDate":"2026-12-15T10:00:00Z","endDate":"2026-12-15T10:05:00Z",
            "questionList":[{"questionId":0,"questionTitle":"Where?","questionType":1,"score":0,"rightCount":0,"rightRate":0,
              "answerCount":0,"multiple":0,"answerValue":"","createDate":"2026-12-15T10:00:00Z","surveyId":31,
              "optionList":[{"index":0,"optionName":"Canteen","isAnswer":0},{"index":1,"optionName":"Park","isAnswer":0}]}]}}}""")
        idleUntil { InteractionVoteDialogFragment.voteInstance?.view?.findViewById<View>(R.id.option_text) != null }
        val vote = InteractionVoteDialogFragment.voteInstance!!
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click throttle
        val park = ArrayList<View>().also { vote.requireView().findViewsWithText(it, "Park", View.FIND_VIEWS_WITH_TEXT) }.single()
        (park.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        vote.requireView().findViewById<View>(R_2.id.portraitSubmit).performClick()

        idleUntil { InteractionRoutes.CALLS.any { it.startsWith("/interact/survey/answer ") } }
        val answer = InteractionRoutes.CALLS.single { it.startsWith("/interact/survey/answer ") }
        assertTrue(answer, Regex("surveyId=31[,}]").containsMatchIn(answer) && Regex("answerIndex=\\[1][,}]").containsMatchIn(answer))
    }
}
