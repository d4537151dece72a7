/*
 * Wraps one lazily created client for a fixed WebSocket address; setCallback stores and forwards
 * the callback, start connects on a new thread, stop closes.
 */
package com.sellelor.sdk.messenger.test

import java.net.URI

class TestWebSocket {

    private val url = "ws://192.168.23.115:3000/member"

    private var client: TestWebSocketClient? = null

    private var callback: WebSocketCallback? = null

    private val webSocketClient: TestWebSocketClient
        /**
         * Built on first access under the lock and handed the saved callback, so callbacks survive
         * a stop and restart.
         */
        @Synchronized get() = client ?: TestWebSocketClient(URI(url)).also { created ->
            callback?.let { created.setWebSocketCallback(it) }
            client = created
        }

    fun setCallback(webSocketCallback: WebSocketCallback) {
        callback = webSocketCallback
        webSocketClient.setWebSocketCallback(webSocketCallback)
    }

    fun start() {
        val current = webSocketClient
        // The local copy keeps this thread on this client even if stop clears the field.
        Thread { current.connect() }.start()
    }

    /**
     * The instance is dropped after close, so a later start builds a new client.
     */
    fun stop() {
        webSocketClient.close()
        synchronized(this) { client = null }
    }
}
