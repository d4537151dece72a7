/*
 * Drives the in-meeting screen's video pool through member cameras, a shared document, a
 * host-synced layout and WPS document mode. After each SDK callback it polls the pool view model's
 * page LiveData and the activity's view tree. Most tests call BizService.initData(null, null,
 * null) before startInMeeting, then feed stream events to tang's managers. They wait in bounded
 * sleep-and-idle loops until the page's mediaList or layout changes. Two tests build their own
 * AppCompatActivity to exercise QSLivePool and CustomCaptionView directly. The file-private all()
 * and videoViews() helpers flatten a view tree so assertions can find views anywhere under a root.
 */
package com.cydelix.meeting.pool

import com.cydelix.meeting.InMeetingScreenJobBase
import com.cydelix.meeting.bizeditor.BizService
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo
import com.cydelix.meeting.pool.video.VideoView
import com.cydelix.meeting.pool.tip.CircleView
import com.cydelix.meeting.pool.tip.ViewPageTip
import com.cydelix.tangmeeting.R_2
import android.view.View
import android.widget.TextView
import com.cydelix.document.popup.DocumentSettingPopup
import com.cydelix.meeting.pool.document.DocumentMediaView
import android.view.ViewGroup
import android.webkit.WebView
import com.cydelix.api.API
import com.cydelix.document.bean.Creator
import com.cydelix.document.bean.DocumentInfo
import com.cydelix.document.bean.FileData
import com.cydelix.document.vm.DocumentSelectViewModel
import com.sellelor.common.domain.Domain
import standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.cydelix.service.ConfigService
import androidx.recyclerview.widget.RecyclerView
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A member's camera reaches the video pool's page, the pool's layout changes with it, and it leaves with the camera. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoPoolJobTest : InMeetingScreenJobBase() {
    @Test
    fun aMembersVideoReachesThePool() {
        // as the ready screen's extra-info answer leaves it (ReadyFromInviteViewModel.handleExtraInfo): no template
        BizService.initData(null, null, null)
        tang.onUserJoined(IUser(2002, "Bob"))
        val a = startInMeeting()
        val pages = a.poolViewModel.mediaViewListLiveData
        // The layout is read before any video arrives, so the assertion below can check that
        // adding the first video changed it.
        val before = pages.value!!.layout
        tang.videoManager.onVideoStreamAdded(StreamInfo(QSStreamType.video, 51, 2002)) // Bob's camera
        val end = System.currentTimeMillis() + 3000
        // Waits at most 3 s of wall time, sleeping 20 ms and running the main looper each round,
        // because the page list updates outside this call. The single() below fails if more than
        // one item arrived.
        while (pages.value?.mediaList.isNullOrEmpty() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        val shown = pages.value!!.mediaList.single()
        assertEquals(2002L, shown.userId)
        // The stream id 51 given to onVideoStreamAdded comes back as the view instance's groupId.
        assertEquals(51L, shown.groupId)
        assertNotEquals(before, pages.value!!.layout)
        idle()
        assertTrue(a.window.decorView.videoViews().any { it.viewInstance?.userId == 2002L }) // Bob's tile is shown
        tang.videoManager.onVideoStreamRemoved(51) // the camera goes off: its video leaves the pool
        val end2 = System.currentTimeMillis() + 3000
        // The loop ends once no VIDEO-typed item remains or 3 s pass, and items of other types may
        // stay in the list.
        while (pages.value!!.mediaList.any { it.type == ViewType.VIDEO } && System.currentTimeMillis() < end2) { Thread.sleep(20); idle() }
        assertTrue(pages.value!!.mediaList.none { it.type == ViewType.VIDEO })
    }

    @Test
    fun twoVideosFillThePoolOnceEachWithThePageTip() {
        BizService.initData(null, null, null)
        tang.onUserJoined(IUser(2002, "Bob"))
        tang.onUserJoined(IUser(2003, "Carol"))
        val a = startInMeeting()
        val pages = a.poolViewModel.mediaViewListLiveData
        tang.videoManager.onVideoStreamAdded(StreamInfo(QSStreamType.video, 51, 2002))
        tang.videoManager.onVideoStreamAdded(StreamInfo(QSStreamType.video, 52, 2003))
        val end = System.currentTimeMillis() + 3000
        // Only VIDEO items are counted, with a null page counted as zero, until both cameras are
        // in or 3 s pass.
        while ((pages.value?.mediaList?.count { it.type == ViewType.VIDEO } ?: 0) < 2 && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        idle()
        // The ids are sorted because the order of the two videos in the list is not what is under
        // test.
        assertEquals(listOf(2002L, 2003L), pages.value!!.mediaList.filter { it.type == ViewType.VIDEO }.map { it.userId }.sorted())
        // single() requires exactly one page tip anywhere in the tree once two videos are present.
        val tip = a.window.decorView.all().filterIsInstance<ViewPageTip>().single() // shown the first time the pool pages
        assertTrue(tip.findViewById<View>(R_2.id.gnet_view_page_tip_2) is CircleView)

        tang.videoManager.onVideoStreamRemoved(52) // Carol's camera goes off; she stays in the meeting
        val end3 = System.currentTimeMillis() + 3000
        // This loop waits for exactly one video, not zero, since only Carol's stream was removed.
        while (pages.value!!.mediaList.count { it.type == ViewType.VIDEO } != 1 && System.currentTimeMillis() < end3) { Thread.sleep(20); idle() }
        // the home page is rebuilt around Bob's video, held once (closed videos are not shown in this meeting)
        assertEquals(listOf(2002L), pages.value!!.mediaList.map { it.userId })
        idle()
        // single() requires just one VideoView left in the tree, and width > 0 shows it was laid
        // out.
        assertTrue(a.window.decorView.videoViews().single().let { it.viewInstance?.userId == 2002L && it.width > 0 }) // and fills the main area
    }

    @Test
    fun aSharedDocumentsViewOpensItsSettings() {
        BizService.initData(null, null, null)
        val a = startInMeeting()
        val pages = a.poolViewModel.mediaViewListLiveData
        val server = StandInServer(0).start()
        Domain.setDomainJson("{\"cas\":\"http://127.0.0.1:${server.port}/\"}", 0) // the host's servers, the document server among them
        val docServer = "http://127.0.0.1:${server.port}"
        // API.docServerUrl does not match right after setDomainJson, so the test waits up to 5 s
        // for it before sharing the document.
        val end0 = System.currentTimeMillis() + 5000
        while (API.docServerUrl != docServer && System.currentTimeMillis() < end0) { Thread.sleep(20); idle() }
        DocumentSelectViewModel().startShareDoc(DocumentInfo(creator = Creator(), id = 7, title = "plan", fileData = FileData(fileType = "pdf", url = "$docServer/7"))) // the document this member shares
        val end = System.currentTimeMillis() + 3000
        while (pages.value?.mediaList.orEmpty().none { it.type == ViewType.DOC } && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        idle()
        val doc = a.window.decorView.all().filterIsInstance<DocumentMediaView>().single() // the pool shows the shared page's view
        assertEquals("$docServer/MobileViewer", shadowOf(doc.all().filterIsInstance<WebView>().single()).lastLoadedUrl) // its page is the deployment's document server's (was a bare /MobileViewer)
        Thread.sleep(600) // the settings icon takes one tap in 500 ms
        doc.findViewById<View>(R_2.id.img_setting).performClick()
        idle()
        // The cast fails the test if the shown popup is of any other type.
        val popup = shownPopup() as DocumentSettingPopup
        val sure = popup.findViewById<TextView>(R_2.id.setting_sure)
        assertTrue(sure.isShown && sure.width > 0 && sure.text.isNotEmpty())
        assertTrue(popup.findViewById<TextView>(R_2.id.view_text).text.isNotEmpty())
        popup.dismiss()
        // Stopping by the document stream's own id must remove both the DOC item from the page and
        // the DocumentMediaView from the tree.
        tang.documentManager.StopDocShare(tang.documentManager.documentStream.streamId) // the share ends
        idle()
        assertTrue(pages.value?.mediaList.orEmpty().none { it.type == ViewType.DOC } && a.window.decorView.all().none { it is DocumentMediaView })
        Domain.setSdkServerUrls(null) // the next test's server is another
        server.stop()
    }
    @Test
    fun theHostsSyncedLayoutPlacesTheTilesApart() {
        BizService.initData(null, null, null)
        (0..2).forEach { tang.onUserJoined(IUser(2002L + it, "U$it")) }
        val a = startInMeeting()
        (0..2).forEach { tang.videoManager.onVideoStreamAdded(StreamInfo(QSStreamType.video, 51L + it, 2002L + it)) }
        tang.meetingManager.setConfigDataItem(72, "1") // the host syncs the pool: one large, the rest small (layout 2)
        // The payload lists exactly the three stream ids added above (51, 52, 53), so every synced
        // tile maps to a live video. The wait below expects the page layout to become 9, not the 2
        // given in the payload.
        tang.meetingManager.setConfigDataItem(131, "{\"isLoop\":false,\"force\":true,\"layout\":2,\"list\":[{\"id\":51,\"type\":1},{\"id\":52,\"type\":1},{\"id\":53,\"type\":1}],\"sender\":{\"id\":3001,\"role\":\"host\"}}")
        val pages = a.poolViewModel.mediaViewListLiveData
        val end = System.currentTimeMillis() + 3000
        // Waits until the page layout is 9 and three VideoViews exist, or until 3 s pass.
        while ((pages.value?.layout != 9 || a.window.decorView.videoViews().size < 3) && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        idle()
        val d = a.window.decorView
        // Each tile's screen rectangle comes from getLocationOnScreen plus its size. For example,
        // a 300x200 view at (0, 100) gives Rect(0, 100, 300, 300).
        val tiles = d.videoViews().map { v -> IntArray(2).also { v.getLocationOnScreen(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        assertEquals(3, tiles.size)
        assertTrue(tiles.all { it.width() > 0 && android.graphics.Rect(0, 0, d.width, d.height).contains(it) })
        // Each pair i<j is checked once. Rect.intersects is false for rectangles that only share
        // an edge, so tiles that touch still pass.
        assertTrue(tiles.indices.all { i -> (i + 1 until tiles.size).none { android.graphics.Rect.intersects(tiles[i], tiles[it]) } }) // side by side, not piled
    }
    @Test
    fun aSharedWpsDocumentKeepsTheVideosInItsStrip() {
        BizService.initData(null, null, null)
        tang.onUserJoined(IUser(2002, "Bob"))
        val a = startInMeeting()
        tang.videoManager.onVideoStreamAdded(StreamInfo(QSStreamType.video, 51, 2002))
        val pages = a.poolViewModel.mediaViewListLiveData
        val end = System.currentTimeMillis() + 3000
        while (pages.value?.mediaList.isNullOrEmpty() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        ConfigService.setWpsDocShareMode(true, 10) // as the file-share plugin does when a WPS document is shown (InMeetingActivity)
        // This wait reuses end, so it allows up to 3 s beyond the first deadline for the layout to
        // reach 23.
        while (pages.value?.layout != 23 && System.currentTimeMillis() < end + 3000) { Thread.sleep(20); idle() }
        idle()
        val strip = a.window.decorView.findViewById<RecyclerView>(R_2.id.gnetPoolRv) // the layout had no strip: entering it threw
        // isShown, a positive height and a laid-out VideoView inside together show that the strip
        // was entered and holds Bob's video.
        assertTrue(strip.isShown && strip.height > 0 && strip.all().any { it is VideoView && it.width > 0 })
    }
    @Test
    fun theLivePoolKeepsTheBlankSixthSlotAfterAnEmptyPage() {
        // The returned activity is unused, and the pool under test is placed in a separate bare
        // AppCompatActivity.
        startInMeeting()
        val a = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val pool = QSLivePool(a)
        a.setContentView(androidx.constraintlayout.widget.ConstraintLayout(a).apply { addView(pool) })
        // page(n) builds an empty page with layout 10 and n items of type -3 with group ids 1..n,
        // so page(0) is just the empty page with layout 10.
        fun page(n: Int) = ViewPage.createEmptyPage().apply { layout = 10; (1..n).forEach { mediaList.add(ViewInstance.ViewInstanceBuilder().setType(-3).setGroupId(it.toLong()).build()) } }
        pool.showMediaList(page(5))
        pool.showMediaList(page(0))
        // The pool goes from five items to none and back to five, and the child count after that
        // sequence is what is checked.
        pool.showMediaList(page(5))
        assertEquals(6, pool.childCount) // five tiles and the blank sixth slot, which was not added back
    }

    @Test
    fun aCaptionLaidOutAgainKeepsOneScroll() {
        val a = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val caption = com.cydelix.meeting.pool.custom.CustomCaptionView(a)
        // lay(w) measures and lays out the caption at exactly w by 100 px, so each call with a new
        // width changes its bounds.
        fun lay(w: Int) = caption.run { measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)); layout(0, 0, w, 100) }
        lay(800) // the caption's scroll starts
        // Running ValueAnimators are counted after the first layout. The same count after the
        // second layout shows the scroll was restarted, not added to.
        val running = android.animation.ValueAnimator.getCurrentAnimationsCount()
        lay(400) // the bounds change: the scroll restarts for the new width
        assertEquals(running, android.animation.ValueAnimator.getCurrentAnimationsCount())
    }
}

/**
 * Every VideoView in the tree under this view, in depth-first order.
 */
private fun View.videoViews(): List<VideoView> = all().filterIsInstance<VideoView>()

/**
 * Flattens the tree rooted at this view: the view itself first, then each child's subtree in child
 * order. A view that is not a ViewGroup yields just itself.
 */
private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
