package com.cydelix.document

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.FeatureJobBase
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2
import com.cydelix.api.API
import com.sellelor.common.domain.Domain
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.onemeeting.ext.LoginInfo
import com.sellelor.router.token.ITokenProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.FeatureRoutes

/** The meeting's cloud documents listed on the share screen, one picked and shared. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixdocument"]) // a sandbox of its own: the SDK singletons
class DocumentShareJobTest : FeatureJobBase() {
    private val confId = "880042"

    @Test
    fun listsTheMeetingDocumentsAndSharesThePickedOne() {
        Domain.setDomainJson("{\"cas\":\"http://127.0.0.1:${server.port}/\"}", 0) // the host's servers, the document server among them
        idleUntil { API.urlServerUrl == "http://127.0.0.1:${server.port}" }
        FeatureRoutes.STORE[7L] = "plan.pdf"
        FeatureRoutes.CONF[confId] = mutableListOf(7L)
        ConfigService.meetingInfo = MeetingInfoResp().apply { conferenceId = confId } // the meeting info as the ready page keeps it
        val screen = Robolectric.buildActivity(DocumentSelectActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R_2.id.gnet_doc_select_rv)
        idleUntil { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.findViewById<View>(R_2.id.gnet_doc_select_layout).width > 0 && row.findViewById<View>(R_2.id.gnet_doc_select_title).left > 0) // was a 0x0 pick target beside a bare name at x=0
        row.findViewById<View>(R_2.id.gnet_doc_select_layout).performClick()
        val share = screen.findViewById<android.widget.TextView>(R_2.id.gnet_doc_btn_share)
        assertTrue(share.isShown && share.width > 0 && share.text.isNotEmpty() && share.top > 0) // was piled top-left without a word
        share.performClick()
        idleUntil { tang.documentManager.documentStream != null }
        assertEquals("7", tang.documentManager.documentStream.docId)
        assertEquals("http://127.0.0.1:${server.port}", tang.documentManager.documentStream.docAttrs["host"]) // the page's address: the deployment's document server (was empty)
    }

    @Test
    fun addsTwoDocumentsFromTheStoreAndPreviewsOne() {
        Domain.setDomainJson("{\"cas\":\"http://127.0.0.1:${server.port}/\"}", 0) // the host's servers, url server among them
        idleUntil { API.urlServerUrl == "http://127.0.0.1:${server.port}" }
        SDKProxyManager.login(LoginInfo("11", "Ann", "1", "s1"), token = object : ITokenProvider { override fun getToken() = "t" })
        FeatureRoutes.STORE[7L] = "plan.pdf"
        FeatureRoutes.STORE[8L] = "notes.doc"
        FeatureRoutes.STORE[9L] = "budget.ppt"
        FeatureRoutes.CONF[confId] = mutableListOf(7L)
        ConfigService.meetingInfo = MeetingInfoResp().apply { conferenceId = confId } // the meeting info as the ready page keeps it
        val screen = Robolectric.buildActivity(DocumentSelectActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R_2.id.gnet_doc_select_rv)
        idleUntil { list.adapter!!.itemCount == 1 }
        screen.findViewById<View>(R_2.id.btn_doc_add).performClick()
        val toStore = shadowOf(screen).nextStartedActivityForResult.also { shadowOf(screen).nextStartedActivity }
        val store = Robolectric.buildActivity(DocumentStoreActivity::class.java, toStore.intent).setup().get()
        val docs = store.findViewById<RecyclerView>(R_2.id.doc_rv)
        idleUntil { docs.adapter!!.itemCount == 3 }
        docs.measure(0, 0); docs.layout(0, 0, 1000, 2000)
        fun row(id: Long) = (0..2).map { docs.findViewHolderForAdapterPosition(it)!!.itemView }.single { it.findViewById<View>(R_2.id.doc_layout).tag.let { d -> (d as com.cydelix.document.bean.DocumentInfo).id == id } }
        val notes = row(8L)
        val budget = row(9L)
        assertTrue(notes.findViewById<View>(R_2.id.doc_layout).width > 0 && notes.findViewById<View>(R_2.id.doc_preview).width > 0 && notes.findViewById<View>(R_2.id.doc_title).left > 0) // were 0x0, the name at x=0
        Thread.sleep(500) // the app takes one tap of these buttons in 500 ms (ToolsUtil.isFastDoubleClick, the wall clock)
        notes.findViewById<View>(R_2.id.doc_preview).performClick() // its preview opens by the url server's short link
        idleUntil { shadowOf(store).peekNextStartedActivity() != null }
        assertEquals("http://127.0.0.1:${server.port}/s/d8?code=c8", shadowOf(store).nextStartedActivity.getStringExtra(DocumentPreViewActivity.KEY_DOCS_PREVIEW_URL))

        notes.findViewById<View>(R_2.id.doc_layout).performClick() // 8 and 9 are picked: the add button counts them
        budget.findViewById<View>(R_2.id.doc_layout).performClick()
        assertEquals("添加 (2)", store.findViewById<TextView>(R_2.id.doc_add).text.toString())
        Thread.sleep(500)
        store.findViewById<View>(R_2.id.doc_add).performClick()
        shadowOf(screen).receiveResult(toStore.intent, Activity.RESULT_OK, shadowOf(store).resultIntent)
        idleUntil { list.adapter!!.itemCount == 3 } // appended to the meeting, and the list shows them (they went under no meeting)
        assertEquals(listOf(7L, 8L, 9L), FeatureRoutes.CONF[confId]!!.sorted())
    }

    @After
    fun forgetTheServers() = Domain.setSdkServerUrls(null) // the next test's server is another
}
