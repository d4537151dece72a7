/*
 * Starts the in-meeting screen through InMeetingScreenJobBase, then feeds two chat-room custom
 * messages through MessageService as if host user "1" had sent them. A message with bizType 2 and
 * action 4 carries a vote and must create the vote dialog instance; the test dismisses it. A
 * message with bizType 5 and action 12 carries a red packet and must leave the red packet list
 * dialog with a created view.
 */
package com.sellelor.interaction

import com.cydelix.meeting.InMeetingScreenJobBase
import com.cydelix.messenger.MessageData
import com.cydelix.messenger.MessageService
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * In a meeting: the interaction module is joined to the meeting's chat room as the SDK
 * starts it (the messenger's init reaches InteractionHelper), so a vote and a red packet that the
 * host sends through the meeting's messaging reach the attendee's screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.inmeeting"])
class InteractionInMeetingJobTest : InMeetingScreenJobBase() {

    /**
     * The JSON is passed twice, inside MessageData and as the last argument; the sender id "1"
     * matches the creator ids in both payloads.
     */
    private fun fromHost(json: String) =
        MessageService.onChatRoomCustomMessageReceived(MessageData("", 0, "1", "Host", 1, json), "1", json)

    @Test
    fun aVoteAndARedPacketFromTheHostReachTheAttendee() {
        startInMeeting()
        fromHost("""{"type":1,"data":{"bizType":2,"action":4,"seq":1,
            "content":{"surveyId":31,"stage":1,"surveyName":"Lunch","surveyState":1,"surveyType":2,"questionType":1,
            "tempConfId":"t1","customerCode":"","conferenceId":"c1","creator":{"tempUserId":"1","name":"Host"},
            "quNumber":1,"rightRate":0,"answerCount":0,"allCount":2,"createDate":"2026-12-15T10:00:00Z","endDate":"2026-12-15T10:05:00Z",
            "questionList":[{"questionId":0,"questionTitle":"Where?","questionType":1,"score":0,"rightCount":0,"rightRate":0,
              "answerCount":0,"multiple":0,"answerValue":"","createDate":"2026-12-15T10:00:00Z","surveyId":31,
              "optionList":[{"index":0,"optionName":"Canteen","isAnswer":0},{"index":1,"optionName":"Park","isAnswer":0}]}]}}}""")
        // Runs the work queued by the message, so the dialog exists before the check.
        idle()
        assertNotNull(InteractionVoteDialogFragment.voteInstance)
        // Dismissed before the red packet arrives, so the second check does not depend on the vote
        // dialog still being open.
        InteractionVoteDialogFragment.voteInstance!!.dismissAllowingStateLoss()

        fromHost("""{"type":1,"data":{"bizType":5,"action":12,"seq":2,
            "content":{"orderNo":"RP1","redPacketType":0,"totalAmount":100,"totalNum":1,"wishing":"Cheers",
            "creatorTempId":"1","creatorName":"Host","creatorHeadImgUrl":"h.png"}}}""")
        idle()
        // A non-null view shows that the list dialog was created, not just assigned to its
        // instance field.
        assertNotNull(RedPacketListDialogFragment.instance?.view)
    }
}
