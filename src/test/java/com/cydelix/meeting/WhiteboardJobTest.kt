package com.cydelix.meeting

import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.tangmeeting.R_2
import com.sellelor.common.popup.impl.BottomListDialog
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 4: a whiteboard shared from the toolbar's share button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WhiteboardJobTest : InMeetingScreenJobBase() {
    @Test
    fun sharingTheWhiteboardStartsItsStream() {
        val a = startInMeeting(settings = """{"share":0,"shareNotes":1}""") // shareNotes: attendees may annotate
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(3)!!.performClick()
        idle()
        (shownPopup() as BottomListDialog).menuChoseCallBack!!.onMenuChose(null, 1) // the whiteboard row
        idle()
        assertNotNull(tang.whiteboardManager.whiteboardStream)
        idle()
        val annotate = a.findViewById<android.view.View>(R_2.id.gnetCommentBtn)
        val at = IntArray(2).also { annotate.getLocationInWindow(it) }
        org.junit.Assert.assertTrue(annotate.isShown && at[1] > 0 && at[1] + annotate.height <= a.window.decorView.height) // at y 3888 on a 2340 px screen
        val tabs = a.findViewById<android.view.View>(R_2.id.gnetCommentTabBottom)
        annotate.performClick(); idle(); Thread.sleep(300) // collapses the bar opened at the start
        annotate.performClick(); idle()
        org.junit.Assert.assertTrue(tabs.isShown)
        a.findViewById<android.view.View>(R_2.id.gnetBtCommentTabPen).performClick(); idle()
        org.junit.Assert.assertEquals("pen", a.commentViewModel.commentToolStatus.value?.toolType)
        org.junit.Assert.assertTrue(shownPopup() is com.cydelix.meeting.comment.view.CommentPenView)
    }
}
