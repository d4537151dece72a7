package com.cydelix.meeting

import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.tangmeeting.R_2
import com.sellelor.common.popup.impl.BottomListDialog
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A whiteboard shared from the toolbar's share button. */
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
        org.junit.Assert.assertFalse(a.findViewById<android.view.View>(R_2.id.gnetCommentPageInfo).isShown) // 0/1 lay on the meeting's top bar
        annotate.performClick(); idle()
        org.junit.Assert.assertTrue(tabs.isShown)
        val title = a.findViewById<android.view.View>(R_2.id.gnet_meeting_title_bar) // it stayed under the toolbar's top buttons
        org.junit.Assert.assertTrue(IntArray(2).also { title.getLocationInWindow(it) }[1] + title.height <= 0)
        val shape = a.findViewById<android.view.View>(R_2.id.gnetBtCommentTabShape) // the last tab lay past the right edge
        val s = IntArray(2).also { shape.getLocationInWindow(it) }
        org.junit.Assert.assertTrue(s[0] >= 0 && s[0] + shape.width <= a.window.decorView.width)
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { a.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, s[0] + shape.width / 2f, s[1] + shape.height / 2f, 0)) }
        idle()
        org.junit.Assert.assertEquals(com.cydelix.meeting.comment.bean.CommentToolShape.LINE.type, a.commentViewModel.commentToolStatus.value?.toolType)
        a.findViewById<android.view.View>(R_2.id.gnetBtCommentTabPen).performClick(); idle()
        org.junit.Assert.assertEquals("pen", a.commentViewModel.commentToolStatus.value?.toolType)
        org.junit.Assert.assertTrue(shownPopup() is com.cydelix.meeting.comment.view.CommentPenView)

        // A drag over the board with the pen: Robolectric's WebView takes no frame and runs no page, so the
        // test gives it the card's frame and, as the page's script (comment/mobile.html) does, takes the
        // points it is given and sends them back as the stroke
        val web = a.findViewById<com.cydelix.comment.view.WhiteBoardCommentWebView>(R_2.id.gnet_whiteboard_view_comment)
        val card = web.parent as android.view.View
        org.robolectric.util.ReflectionHelpers.setField(web, "mRight", card.width); org.robolectric.util.ReflectionHelpers.setField(web, "mBottom", card.height)
        val points = mutableListOf<List<Int>>()
        web.setOnTouchListener { _, e -> points += listOf(e.x.toInt(), e.y.toInt()); true }
        val board = IntArray(2).also { web.getLocationOnScreen(it) }
        val top = org.robolectric.shadows.ShadowDialog.getLatestDialog().takeIf { it.isShowing }!!.window!!.decorView // the pen panel's window lies over the board
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP).forEachIndexed { i, act ->
            val x = board[0] + web.width / 4f + i * 60; val y = board[1] + web.height / 2f + i * 20
            top.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 16L, act, x, y, 0))
        }
        org.junit.Assert.assertEquals(3, points.size)
        val bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        val id = org.json.JSONObject(call.invoke(bridge, "getFigureId", "{}") as String).getLong("data")
        val stroke = org.json.JSONObject().put("figureId", id).put("data", org.json.JSONObject().put("color", 0xF54A45).put("style", 0).put("width", 1).put("points", org.json.JSONArray(points)))
        call.invoke(bridge, "addGraffiti", org.json.JSONObject().put("data", stroke.toString()).put("_dscbstub", "cb").toString())
        org.junit.Assert.assertTrue(tang.whiteboardManager.comment!!.RemoveGraphic(id)) // the stroke reached the meeting's comment layer

        // The colour tab's panel: a tap on its second swatch gives the pen that colour (the page is told it)
        a.findViewById<android.view.View>(R_2.id.gnetBtCommentTabColor).performClick(); idle()
        val colors = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val cell = colors.findViewById<androidx.recyclerview.widget.RecyclerView>(R_2.id.gnet_comment_color_recycler).getChildAt(1)
        val swatch = cell.findViewById<android.view.View>(R_2.id.tv_color)
        org.junit.Assert.assertSame(cell.findViewById<android.view.View>(R_2.id.rl_bg), swatch.parent) // the swatch shows on its ring (it lay under it)
        val tap = IntArray(2).also { swatch.getLocationOnScreen(it) }.map { it + swatch.width / 2f }
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach { colors.window!!.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, tap[0], tap[1], 0)) }
        idle()
        val red = com.cydelix.meeting.comment.bean.CommentToolColor.COLOR2.color
        org.junit.Assert.assertEquals(red, a.commentViewModel.commentToolStatus.value?.toolColor)
        org.junit.Assert.assertTrue(org.robolectric.Shadows.shadowOf(web).lastEvaluatedJavascript.contains("\"changeColorStyle\",\"callbackId\"") && org.robolectric.Shadows.shadowOf(web).lastEvaluatedJavascript.contains(red))
    }

    @Test
    fun theBoardOutlivesItsPageRendererEndingTwice() {
        val a = startInMeeting(settings = """{"share":0,"shareNotes":1}""")
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(3)!!.performClick()
        idle()
        (shownPopup() as BottomListDialog).menuChoseCallBack!!.onMenuChose(null, 1) // the whiteboard row
        idle()
        val first = a.findViewById<com.cydelix.comment.view.WhiteBoardCommentWebView>(R_2.id.gnet_whiteboard_view_comment)
        val card = first.parent as android.view.ViewGroup
        org.junit.Assert.assertTrue(org.robolectric.Shadows.shadowOf(first).webViewClient.onRenderProcessGone(first, null)) // the system ends the page's renderer
        idle()
        val second = (0 until card.childCount).map { card.getChildAt(it) }.filterIsInstance<com.cydelix.comment.view.WhiteBoardCommentWebView>().single()
        org.junit.Assert.assertTrue(org.robolectric.Shadows.shadowOf(second).webViewClient.onRenderProcessGone(second, null)) // unhandled, the second end took the app with it
    }
}
