package com.cydelix.document

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.FeatureJobBase
import com.cydelix.tangmeeting.R_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.FeatureRoutes

/** Job 1: the meeting's cloud documents listed on the share screen, one picked and shared. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixdocument"]) // a sandbox of its own: the SDK singletons
class DocumentShareJobTest : FeatureJobBase() {
    @Test
    fun listsTheMeetingDocumentsAndSharesThePickedOne() {
        FeatureRoutes.STORE[7L] = "plan.pdf"
        FeatureRoutes.CONF["c1"] = mutableListOf(7L)
        val screen = Robolectric.buildActivity(DocumentSelectActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R_2.id.gnet_doc_select_rv)
        idleUntil { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R_2.id.gnet_doc_select_layout).performClick()
        val share = screen.findViewById<android.widget.TextView>(R_2.id.gnet_doc_btn_share)
        assertTrue(share.isShown && share.width > 0 && share.text.isNotEmpty() && share.top > 0) // was piled top-left without a word
        share.performClick()
        idleUntil { tang.documentManager.documentStream != null }
        assertEquals("7", tang.documentManager.documentStream.docId)
    }
}
