/*
 * Drives the shared-whiteboard comment web view against the meeting's comment layer, and checks
 * the pool pager's page dots. The first test joins a meeting, starts a whiteboard share, loads the
 * page and then plays the page's side. It calls the view's "_dsbridge" object by reflection with
 * DSBridge-style JSON, checks each returned code, and checks which figures the layer still holds.
 * The second test feeds the pager page info and reads which dot is selected after each layout.
 */
package com.cydelix.comment

import android.app.Activity
import com.cydelix.comment.util.WebApi
import com.cydelix.comment.view.CommentJsBridge
import com.cydelix.comment.view.WhiteBoardCommentWebView
import com.cydelix.ready.ReadyJobBase
import com.cydelix.sdk.manager.TangService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The comment page over a shared whiteboard draws and erases figures on the meeting's comment layer; the pool's page dots. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class CommentJobTest : ReadyJobBase() {
    @Test
    fun thePagesFiguresReachTheCommentLayer() {
        joinMeeting("143456789")
        val whiteboard = TangService.getInstance().whiteboardManager
        // The comment layer is read only after the share starts, and the !! on the next line fails
        // the test if there is none.
        assertTrue(whiteboard.startShare(1, 800, 600))
        val comment = whiteboard.comment!!

        val meeting = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = WhiteBoardCommentWebView(meeting)
        var loaded = 0
        // This counts load reports, and exactly one is expected later, so a repeated report would
        // also fail.
        view.setJsBridge(object : CommentJsBridge {
            override fun loaded() { loaded++ }
            override fun onWhiteBoardContentChanged(webView: android.webkit.WebView) {}
        })
        view.startLoad(null)
        assertEquals("file:///android_asset/comment/mobile.html", shadowOf(view).lastLoadedUrl)
        val bridge = shadowOf(view).getJavascriptInterface("_dsbridge")
        // The bridge's call(method, args) is made accessible so that reflection can invoke it
        // whatever its visibility.
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        // Wraps data as {"data":…,"_dscbstub":"cb"}, passes it through the bridge, parses the
        // returned string and returns its "code". For example, page("delFigure", 6) sends
        // {"data":6,"_dscbstub":"cb"}, and 0 is expected.
        fun page(method: String, data: Any?) =
            JSONObject(call.invoke(bridge, method, JSONObject().put("data", data).put("_dscbstub", "cb").toString()) as String).getInt("code")

        // The page (from the app's assets) answers every call the native side makes and, once given its
        // start parameters, reports itself loaded.
        val html = meeting.assets.open("comment/mobile.html").bufferedReader().readText()
        // Every WebApi constant except pushRecord needs a "handlers.<name> =" assignment in the
        // asset page, so a new constant without a page handler fails here.
        WebApi.values().filter { it != WebApi.pushRecord }.forEach {
            assertTrue(it.name, html.contains("handlers.${it.name} ="))
        }
        assertTrue(html.contains("call('getInitParams'") && html.contains("call('whiteboardLoaded'"))
        assertEquals(0, page("getInitParams", null))
        assertEquals(0, page("whiteboardLoaded", null))
        // Runs the main-thread work queued by whiteboardLoaded before the load count is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, loaded)

        assertEquals(0, page("addFigure", "{\"figureId\":5,\"data\":{\"type\":\"line\"}}"))
        assertEquals(0, page("addFigure", "{\"figureId\":6,\"data\":{\"type\":\"rect\"}}"))
        assertEquals(0, page("delFigure", 6))
        // RemoveGraphic reports whether the figure was there: 6 was deleted through the page, so
        // false, while 5 remains, so true.
        assertFalse(comment.RemoveGraphic(6L))   // erased by the page
        assertTrue(comment.RemoveGraphic(5L))    // still drawn
    }

    @Test
    fun thePoolPagerMarksTheCurrentPage() {
        val meeting = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = com.cydelix.components.QsPoolViewPager(meeting)
        meeting.setContentView(pager, android.view.ViewGroup.LayoutParams(600, 100))
        // Idles, then measures and lays out at 600×100 so the RecyclerView binds its holders, and
        // returns each holder's dotView.isSelected in adapter order.
        fun dots(): List<Boolean> {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            pager.measure(600, 100); pager.layout(0, 0, 600, 100)
            return (0 until pager.adapter!!.itemCount).map { (pager.findViewHolderForAdapterPosition(it) as com.cydelix.components.PagerViewHolder).dotView.isSelected }
        }
        // With a first argument of 3, three dots appear, and the second argument picks the
        // selected one: 0 selects the first dot and 2 the third.
        pager.setData(com.cydelix.meeting.pool.ViewPagerInfo(3, 0, 4))
        assertEquals(listOf(true, false, false), dots())
        pager.setData(com.cydelix.meeting.pool.ViewPagerInfo(3, 2, 4))
        assertEquals(listOf(false, false, true), dots())
        pager.setData(com.cydelix.meeting.pool.ViewPagerInfo(1, 0, 4))   // one page: no dots
        assertEquals(emptyList<Boolean>(), dots())
    }
}
