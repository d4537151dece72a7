/*
 * Adds an Api object to a DWebView under the "doc" namespace, takes the injected "_dsbridge"
 * JavaScript interface from the Robolectric shadow and invokes its call(method, json) by
 * reflection, as a page's script would. A synchronous method answers with code 0 and its result in
 * "data". A call whose JSON has a "_dscbstub" goes to the asynchronous method and gets its
 * CompletionHandler. An unknown method answers with code -1.
 */
package com.sellelor.dsbridge

import android.webkit.JavascriptInterface
import org.robolectric.RuntimeEnvironment
import com.sellelor.dsbridge.webview.DWebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page's `_dsbridge.call` reaches the bridge object's method and gets its answer. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class DWebViewBridgeTest {
    /**
     * upper returns at once. later only keeps the handler and never completes it, so the test can
     * check that the handler arrived.
     */
    class Api {
        var async: CompletionHandler<String>? = null

        @JavascriptInterface
        fun upper(arg: Any?): String = arg.toString().uppercase()

        @JavascriptInterface
        fun later(arg: Any?, handler: CompletionHandler<String>) {
            async = handler
        }
    }

    @Test
    fun pageCallsReachTheBridgeObject() {
        val webView = DWebView(RuntimeEnvironment.getApplication())
        val api = Api()
        webView.addJavascriptObject(api, "doc")
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge")
        // setAccessible lets reflection invoke the method even when the bridge's class is not
        // public.
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }

        val sync = JSONObject(call.invoke(bridge, "doc.upper", "{\"data\":\"abc\"}") as String)
        assertEquals(0, sync.getInt("code"))
        assertEquals("ABC", sync.getString("data"))

        // The "_dscbstub" value names the page callback "cb1". The call answers code 0 at once,
        // while the result stays pending in the stored handler.
        val async = JSONObject(call.invoke(bridge, "doc.later", "{\"data\":1,\"_dscbstub\":\"cb1\"}") as String)
        assertEquals(0, async.getInt("code"))
        assertEquals(true, api.async != null)

        assertEquals(-1, JSONObject(call.invoke(bridge, "doc.missing", "{}") as String).getInt("code"))
    }
}
