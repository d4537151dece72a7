/*
 * Creates a new TestWebSocket on each invocation and can be passed as a function value.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.test.TestWebSocket

internal object TestWebSocketFactory : () -> TestWebSocket {
  override fun invoke(): TestWebSocket = TestWebSocket()
}
