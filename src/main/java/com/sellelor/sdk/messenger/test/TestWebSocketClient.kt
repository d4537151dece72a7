/*
 * Logs each WebSocket lifecycle event and parses each text frame as a JSON array of LiveMessage,
 * handing the list to the registered callback.
 */
package com.sellelor.sdk.messenger.test

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

class TestWebSocketClient(uri: URI) : WebSocketClient(uri) {
    private var webSocketCallback: WebSocketCallback? = null
    private val gson = Gson()

    companion object {
        private const val TAG = "WebSocket"
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        Log.i(TAG, "onClose(): code: $code, reason:$reason, remote:$remote")
    }

    override fun onError(ex: Exception?) {
        Log.e(TAG, "onError(): $ex", ex)
    }

    override fun onMessage(message: String?) {
        Log.i(TAG, "onMessage(): $message")
        try {
            // The TypeToken keeps the List<LiveMessage> element type that erasure would lose;
            // malformed JSON throws and is only logged below.
            val messageList = gson.fromJson<List<LiveMessage>>(message, object : TypeToken<List<LiveMessage>>() {}.type)
            // With no callback set, the parsed list is dropped.
            webSocketCallback?.onMessageReceived(messageList)
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
        }
    }

    override fun onOpen(handshakedata: ServerHandshake?) {
        Log.i(TAG, "onOpen()")
    }

    /**
     * Replaces any earlier callback, so only the latest one receives messages.
     */
    fun setWebSocketCallback(webSocketCallback: WebSocketCallback) {
        this.webSocketCallback = webSocketCallback
    }
}
