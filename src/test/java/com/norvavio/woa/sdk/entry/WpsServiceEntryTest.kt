package com.norvavio.woa.sdk.entry

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URI
import java.security.MessageDigest
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class WpsServiceEntryTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val headers = Collections.synchronizedMap(HashMap<String, Map<String, String?>>())

    @After
    fun stop() = server.stop(0)

    private fun answer(path: String, body: () -> String) = server.createContext(path) { ex ->
        headers[path] = listOf("sign", "Cookie", "X-CSRFToken").associateWith { ex.requestHeaders.getFirst(it) }
        val bytes = body().toByteArray()
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @Test
    fun initDownloadsTheServiceCatalogOfThePrivateDeployment() {
        val port = server.address.port
        answer("/gateway/config") { """{"name":"yun","is_private":true,"cache_control":60}""" }
        answer("/gateway/router") {
            """{"services":[{"name":"meeting","serving":{"zone_group":"z1","addresses":
               {"root":{"scheme":"http","host":"127.0.0.1","port":$port,"path":"/meeting"}}}}]}"""
        }
        server.start()
        val base = "http://127.0.0.1:$port"
        var ready = false

        WpsServiceEntry.init(RuntimeEnvironment.getApplication(), EntryConfig(true, "$base/drive/wps-private-entry.json", false))
        WpsServiceEntry.runOnMainThread { ready = true }
        val end = System.currentTimeMillis() + 10_000
        while (!ready && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(ready)
        assertEquals(URI("http://127.0.0.1:$port/meeting"), WpsServiceEntry.getService("meeting").uri)
        val gateway = headers["/gateway/config"]!!
        val sign = MessageDigest.getInstance("SHA-256").digest("$base/gateway/config1024".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(sign, gateway["sign"])
        assertEquals("csrf=" + gateway["X-CSRFToken"], gateway["Cookie"])
    }
}
