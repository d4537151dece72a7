package com.sellelor.sdk.messenger.test

import java.net.URI

class TestWebSocket {

    private val url = "ws://192.168.23.115:3000/member"

    /**
     * Built on first use, so calling setCallback or start creates the client.
     */
    private val webSocketClient: TestWebSocketClient by lazy {
        TestWebSocketClient(URI(url))
    }

    fun setCallback(webSocketCallback: WebSocketCallback) {
        webSocketClient.setWebSocketCallback(webSocketCallback)
    }

    fun start() {
        // The connect call is issued from a new thread, not the caller's.
        Thread { webSocketClient.connect() }.start()
    }

    /**
     * The lazy instance is kept after close, so a later start reuses the same client.
     */
    fun stop() {
        webSocketClient.close()
    }
}
