/*
 * Receives each batch of messages parsed from one WebSocket text frame.
 */
package com.sellelor.sdk.messenger.test

interface WebSocketCallback {
    fun onMessageReceived(messageList: List<LiveMessage>)
}
