/*
 * Registers a CsCallBack with CsManager, marks the after-meeting source as unread and checks that
 * the unread flag is set. Asking for the before-meeting source still returns the unread
 * after-meeting one. Opening the service page from a plain activity must clear the flag and send
 * the callback a second update. The intent that openCSUI started then builds
 * CustomerServiceActivity, and the URL its WebView loaded is checked for the user's details.
 * DataStore is built on the application before any CsManager call.
 */
package com.sellelor.customer

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.webkit.WebView
import com.sellelor.common.utils.store.DataStore
import com.sellelor.customer.bean.CsParam
import com.sellelor.customer.ui.CustomerServiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An unread service message is announced; opening the service page clears it and loads the chat with the user's details. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CsManagerTest {
    @Test
    fun openingTheServicePageReadsTheMessage() {
        DataStore.init(RuntimeEnvironment.getApplication()).build()
        val seen = mutableListOf<String>()
        CsManager.register(object : CsCallBack {
            override fun update(source: Int, status: Int, hasNew: Boolean) { seen += "$source/$status/$hasNew" }
        })
        val survey = CsParam.CsSource.afterMeeting
        CsManager.updateMessage(survey.source, survey.sourceName, CsParam.Status.unRead.state)
        assertTrue(CsManager.hasNew())
        assertEquals(survey.source, CsManager.getSource(CsParam.CsSource.beforeMeeting.source))

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CsManager.openCSUI(host, CsParam().apply {
            uid = "0"; userName = "Ann Lee"; source = survey.source; sourceName = survey.sourceName; confId = "42"
        })
        assertFalse(CsManager.hasNew())
        // Each entry is "source/status/hasNew": the first comes from updateMessage with the unread
        // state (1), the second from openCSUI marking it read (0), both for source 5.
        assertEquals(listOf("5/1/true", "5/0/false"), seen)

        val started = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(CustomerServiceActivity::class.java, started).setup().get()
        val web = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val url = shadowOf(web).lastLoadedUrl
        // uid was set to "0" yet the URL carries it empty, as it does subconfId; the space in the
        // name is form-encoded as "+". The URL is the failure message, so a mismatch prints it.
        assertTrue(url, url.contains("?uid=&name=Ann+Lee&") && url.contains("&sType=5&subconfId=&confId=42"))
    }
}
