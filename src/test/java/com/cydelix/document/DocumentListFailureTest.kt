package com.cydelix.document

import android.view.View
import com.cydelix.FeatureJobBase
import com.cydelix.tangmeeting.R_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The document list's error path: no answer from the meeting service shows the empty state, and nothing can be shared. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixdocfail"]) // a sandbox of its own: the SDK singletons
class DocumentListFailureTest : FeatureJobBase() {
    @Test
    fun failedListShowsTheEmptyState() {
        server.stop() // the meeting service does not answer
        val screen = Robolectric.buildActivity(DocumentSelectActivity::class.java).setup().get()
        idleUntil { screen.findViewById<View>(R_2.id.gnet_doc_select_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R_2.id.gnet_doc_list_layout).visibility)
        assertFalse(screen.findViewById<View>(R_2.id.gnet_doc_btn_share).isEnabled)
    }
}
