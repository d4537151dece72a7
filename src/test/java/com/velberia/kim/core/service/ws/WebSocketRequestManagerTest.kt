/*
 * Uses the WebSocketRequestManager singleton with two requests, each forwarding into one shared
 * AckChatReadByWsCallback. A 200 response becomes onResult(true), and a local error becomes
 * onError with the code's name. Only the first ack-1 response is delivered. The repeat for ack-1
 * and the unknown id "other" deliver nothing. failAll reports CANT_CONNECT_TO_HOST to ack-2, which
 * is still pending, and the later ack-2 response then delivers nothing, so results holds exactly
 * two entries.
 */
package com.velberia.kim.core.service.ws

import android.app.Application
import com.velberia.kim.core.repository.AckChatReadByWsCallback
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** KIM messaging: a socket response reaches the repository callback of its request, once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebSocketRequestManagerTest {
    @Test
    fun responseReachesItsRequestOnce() {
        val results = mutableListOf<Any?>()
        val ack = AckChatReadByWsCallback(object : IResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) { results.add(result) }
            override fun onError(result: CommonResult) { results.add(result.result) }
        })
        val manager = WebSocketRequestManager.getInstance()
        // Both requests feed the same ack, so results records deliveries in order across requests.
        for (id in listOf("ack-1", "ack-2")) {
            manager.addRequest(id, object : WebSocketRequestManager.ResponseListener {
                override fun onResponse(statusCode: Int, body: ByteArray) { ack.onResult(statusCode == 200) }
                override fun onLocalError(code: WebSocketRequestManager.LocalErrorCode) {
                    // The CommonResult carries the error code's name, which onError above records
                    // through result.result.
                    ack.onError(CommonResult(code.name, id))
                }
            })
        }
        manager.onResponse("ack-1", 200, ByteArray(0))
        // A second response for an id already answered is dropped.
        manager.onResponse("ack-1", 200, ByteArray(0))
        manager.onResponse("other", 200, ByteArray(0))
        // Only ack-2 is pending at this point, so exactly one error entry is added.
        manager.failAll(WebSocketRequestManager.LocalErrorCode.CANT_CONNECT_TO_HOST)
        // ack-2 was already failed, so this response reaches no listener.
        manager.onResponse("ack-2", 200, ByteArray(0))
        assertEquals(listOf<Any?>(true, "CANT_CONNECT_TO_HOST"), results)
    }
}
